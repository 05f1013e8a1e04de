/*
 * Contract for an object that can hand out a Bitmap through getBitmap.
 */
package com.mellelia.teacher.ui.tool.imagetouch.sephiroth.android.library.imagezoom.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap();
}
