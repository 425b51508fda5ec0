/*
 * Stand-in for the CMCC login SDK's entry point (no registry serves the SDK, and its carrier
 * login servers can't be had here). getInstance sets up the SDK's preference store; a result has
 * no login listener to go to here, so it is written to the log.
 */
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.util.Log;

import com.cmic.gen.sdk.ErrorLogHolder;
import com.cmic.gen.sdk.SsoConfig;

import org.json.JSONObject;

public final class AuthHelper {
    private static volatile AuthHelper instance;

    private AuthHelper(Context context) {
        SsoConfig.init(context);
    }

    public static AuthHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AuthHelper.class) {
                if (instance == null) {
                    instance = new AuthHelper(context);
                }
            }
        }
        return instance;
    }

    public void callBackResult(String code, String message, ErrorLogHolder holder, JSONObject data) {
        Log.w("AuthHelper", code + " " + message + " errors=" + holder.getErrorLog().errors.size());
    }
}
