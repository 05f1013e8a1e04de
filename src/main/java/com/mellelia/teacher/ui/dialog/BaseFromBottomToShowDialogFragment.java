/*
 * Template for dialogs anchored to the bottom edge. onCreateView removes the title bar and then
 * calls createView, onViewCreated forwards to viewCreated, and onStart restyles the window each
 * time the dialog starts. Subclasses supply only the two abstract hooks; the window setup all
 * happens here.
 */
package com.mellelia.teacher.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen, full width. Subclasses give its view in
 * createView and set it up in viewCreated.
 */
public abstract class BaseFromBottomToShowDialogFragment extends DialogFragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached; nothing here clears it
     * afterwards.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before content is added to the window, so this has to
        // happen before the subclass's view is created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() has its window by onStart, and this runs on every start, so the settings are
        // applied each time the dialog shows.
        Window window = getDialog().getWindow();
        // The transparent background replaces the default dialog frame, letting the full width set
        // below reach the screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    protected abstract View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void viewCreated(@NonNull View view, @Nullable Bundle savedInstanceState);
}
