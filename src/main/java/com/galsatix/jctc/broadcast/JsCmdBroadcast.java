/*
 * Parses a received broadcast's string extra as JSON and switches on its integer "type"; text that
 * is not JSON, or a missing or non-integer type, raises JSONException, which is caught and
 * printed.
 */
package com.galsatix.jctc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class JsCmdBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取Intent中的参数
        String data = intent.getStringExtra("");
        try {
            JSONObject jsonObject = new JSONObject(data);
            int type = jsonObject.getInt("type");
            switch (type) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
