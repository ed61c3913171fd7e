package com.weldelix.mobile.h5core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageDecoder {
	/**
	 * decode image base64 string to bitmap
	 * @param base64 base64 string
	 * @return bitmap
	 */
	public static Bitmap decodeBase64Image(String base64) {
		// Malformed base64 throws IllegalArgumentException, and bytes that are not a decodable
		// image yield a null bitmap.
		byte[] rawImg = Base64.decode(base64, Base64.DEFAULT);
		Bitmap btmp = BitmapFactory.decodeByteArray(
				rawImg, 0, rawImg.length);
		return btmp;
	}
}
