/*
 * Glide configuration module: applyOptions tells Glide to prefer 32-bit ARGB_8888 bitmaps when
 * decoding, and registerComponents adds nothing, so the stock loaders stay in place.
 */
package com.mivorio.dev623844.app665438;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
    	// decode images in ARGB_8888
    	builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
