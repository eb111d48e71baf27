/*
 * Stand-in for the API SDK (com.vk.api.sdk), outside code that no registry serves: turns the body of
 * a successful answer (the whole JSON object, with its "response") into a result.
 */
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;

public interface VKApiResponseParser<T> {
    T parse(String response) throws VKApiException;
}
