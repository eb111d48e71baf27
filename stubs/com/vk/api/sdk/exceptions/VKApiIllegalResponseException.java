/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: an answer that
 * does not have the shape its parser expects.
 */
package com.vk.api.sdk.exceptions;

public class VKApiIllegalResponseException extends VKApiException {

    public VKApiIllegalResponseException(Throwable cause) {
        super(cause);
    }
}
