package com.me.anuo.info;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the maker's ad SDK lock-screen mode: the lock config is a JSON object whose "mode"
 * is read here; an empty or unreadable config is mode 0.
 */
public class KeyguardMode {

    public int mode;

    public KeyguardMode(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                mode = new JSONObject(config).optInt("mode", 0);
            } catch (JSONException e) {
                mode = 0;
            }
        }
    }
}
