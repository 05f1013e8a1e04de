/*
 * Shows the signed-in user's profile from the DataState cache and lets the user change the avatar,
 * sex and signature. Sex and signature edits go to child activities, and their results only
 * refresh the labels from the cached ClientUserInfo. A new avatar flows from the album or camera
 * through uCrop, then Tiny compression, then a multipart upload; onActivityResult starts each step
 * by matching its request code. The camera Uri is kept in a field between launching the capture
 * intent and handling its result. A successful upload writes the new photo URL back to DataState
 * and sets RESULT_OK for the caller.
 */
package com.mellelia.teacher.ui.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;
import com.zennoza.zhuoxiao.basics.utils.file.UriToPathUtil;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.dialog.PictureDialogFragment;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.yalantis.ucrop.UCrop;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileCallback;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDetailsActivity extends BaseActivity {
    private CircleTextImageView mHeaderImage;
    private TextView mtTvSex;
    private TextView mTvSign;
    private TextView mTvPhone;
    private TextView mTvName;
    /**
     * Taken once from DataState in onCreate; the result handlers read this same object again
     * rather than fetching anew, so the labels show only what it holds.
     */
    private ClientUserInfo userInfo;
    /**
     * Directory the camera image is written to, set again on each takePicture call.
     */
    private String path;
    /**
     * Output Uri handed to the camera; the handler for request 303 crops this Uri because the
     * capture result intent itself is not read.
     */
    private Uri pictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        // Must be assigned before initData, which dereferences userInfo for every label.
        userInfo = DataState.getInstance().getUserInfo();
        // Views are looked up first because both setListeners and initData use them.
        initView();
        setListeners();
        initData();
    }

    private void initData() {
        setTitle(getString(R.string.user_info));
        mTvPhone.setText(userInfo.getPhone() == null ? "" : userInfo.getPhone());
        mTvName.setText(userInfo.getUserName() == null ? "" : userInfo.getUserName());
        setHeaderImage(userInfo.getPhotoUrl());
        // Any sex value other than 1, including 0, is shown as woman.
        setSex(getString(userInfo.getSex() == 1 ? R.string.user_man : R.string.user_woman));
        // replaceBlank is applied to the slogan here, while the refresh after request 317 shows
        // the slogan unaltered.
        setSign(StringUtil.replaceBlank(userInfo.getSlogan()));
    }

    private void setSign(String sign) {
        mTvSign.setText(sign == null ? "" : sign);
    }

    private void setSex(String sex) {
        mtTvSex.setText(sex == null ? "" : sex);
    }

    private void setListeners() {
        findViewById(R.id.ly_header).setOnClickListener(this);
        findViewById(R.id.ly_sex).setOnClickListener(this);
        findViewById(R.id.ly_sign).setOnClickListener(this);
    }

    private void initView() {

        mHeaderImage = (CircleTextImageView) findViewById(R.id.mHeaderImage);
        mtTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvSign = (TextView) findViewById(R.id.tv_sign);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    private void setHeaderImage(String imageUrl) {
        // A null or empty URL shows the add-photo drawable without loading; otherwise IpUtils
        // resolves the URL and Glide loads it with a loading placeholder and a default avatar on
        // error.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestOptions options = GlideOptions.getGlideRequestOptions()
                    .error(R.drawable.setting_image_defauft_header)
                    .placeholder(R.drawable.header_image_loading);
            Log.e("headerImage", IpUtils.getImageUrl(imageUrl));
            Glide.with(this).load(IpUtils.getImageUrl(imageUrl))
                    .apply(options)
                    .into(mHeaderImage);
        } else {
            mHeaderImage.setImageResource(R.drawable.photoadd);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes 322 and 317 here, plus 316 and 303 below, are matched in onActivityResult
        // to choose the follow-up step.
        switch (v.getId()) {
            case R.id.ly_header:
                getPhoto();
                break;
            case R.id.ly_sex:
                startActivityForResult(new Intent(UserDetailsActivity.this, ChangeSexActivity.class), 322);
                break;
            case R.id.ly_sign:
                startActivityForResult(new Intent(this, ChangeSignActivity.class), 317);
                break;
        }
    }


    /**
     * 获取图片
     */
    private void getPhoto() {
        // The dialog only routes the user's choice; cancelling leaves everything unchanged.
        PictureDialogFragment.getInstance().setPictureDialogListener(new PictureDialogFragment.PictureDialogListener() {
            @Override
            public void onPhotoAlbum() {
                openPhotoAlbum();
            }

            @Override
            public void onShoot() {
                takePicture();
            }

            @Override
            public void onCancle() {

            }
        }).show(getSupportFragmentManager(), "picture");
    }

    /**
     * 打开系统相册
     */
    private void openPhotoAlbum() {
        // The picked image comes back as the result intent's data Uri under request 316.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 316);
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // Creates the directory if absent and names each capture by the current time in
        // milliseconds, so successive shots get distinct files.
        path = Environment.getExternalStorageDirectory() + "/zennoZa/";
        Intent intent;
        File pathFile = new File(path);
        if (!pathFile.exists())
            pathFile.mkdirs();

        File file = new File(pathFile, System.currentTimeMillis() + ".jpg");
        // From Android N a file Uri may not be passed to another app, so a content Uri from the
        // FileProvider is used; older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // MediaStore refuses a _data path from apps targeting Android 10+: the app's FileProvider serves the file.
            pictureUri = FileProvider.getUriForFile(this, "com.mjhwjnewgameonezzzfivenew.org.fileprovider", file);

        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            pictureUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        startActivityForResult(intent, 303);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed child result returns at once, so no case below runs and nothing
        // changes.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 322:
                // Re-reads the cached userInfo, so the label reflects whatever sex value that
                // object holds after the child activity returns.
                setSex(getString(userInfo.getSex() == 1 ? R.string.user_man : R.string.user_woman));
                break;
            case 317:
                setSign(userInfo.getSlogan());
                // RESULT_OK tells the caller the signature changed; the sex branch does not set
                // it.
                setResult(RESULT_OK);
                break;
            case 316:
                // Album results with no intent or no data Uri are dropped without a message.
                if (intent == null) return;
                final Uri mUri = intent.getData();
                if (mUri == null) return;
                beginCrop(mUri);
                break;

            case 303:
                if (pictureUri != null) {
                    beginCrop(pictureUri);
                }
                break;
            case UCrop.REQUEST_CROP:
                if (intent == null) return;
                final Uri uri = UCrop.getOutput(intent);
                if (uri == null) return;
                // The progress dialog opened here is dismissed on each exit path: compression
                // failure, upload response or upload failure.
                showProgressDialog(getString(R.string.user_header_image_midifiering));
                Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
                // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory during
                // compression.
                compressOptions.config = Bitmap.Config.RGB_565;
                compressOptions.isKeepSampling = true;
                compressOptions.compressDirectory = DataCleanManager.getHeaderImageLink(this);
                // The cropped Uri is converted to a file path for Tiny; on success the compressed
                // file's path is passed to uploadImage.
                Tiny.getInstance().source(UriToPathUtil.getImageAbsolutePath(this, uri)).asFile().withOptions(compressOptions).compress(new FileCallback() {
                    @Override
                    public void callback(boolean isSuccess, String outfile, Throwable t) {
                        if (!isSuccess) {
                            ToastUtils.showCenterToast("图片预处理失败");
                            dismissProgressDialog();
                            return;
                        }
                        uploadImage(outfile);

                    }
                });
                break;
        }
    }

    /**
     * 剪切图片
     */
    private void beginCrop(Uri source) {
        // The destination name is fixed, so each crop overwrites the previous cropped file in the
        // cache directory.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        int size = DensityUtil.dp2px(60);
        // Forces a square crop and caps both sides at the pixel value DensityUtil.dp2px returns
        // for 60.
        UCrop uCrop = UCrop.of(source, destination).withAspectRatio(1, 1).withMaxResultSize(size, size);
        Intent intent = uCrop.getIntent(this);
        intent.putExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, ContextCompat.getColor(this, R.color.theme_green));
        intent.putExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, ContextCompat.getColor(this, R.color.theme_green));
        intent.putExtra(UCrop.Options.EXTRA_UCROP_COLOR_WIDGET_ACTIVE, ContextCompat.getColor(this, R.color.theme_green));
        // uCrop 2.2.0 names no constant for this key; later versions read it.
        intent.putExtra("com.yalantis.ucrop.UcropRootViewBackgroundColor", ContextCompat.getColor(this, R.color.theme_green));
        // The crop result returns under UCrop.REQUEST_CROP and continues in onActivityResult.
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    private void uploadImage(String outfile) {
        File fileInfo = new File(outfile);
        // The compressed file is sent as the multipart field named "file", carrying its own file
        // name.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileInfo.getName(), requestFile);

        CreateRequestEntity.getWebService().uploadPhotoImage(body).enqueue(new Callback<BaseResult<ClientUserInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<ClientUserInfo>> call, Response<BaseResult<ClientUserInfo>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // The avatar changes only when the response has data with a photo URL that is
                    // neither null nor the literal "/uploadednull"; otherwise a successful request
                    // leaves the screen as it was.
                    if (null != response.body().data) {
                        String headerImage = response.body().data.getPhotoUrl();
                        if (headerImage != null && !headerImage.equals("/uploadednull")) {
                            // Writes the URL back to the DataState cache before redrawing, and
                            // RESULT_OK signals the caller that the avatar changed.
                            DataState.getInstance().getUserInfo().setPhotoUrl(headerImage);
                            setHeaderImage(headerImage);
                            setResult(RESULT_OK);
                        }
                    }
                } else {
                    // A rejected response shows the server's error text while the dialog is still
                    // closed below.
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<ClientUserInfo>> call, Throwable t) {
                // Network or system failures are reported through ResultVerifier before the dialog
                // closes.
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }
}
