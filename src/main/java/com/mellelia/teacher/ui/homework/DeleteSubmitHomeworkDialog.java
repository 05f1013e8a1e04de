/*
 * Asks the user to confirm deleting a submitted homework item. The caller passes a listener and a
 * position. Submit calls the listener with isConfirm true and that position, then closes the
 * dialog. Cancel closes the dialog without calling the listener, so the listener never receives
 * false from this class.
 */
package com.mellelia.teacher.ui.homework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellelia.teacher.R;

public class DeleteSubmitHomeworkDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView submitTxt, cancelTxt;
    private OnDelListener mListener;
    private int mPos;


    public DeleteSubmitHomeworkDialog(Context context, OnDelListener listener, int pos) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        this.mPos = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_hw);
        // A touch outside the dialog does not dismiss it, so only the two buttons close it.
        setCanceledOnTouchOutside(false);
        // findViewById searches the content view, so initView has to follow setContentView.
        initView();
    }


    private void initView() {
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // The listener is called without a null check, so callers must pass a non-null
                // one. The position is returned exactly as it was given to the constructor.
                mListener.onDelClick(this, true,mPos);
                dismiss();
                break;
        }
    }

    public interface OnDelListener {
        void onDelClick(Dialog dialog, boolean isConfirm, int pos);
    }
}
