/*
 * Builds a settings row entirely in code, from left to right: a label that fills the spare width,
 * a badge TextView hidden until setRedPoint gets a positive count, and a grey ">" arrow. The row
 * listens to its own clicks and forwards each one to the listener set through
 * setmOnLSettingItemClick, passing the row itself and false as checkState.
 */
package com.mellelia.teacher.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellelia.teacher.R;
import com.zennoza.zhuoxiao.basics.utils.Utils;

/**
 * One row of the "Me" page: its android:text as the label, a red badge with a count and an arrow.
 * A tap reports the row itself to the OnLSettingItemClick listener.
 */
public class LSettingItem extends LinearLayout implements View.OnClickListener {

    private TextView mRedPoint;
    private OnLSettingItemClick mOnLSettingItemClick;

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dip2px(context, 15);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(Utils.dip2px(context, 50));
        setBackgroundColor(Color.WHITE);

        // Only android:text is read from the XML attributes; index 0 is that single entry of the
        // requested array, and the TypedArray is recycled right after use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        a.recycle();
        label.setTextColor(getResources().getColor(R.color.text_dark));
        label.setTextSize(16);
        // Width 0 with weight 1 lets the label take all the space the badge and arrow leave, which
        // pushes them to the right edge.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mRedPoint = new TextView(context);
        mRedPoint.setBackgroundResource(R.drawable.settings_red_point);
        mRedPoint.setTextColor(Color.WHITE);
        mRedPoint.setTextSize(11);
        mRedPoint.setGravity(Gravity.CENTER);
        mRedPoint.setMinWidth(Utils.dip2px(context, 18));
        mRedPoint.setVisibility(GONE);
        // The badge is a fixed 18dp tall and at least 18dp wide, so short counts keep the minimum
        // and longer counts widen it.
        addView(mRedPoint, new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dip2px(context, 18)));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(getResources().getColor(R.color.text_grey));
        arrow.setPadding(Utils.dip2px(context, 8), 0, 0, 0);
        addView(arrow);

        setOnClickListener(this);
    }

    public void setmOnLSettingItemClick(OnLSettingItemClick onLSettingItemClick) {
        mOnLSettingItemClick = onLSettingItemClick;
    }

    /** Shows the count on the badge when it is above 0, else hides the badge. */
    public void setRedPoint(int count) {
        // The text is set even when the badge is hidden, so a count of 0 or below leaves that
        // number in an invisible view.
        mRedPoint.setText(String.valueOf(count));
        mRedPoint.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing; checkState is always false here.
        if (mOnLSettingItemClick != null) {
            mOnLSettingItemClick.click(this, false);
        }
    }

    public interface OnLSettingItemClick {
        void click(View v, boolean checkState);
    }
}
