/*
 * Builds analytics events as JSON with the fluent Event class and sends each one on commit. A
 * toServer event goes out as a one-item events array, and any other event goes to the local log.
 * Unique events are deduplicated in memory for the process, while a SharedPreferences store keeps
 * throttle deadlines that callers check themselves.
 */
package com.dalsaza.lite.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsaza.lite.statistics.Statistic;
import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiRequest;
import com.vk.core.util.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** The app's usage statistics: a {@link Event#toServer()} event goes to stats.trackEvents, others to the log. */
public final class Analytics {
    /**
     * Holds the full JSON text of every unique event committed, so two events that differ in any
     * param both go out; the set is never cleared.
     */
    private static final Set<String> sentUnique = new HashSet<>();

    private Analytics() {
    }

    public static Event track(String name) {
        return new Event(name);
    }

    /** Counts the user's action on an object the statistics follow. */
    public static void track(Statistic statistic, String event) {
        // String.valueOf turns a null statistic into the text "null" rather than failing.
        track(event).addParam("object", String.valueOf(statistic)).commit();
    }

    /** No A/B experiment runs in this app: there is no experiment service to assign one. */
    public static boolean isExperimentEnabled() {
        return false;
    }

    /** True while a {@link #throttle} of the key has not run out; kept across app runs. */
    public static boolean isThrottled(String key) {
        // Compares the stored deadline with the wall clock; an unknown key reads as 0 and is never
        // throttled. For example, throttle("x", 60000) at time t blocks the key until t + 60000.
        return throttles().getLong(key, 0) > System.currentTimeMillis();
    }

    public static void throttle(String key, long ms) {
        throttles().edit().putLong(key, System.currentTimeMillis() + ms).apply();
    }

    private static SharedPreferences throttles() {
        return AppContextHolder.context.getSharedPreferences("analytics_throttle", Context.MODE_PRIVATE);
    }

    public static final class Event {
        private final JSONObject json = new JSONObject();
        private boolean unique;
        private boolean toServer;

        Event(String name) {
            // The name is stored under "e", so a param also named "e" would replace it.
            put("e", name);
        }

        /** Sent once in an app run: the same name with the same params again is dropped. */
        public Event unique() {
            unique = true;
            return this;
        }

        public Event toServer() {
            toServer = true;
            return this;
        }

        public Event addParam(String name, Object value) {
            put(name, value);
            return this;
        }

        public void commit() {
            String event = json.toString();
            synchronized (sentUnique) {
                // The set is checked and updated before sending, so a unique event whose request
                // later fails is not sent again.
                if (unique && !sentUnique.add(event)) return;
            }
            if (!toServer) {
                L.log("analytics", event);
                return;
            }
            new ApiRequest<Boolean>("stats.trackEvents") {
                @Override
                public Boolean parse(JSONObject answer) {
                    // Success means a response of 1, but the empty onNext drops the value;
                    // failures reach only the log.
                    return answer.optInt("response") == 1;
                }
            }.param("events", new JSONArray().put(json).toString())
                    .toObservable()
                    .subscribe(ok -> { }, e -> L.e("stats.trackEvents failed", e));
        }

        public void send() {
            commit();
        }

        private void put(String name, Object value) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                // JSONObject.put rejects, for example, a non-finite number; this turns that into
                // an unchecked exception thrown from addParam.
                throw new IllegalArgumentException(e);
            }
        }
    }
}
