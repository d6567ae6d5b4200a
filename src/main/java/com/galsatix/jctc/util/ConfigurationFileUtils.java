/*
 * Reads the bundled configuration.json from assets on every call and looks up one switch by its
 * code in the switchList array. The first entry whose switchCode matches decides the result. A
 * missing file, bad JSON, missing keys or no match all give false.
 */
package com.galsatix.jctc.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能开关，读取应用自带的 assets/configuration.json
 */
public class ConfigurationFileUtils {

    private static final String CONFIGURATION_FILE = "configuration.json";

    /**
     * 开关编码对应的开关是否打开（switchStatus 为 "1"）
     */
    public static boolean judgeSwitchStatus(Context context, String switchCode) {
        try {
            // The whole file is read and parsed again on each call; nothing is cached.
            JSONArray switchList = new JSONObject(readConfiguration(context)).getJSONArray("switchList");
            for (int i = 0; i < switchList.length(); i++) {
                JSONObject switchObj = switchList.getJSONObject(i);
                // Returns at the first match, so if a code appears twice only the earlier entry
                // counts.
                if (StringUtils.isEquals(switchObj.getString("switchCode"), switchCode)) {
                    return StringUtils.isEquals(switchObj.getString("switchStatus"), "1");
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String readConfiguration(Context context) throws IOException {
        // Opened before the try, so finally only closes a stream that exists; a failure to open
        // throws IOException straight to judgeSwitchStatus.
        InputStream in = context.getAssets().open(CONFIGURATION_FILE);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are gathered first and decoded once as UTF-8, so a multi-byte character split
            // across two 1024-byte reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
