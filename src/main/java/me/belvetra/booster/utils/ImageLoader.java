package me.belvetra.booster.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e_2;

public final class ImageLoader {

    /**
     * Hands context, url, listener and imageView to the chained com.bumptech.glide calls, with
     * imageView last.
     */
    public static void loadImage(Context context, String url, ImageView imageView, com.bumptech.glide.g.d listener) {
        e_2.b(context)
                .a(url)
                .a()
                .d()
                .a(listener)
                .a(imageView);
    }
}
