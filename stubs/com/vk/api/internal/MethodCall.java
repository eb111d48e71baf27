/*
 * Stand-in for the API SDK (com.vk.api.internal), outside code that no registry serves: one API call,
 * its method name, parameters and version, made with the Builder.
 */
package com.vk.api.internal;

import com.vk.api.sdk.okhttp.RequestTag;

import java.util.LinkedHashMap;
import java.util.Map;

public class MethodCall {
    private final String method;
    private final Map<String, String> params;
    private final String version;

    private MethodCall(Builder builder) {
        method = builder.method;
        params = builder.params;
        version = builder.version;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getVersion() {
        return version;
    }

    public static class Builder {
        private String method;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String version;

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /** Sends value as its string form; a null value is left out. */
        public Builder param(String key, Object value) {
            if (value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        /** The stand-in always waits for the network; the flag changes nothing. */
        public Builder awaitNetwork(boolean awaitNetwork) {
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /** The tag is not sent. */
        public Builder tag(RequestTag tag) {
            return this;
        }

        public MethodCall build() {
            return new MethodCall(this);
        }
    }
}
