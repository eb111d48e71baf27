/*
 * Reads an integer from the top-level "response" field of a JSON reply; parse simply calls
 * parseResponse.
 */
package com.vk.im.engine.internal.api_commands.messages;

import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;

import org.json.JSONException;
import org.json.JSONObject;

class SendResponseParser implements VKApiResponseParser<Integer> {

    public Integer parseResponse(String response) throws VKApiException {
        try {
            return new JSONObject(response).getInt("response");
        } catch (JSONException e) {
            // Malformed JSON, a missing "response" field, or a value org.json cannot read as an
            // int all come out as VKApiIllegalResponseException.
            throw new VKApiIllegalResponseException(e);
        }
    }

    @Override
    public Integer parse(String response) throws VKApiException {
        return parseResponse(response);
    }
}
