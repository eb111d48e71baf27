/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: the base of the
 * SDK's checked errors.
 */
package com.vk.api.sdk.exceptions;

public class VKApiException extends Exception {

    public VKApiException(String message) {
        super(message);
    }

    public VKApiException(Throwable cause) {
        super(cause);
    }
}
