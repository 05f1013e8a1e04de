/*
 * A general two-button message dialog with an optional title and optional button labels. The
 * newInstance factories store the texts in the arguments. onAttach copies them into fields, and
 * onViewCreated finds the views and calls setContent. setContent falls back to string resources
 * for any title or label left null. The setShowNewsDialogData overloads replace the fields and
 * redraw at once. Cancel just dismisses; confirm calls the listener first.
 */
package com.mellelia.teacher.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.teacher.R;

public class DialogDXFragment extends DialogFragment implements View.OnClickListener{

    private static final String KEY_DETAILS = "content";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CANCLE = "cancle";
    private static final String KEY_CANFIRM = "confirm";
    private TextView mContent;
    private TextView mCancle;
    private TextView mToFind;
    private TextView mTitle;
    private String mDetails;
    private String title;
    private String cancle;
    private String confirm;

    /**
     * Instances come from the newInstance factories, which put every text into the arguments. The
     * framework calls this constructor to recreate a showing dialog; the arguments come back too.
     */
    public DialogDXFragment(){}

    /**
     * Any of these strings may be null; setContent then uses the default title or button text.
     */
    public static DialogDXFragment newInstance(String content, String title,String cancle, String confirm) {
        DialogDXFragment fragment = new DialogDXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DETAILS, content);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CANCLE, cancle);
        args.putString(KEY_CANFIRM, confirm);
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogDXFragment newInstance(String content, String title) {
        DialogDXFragment fragment = new DialogDXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DETAILS, content);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogDXFragment newInstance(String content,String cancle, String confirm) {
        DialogDXFragment fragment = new DialogDXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DETAILS, content);
        args.putString(KEY_CANCLE, cancle);
        args.putString(KEY_CANFIRM, confirm);
        fragment.setArguments(args);
        return fragment;
    }

    public static DialogDXFragment newInstance(String content) {
        DialogDXFragment fragment = new DialogDXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DETAILS, content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls setContent right away, which uses the views, so this works only after onViewCreated.
     * These values are not written to the arguments, so a recreated dialog shows the factory texts
     * again.
     */
    public DialogDXFragment setShowNewsDialogData(String content, String title,String cancle, String confirm){
        this.mDetails = content;
        this.title = title;
        this.cancle = cancle;
        this.confirm = confirm;

        setContent();
        return this;
    }
    /**
     * Clears both button labels, so the buttons go back to their default texts.
     */
    public DialogDXFragment setShowNewsDialogData(String content, String title){
        this.mDetails = content;
        this.title = title;
        this.cancle = null;
        this.confirm = null;

        setContent();
        return this;
    }
    /**
     * Clears the title, so the default reminder title is shown.
     */
    public DialogDXFragment setShowNewsDialogData(String content,String cancle, String confirm){
        this.mDetails = content;
        this.title = null;
        this.cancle = cancle;
        this.confirm = confirm;

        setContent();
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the fields keep whatever the setters last stored, or stay null.
        if (getArguments() != null) {
            mDetails = getArguments().getString(KEY_DETAILS);
            title = getArguments().getString(KEY_TITLE);
            cancle = getArguments().getString(KEY_CANCLE);
            confirm = getArguments().getString(KEY_CANFIRM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_dx, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListeners();
        // Called after the views are found, since setContent writes into them.
        setContent();
    }

    private void setListeners() {
        mCancle.setOnClickListener(this);
        mToFind.setOnClickListener(this);
    }

    private void initView(View view) {
        mContent = view.findViewById(R.id.content);
        mCancle = view.findViewById(R.id.cancle);
        mToFind = view.findViewById(R.id.toFind);
        mTitle = view.findViewById(R.id.title);
    }

    private void setContent(){
        // Content has no fallback, so a null content string sets the text to null.
        mContent.setText(mDetails);
        if(title != null){
            mTitle.setText(title);
        }else {
            mTitle.setText(R.string.dialog_text_reminder);
        }
        if(cancle != null){
            mCancle.setText(cancle);
        }else {
            mCancle.setText(R.string.dialog_btn_cancel);
        }
        if(confirm != null){
            mToFind.setText(confirm);
        }else {
            mToFind.setText(R.string.dialog_btn_confirm);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancle:
                break;
            case R.id.toFind:
                if (listener != null){
                    listener.onShowNewsDialogListener();
                }
                break;
            default:
                // Other ids return before dismiss, so only the two buttons close the dialog.
                return;
        }
        dismiss();
    }

    public interface ShowNewsDialogListener{
        void onShowNewsDialogListener();
    }
    /**
     * Stays null unless set, in which case confirm only dismisses.
     */
    private ShowNewsDialogListener listener;

    public DialogDXFragment setShowNewsDialogListener(ShowNewsDialogListener listener){
        this.listener = listener;
        return this;
    }
}
