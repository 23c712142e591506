/*
 * Builds a user-agent string from the SDK init config and device properties: the app version name
 * and code, device model, Android release, whether the Maps class loads, default locale and
 * manufacturer. Device strings holding control or non-ASCII characters are URL-encoded through the
 * two helper methods. The init config on CosmosBeautySDK must be set before buildUserAgent is
 * called, otherwise it throws IllegalArgumentException.
 */
package com.mm.beauty.useragent;

import android.os.Build;
import android.text.TextUtils;

import com.galravan.beauty.CosmosBeautySDK;

import java.net.URLEncoder;
import java.util.Locale;

public class UserAgent {

    public static String buildUserAgent() {
        // The config is read again twice below, so this check guards both reads.
        if (CosmosBeautySDK.INSTANCE.getInitConfig() == null) {
            throw new IllegalArgumentException("need call BeautySDKInnerConfig.init");
        }
        String sdkVersion = "1.0.0";
        String userVersionName = CosmosBeautySDK.INSTANCE.getInitConfig().getUserVersionName();
        int userVersionCode = CosmosBeautySDK.INSTANCE.getInitConfig().getUserVersionCode();
        StringBuffer ua = new StringBuffer();
        ua.append("CosmosBeauty").append("/").append(sdkVersion).append("/")
                .append(userVersionName).append(" ").append("Android").append("/")
                .append(4000).append("/").append(userVersionCode)
                .append(" ").append("(");

        String deviceModel = Build.MODEL;
        // An empty model becomes "unknown"; a model such as "Mi é" holds é (0xE9), so it is
        // encoded to "Mi+%C3%A9".
        if(TextUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        } else if(hasNonPrintableChars(deviceModel)) {
            deviceModel = urlEncode(deviceModel);
        }

        ua.append(deviceModel).append(";").append(" ");
        String androidVersion = Build.VERSION.RELEASE;
        ua.append("Android " + androidVersion + ";").append(" ")
                .append("Gapps ");

        // Google APIs are considered present if the Maps activity class can be loaded
        boolean hasGoogleMap;
        try {
            Class.forName("com.google.android.maps.MapActivity");
            hasGoogleMap = true;
        } catch (Throwable e) {
            hasGoogleMap = false;
        }
        ua.append(hasGoogleMap ? 1 : 0).append(";").append(" ");

        ua.append(Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry() + ";").append(" ")
                .append("1;").append(" ");
        String manufacturer = Build.MANUFACTURER;
        if(TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknow manufacturer";
        }
        // A separate check rather than an else branch, so the fallback text is also tested; being
        // plain ASCII it passes through unchanged.
        if (hasNonPrintableChars(manufacturer)) {
            manufacturer = urlEncode(manufacturer);
        }
        ua.append(manufacturer).append(")");

        String s;
        try {
            s = new String(ua.toString().getBytes(), "UTF-8");
        } catch (Exception e) {
            s = ua.toString();
        }
        return s;
    }

    public static String urlEncode(final String src) {
        String re = null;
        try {
            re = URLEncoder.encode(src, "UTF-8");
        } catch (Exception e) {
            // The result is never null; an encoding failure yields "unknown".
            re = "unknown";
        }

        return re;
    }

    public static boolean hasNonPrintableChars(final String src) {
        // Null or empty input counts as printable and returns false.
        if (!TextUtils.isEmpty(src)) {
            for (char c : src.toCharArray()) {
                // Flags control characters 0x00–0x1F, DEL (0x7F) and every non-ASCII character; a
                // space (0x20) passes.
                if (c <= 0x1f || c >= 0x7f) {
                    return true;
                }
            }
        }

        return false;
    }
}
