/*
 * A focusable popup inflated from slide_dialog_layout and sized to its content, with a transparent
 * background so an outside touch closes it. Both entries share one click handler, which tells the
 * choice by the tapped view's text rather than by its id.
 */
package com.mellelia.teacher.ui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellelia.teacher.R;

/**
 * Drop-down menu of the create button: "建班课" and "新建一对一". A tap closes it and hands the
 * entry's text to the listener.
 */
public class SlideDialog extends PopupWindow implements View.OnClickListener {

    /**
     * Optional; when it is unset, a tap still closes the popup.
     */
    private SlideDialogListener listener;

    public SlideDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.slide_dialog_layout, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.tv_create_class).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_create_one_to_one).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes first, so the popup is already gone when the listener runs.
        dismiss();
        if (listener != null) {
            // The cast relies on every registered view being a TextView; only the two entries
            // registered in the constructor reach this handler.
            listener.onSlideDialogListener(((TextView) v).getText().toString());
        }
    }

    public void setSlideDialogListener(SlideDialogListener listener) {
        this.listener = listener;
    }

    public interface SlideDialogListener {
        void onSlideDialogListener(String text);
    }
}
