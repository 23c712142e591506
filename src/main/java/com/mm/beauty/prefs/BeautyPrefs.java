/*
 * Writes boolean and string values synchronously to a private shared-preferences file and reports
 * whether each write succeeded.
 */
package com.mm.beauty.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.mmutil.app.AppContext;

public class BeautyPrefs {
    /**
     * Built when the class is first loaded, so AppContext must already hold a context by then.
     */
    public static SharedPreferences prefs = AppContext.getContext()
            .getSharedPreferences("mm_beauty_sdk", Context.MODE_PRIVATE);

    public static boolean putBoolean(String key, boolean value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            // commit writes before returning and gives its success flag; any Throwable from the
            // edit or the commit becomes false.
            return editor.commit();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean putString(String key, String value) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        } catch (Throwable e) {
            return false;
        }
    }
}
