// Stand-in for CircleTextImageView (com.thinkcool.circletextimageview.CircleTextImageView): a round
// image view, handed on to the served de.hdodenhof CircleImageView.
package com.thinkcool.circletextimageview;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleTextImageView extends CircleImageView {

    public CircleTextImageView(Context context) {
        super(context);
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
