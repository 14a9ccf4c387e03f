package com.mivorio.dev375438.app351651;

import com.bumptech.glide.f;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f builder) {
        // Images loaded through Glide decode as 32-bit ARGB_8888.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }

}
