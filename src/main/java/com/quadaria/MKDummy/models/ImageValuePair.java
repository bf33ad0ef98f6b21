package com.quadaria.MKDummy.models;

import android.graphics.Bitmap;

/**
 * Image and value pair for generic selection categories
 *
 */
public class ImageValuePair<T> {
	private final Bitmap image;
	private final T value;
	
	/**
	 * Both are stored as given. ImageSelector selects images by this value.
	 */
	public ImageValuePair(final Bitmap theImage, final T theValue) {
		this.image = theImage;
		this.value = theValue;
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public T getValue() {
		return value;
	}
}
