/*
 * Declares one accessor contract for types that supply a Bitmap.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
