/*
 * Static helpers for views, text, the clipboard, JSON and dates. copy reaches the clipboard
 * through MyApplication.context, so it works only after that static context is set.
 */
package com.yc.basis.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    /**
     * 1 draws the text medium (bold), 0 plain.
     */
    public static void textMedium(TextView textView, int medium) {
        textView.setTypeface(medium == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static boolean isEmpty(String text) {
        // Null and zero length count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(EditText editText) {
        return isEmpty(editText.getText().toString());
    }

    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) MyApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces any clip already there. "text" is only the clip's label; the copied content is
        // the text argument.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getString(JSONObject object, String key) {
        return object.optString(key);
    }

    public static String getYuan() {
        return "¥";
    }

    public static String timeToData(long time, String pattern) {
        // A new formatter is built on each call. time is in epoch milliseconds, and Locale.CHINA
        // fixes the locale-dependent fields.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
