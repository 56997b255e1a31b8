/*
 * Lets layouts set an ImageView's picture from a URL string through the imageUrl attribute, with
 * Picasso fetching it.
 */
package com.torrotix.android.common;

import android.databinding.BindingAdapter;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageBindingAdapter {

    private ImageBindingAdapter() {
        // no instance
    }

    /**
     * A null uri clears the view.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, @Nullable String uri) {
        // Picasso loads asynchronously and sets the image when it arrives.
        Picasso.with(view.getContext()).load(uri).into(view);
    }
}
