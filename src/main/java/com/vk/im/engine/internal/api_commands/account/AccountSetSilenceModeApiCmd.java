/*
 * Builds and sends an account.setSilenceMode API call for one device and peer. Callers set every
 * field through Builder, whose build runs the constructor's checks: each field must have been set,
 * deviceId must be non-empty and peerId non-zero, otherwise IllegalArgumentException is thrown.
 * Executing the command sends device_id, peer_id, time and sound at API version 5.93. It returns
 * true only when the integer in the response field equals 1.
 */
package com.vk.im.engine.internal.api_commands.account;

import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSetSilenceModeApiCmd extends ApiCommand<Boolean> {
    private final String deviceId;
    private final boolean awaitNetwork;
    private final long time;
    private final boolean sound;
    private final int peerId;


    /**
     * Reads the top-level integer response field; malformed JSON or a missing or non-integer field
     * is rethrown as VKApiIllegalResponseException.
     */
    private static class IntResponseParser implements VKApiResponseParser<Integer> {
        @Override
        public Integer parse(String responseBody) throws VKApiException {
            try {
                return new JSONObject(responseBody).getInt("response");
            } catch (JSONException e) {
                throw new VKApiIllegalResponseException(e);
            }
        }
    }

    /**
     * Checks run in a fixed order, so the first failing field names the exception; for example, a
     * builder with only deviceId("") set fails on the empty deviceId before peerId is checked.
     */
    private AccountSetSilenceModeApiCmd(Builder builder) {
        if (!builder.hasDeviceId) {
            throw new IllegalArgumentException("deviceId is not defined");
        }
        if (builder.deviceId == null || builder.deviceId.length() == 0) {
            throw new IllegalArgumentException("Illegal deviceId value: " + builder.deviceId);
        }
        if (!builder.hasPeerId) {
            throw new IllegalArgumentException("peerId is not defined");
        }
        // Zero, which is also the builder default, is rejected; time, sound and awaitNetwork only
        // need to have been set, with no range check.
        if (builder.peerId == 0) {
            throw new IllegalArgumentException("Illegal peerId value: " + builder.peerId);
        }
        if (!builder.hasTime) {
            throw new IllegalArgumentException("disableUntil is not defined");
        }
        if (!builder.hasSound) {
            throw new IllegalArgumentException("useSound is not defined");
        }
        if (!builder.hasAwaitNetwork) {
            throw new IllegalArgumentException("awaitNetwork is not defined");
        }
        this.deviceId = builder.deviceId;
        this.peerId = builder.peerId;
        this.time = builder.time;
        this.sound = builder.sound;
        this.awaitNetwork = builder.awaitNetwork;
    }

    @Override
    protected Boolean onExecute(VKApiManager manager) throws InterruptedException, IOException, VKApiException {
        return sendRequest(manager);
    }

    protected Boolean sendRequest(VKApiManager manager) throws InterruptedException, IOException, VKApiException {
        MethodCall.Builder args = new MethodCall.Builder()
                .method("account.setSilenceMode")
                .param("device_id", this.deviceId)
                .param("peer_id", this.peerId)
                .param("time", this.time);
        // Sound goes as the string 1 or 0 rather than a boolean.
        MethodCall.Builder methodArgs = args.param("sound", this.sound ? "1" : "0");
        // Any response value other than 1, such as 0, yields false; exceptions from execute or the
        // parser propagate to the caller.
        if (!(manager.execute(methodArgs.awaitNetwork(this.awaitNetwork).version("5.93").build(), new IntResponseParser()) == 1)) {
            return false;
        }
        return true;
    }

    /**
     * Each setter records the value and a has flag, so an explicitly passed default such as
     * sound(false) still counts as set.
     */
    public static class Builder {
        private String deviceId = null;
        private int peerId = 0;
        private long time = 0;
        private boolean sound = false;
        private boolean awaitNetwork = false;
        private boolean hasDeviceId = false;
        private boolean hasPeerId = false;
        private boolean hasTime = false;
        private boolean hasSound = false;
        private boolean hasAwaitNetwork = false;

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            this.hasDeviceId = true;
            return this;
        }

        public Builder peerId(int peerId) {
            this.peerId = peerId;
            this.hasPeerId = true;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            this.hasTime = true;
            return this;
        }

        public Builder sound(boolean sound) {
            this.sound = sound;
            this.hasSound = true;
            return this;
        }

        public Builder awaitNetwork(boolean awaitNetwork) {
            this.awaitNetwork = awaitNetwork;
            this.hasAwaitNetwork = true;
            return this;
        }

        public AccountSetSilenceModeApiCmd build() {
            return new AccountSetSilenceModeApiCmd(this);
        }
    }
}
