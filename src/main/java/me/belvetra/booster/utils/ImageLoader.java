/*
 * Loads an image URL into an ImageView with Glide, center-cropped and cross-faded, and reports
 * load success or failure to the listener; the request follows the lifecycle of the given context.
 */
package me.belvetra.booster.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public final class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, RequestListener<String, GlideDrawable> listener) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .crossFade()
                .listener(listener)
                .into(imageView);
    }
}
