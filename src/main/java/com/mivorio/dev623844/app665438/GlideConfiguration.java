package com.mivorio.dev623844.app665438;

import com.bumptech.glide.f_2;

/**
 * Glide module that sets the default decode format for the app.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
    	// decode images in ARGB_8888
    	builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
