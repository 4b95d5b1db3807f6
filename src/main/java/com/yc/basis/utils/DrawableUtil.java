/*
 * Loads drawables by resource id through the application context and sets one as a TextView's only
 * compound drawable, at its intrinsic size.
 */
package com.yc.basis.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.yc.basis.entrance.MyApplication;

public class DrawableUtil {

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(MyApplication.context, id);
    }

    public static void drawableBottom(TextView textView, Drawable drawable) {
        // Null is passed for the other three sides, so any earlier left or top drawable is
        // removed.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }

    public static void drawableLeft(TextView textView, int id) {
        textView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(id), null, null, null);
    }
}
