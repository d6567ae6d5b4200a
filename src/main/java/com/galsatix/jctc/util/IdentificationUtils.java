/*
 * Builds a device identifier that stays the same across calls: the secure ANDROID_ID is joined
 * with the build brand and model, hashed with MD5 and returned as 32 lowercase hex characters.
 */
package com.galsatix.jctc.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备指纹
 */
public class IdentificationUtils {

    /**
     * ANDROID_ID 加品牌、型号的 MD5，同一设备不变
     */
    public static String getPhoneSign(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sign = androidId + Build.BRAND + Build.MODEL;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sign.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0–255, so each byte yields exactly
                // two digits, e.g. -1 → "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
