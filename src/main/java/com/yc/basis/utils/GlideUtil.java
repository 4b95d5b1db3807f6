/*
 * Loads an image URL into an ImageView through Glide, with the request tied to that view's
 * lifecycle.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yc.basis.R;

public class GlideUtil {

    /**
     * Loads the user's photo; user_default shows while it loads and where it fails.
     */
    public static void userPhoto(String url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(R.drawable.user_default)
                .error(R.drawable.user_default).into(imageView);
    }
}
