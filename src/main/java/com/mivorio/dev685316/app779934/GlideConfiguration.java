package com.mivorio.dev685316.app779934;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that makes images decode as ARGB_8888.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {

	@Override
	public final void a(f_2 builder) {
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
