/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: the tag a call
 * carries to tell who sent it; the stand-in SDK reads none of it.
 */
package com.vk.api.sdk.okhttp;

public class RequestTag {
    public RequestTag(int ownerId, boolean awaitNetwork, String requestTag) {
    }
}
