/*
 * Writes at debug level; tag "audio" becomes "voip:audio", and t goes along with the message.
 */
package com.vk.voip;

import android.util.Log;

/** The call log: entries go to the system log under the call's tag. */
public class VoipLogger {
    public static void log(String tag, String msg, Throwable t) {
        Log.d("voip:" + tag, msg, t);
    }
}
