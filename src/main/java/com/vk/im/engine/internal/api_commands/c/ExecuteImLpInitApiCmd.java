/*
 * Builds and runs one "execute.imLpInit" API call that is tied to a device. The nested Builder
 * collects the owner id, device id, network-wait flag and request tag. The private constructor
 * rejects the builder unless the device id is non-empty and the network-wait flag was set
 * explicitly. onExecute hands off to requestInit, which fills a MethodCall with the stored values
 * and fixed version parameters, then runs it through the manager with the response parser for this
 * command.
 */
package com.vk.im.engine.internal.api_commands.c;

import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.ApiCommand;
import com.vk.api.sdk.okhttp.RequestTag;

import java.io.IOException;

public class ExecuteImLpInitApiCmd extends ApiCommand<ExecuteImLpInitApiCmd$Response> {

    /**
     * Unique device id
     */
    private final String deviceId;

    /**
     * Read twice when the call is built: once as the call's own network-wait setting and once
     * inside the RequestTag.
     */
    private final boolean awaitNetwork;

    private final int ownerId;

    private final String requestTag;

    public static class Builder {
        private int ownerId;
        private String deviceId;
        private boolean awaitNetwork;
        private String requestTag;

        /**
         * Records whether setAwaitNetwork was ever called, because the default false looks the
         * same as an explicit false; the constructor relies on it.
         */
        private boolean awaitNetworkSet;

        public Builder() {
            deviceId = null;
            awaitNetwork = false;
            awaitNetworkSet = false;
        }

        /**
         * Not validated: if this is never called, ownerId stays 0 and that 0 goes into the
         * RequestTag.
         */
        public Builder setOwnerId(int ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setAwaitNetwork(boolean awaitNetwork) {
            this.awaitNetwork = awaitNetwork;
            this.awaitNetworkSet = true;
            return this;
        }

        public Builder setRequestTag(String requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public ExecuteImLpInitApiCmd build() {
            return new ExecuteImLpInitApiCmd(this);
        }
    }

    private ExecuteImLpInitApiCmd(Builder builder) {
        // Both null and "" are rejected, so a command always carries a real device_id parameter.
        if (builder.deviceId == null || builder.deviceId.length() == 0) {
            throw new IllegalArgumentException("deviceId is not defined");
        }
        // Calling setAwaitNetwork(false) passes this check; only never calling the setter fails
        // it.
        if (!builder.awaitNetworkSet) {
            throw new IllegalArgumentException("awaitNetwork is not defined");
        }

        this.deviceId = builder.deviceId;
        this.awaitNetwork = builder.awaitNetwork;
        this.ownerId = builder.ownerId;
        this.requestTag = builder.requestTag;
    }

    @Override
    protected ExecuteImLpInitApiCmd$Response onExecute(VKApiManager manager)
            throws InterruptedException, IOException, VKApiException {
        return requestInit(manager);
    }

    protected ExecuteImLpInitApiCmd$Response requestInit(VKApiManager manager)
            throws InterruptedException, IOException, VKApiException {
        // Only device_id comes from the builder; the other parameters and the version are
        // constants, so every command sends the same values.
        MethodCall call = new MethodCall.Builder()
                .method("execute.imLpInit")
                .param("device_id", deviceId)
                .param("lp_version", 4)
                .param("api_version", "5.93")
                .param("func_v", 4)
                .awaitNetwork(awaitNetwork)
                .version("5.93")
                .tag(new RequestTag(ownerId, awaitNetwork, requestTag))
                .build();

        // Parsing failures and API errors reach the caller through the declared VKApiException and
        // IOException.
        return manager.execute(call, new ExecuteImLpInitApiCmd$ResponseParser());
    }
}
