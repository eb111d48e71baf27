/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: the tag a call
 * carries to tell who sent it.
 */
package com.vk.api.sdk.okhttp;

public class RequestTag {
    private final int ownerId;
    private final boolean awaitNetwork;
    private final String requestTag;

    public RequestTag(int ownerId, boolean awaitNetwork, String requestTag) {
        this.ownerId = ownerId;
        this.awaitNetwork = awaitNetwork;
        this.requestTag = requestTag;
    }
}
