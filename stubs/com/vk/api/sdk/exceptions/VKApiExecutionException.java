/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: the API's error
 * answer, with the server's error code and message.
 */
package com.vk.api.sdk.exceptions;

/**
 * Holds only the code and message; the SDK's class also carries the method name and further error
 * details.
 */
public class VKApiExecutionException extends VKApiException {
    private final int code;

    public VKApiExecutionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
