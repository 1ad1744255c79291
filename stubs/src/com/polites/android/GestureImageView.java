/*
 * Stand-in for the GestureImageView library (an ImageView that pans and zooms under the fingers).
 * It shows its image like a plain ImageView; gestures are not rebuilt.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
