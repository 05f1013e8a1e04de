/*
 * Bottom sheet offering three ways to get a picture: take a photo, pick from the album, or cancel.
 * Each click closes the sheet first and then reports the choice to the listener, if one is set.
 */
package com.mellelia.teacher.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellelia.teacher.R;

/**
 * 选择图片的包含拍照和相册的弹框
 */
public class PictureDialogFragment extends BaseFromBottomToShowDialogFragment implements View.OnClickListener{

    private View shoot;
    private View photoAlbum;
    private View cancle;

    /**
     * One method is called per click, matching the view that was pressed.
     */
    public interface PictureDialogListener {
        void onShoot();
        void onPhotoAlbum();
        void onCancle();
    }

    private PictureDialogListener listener;

    public static PictureDialogFragment getInstance() {
        return new PictureDialogFragment();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_picture_dialog, container, false);
    }

    @Override
    protected void viewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        setListeners();

    }

    private void setListeners() {
        shoot.setOnClickListener(this);
        photoAlbum.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    private void initView(View view) {
        shoot = view.findViewById(R.id.shoot);
        photoAlbum = view.findViewById(R.id.photoAlbum);
        cancle = view.findViewById(R.id.cancle);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the callback, so whatever the listener starts begins while the sheet
        // is already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.shoot:
                if (listener != null) {
                    listener.onShoot();
                }
                break;
            case R.id.photoAlbum:
                if (listener != null) {
                    listener.onPhotoAlbum();
                }
                break;
            case R.id.cancle:
                if (listener != null) {
                    listener.onCancle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so the call can be chained onto getInstance().
     */
    public PictureDialogFragment setPictureDialogListener(PictureDialogListener listener) {
        this.listener = listener;
        return this;
    }



}
