package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoom screen's picture: pinch, double-tap and drag zoom from the imagezoom library.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch implements IDisposable {

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
