/*
 * Shows one student's classroom evaluation: photo, text, rating, an optional image and an optional
 * voice clip. The record comes in as an intent extra, and the source extra decides the path. For
 * the student-sign source the record's ids are used to fetch the full evaluation, which then
 * replaces it, and its media paths go through IpUtils.getImageUrl. Any other source displays the
 * passed record directly with its paths used as-is. MediaManager playback follows the activity
 * lifecycle.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.StudentSignBottomInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.thinkcool.circletextimageview.CircleTextImageView;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluatePreviewActivity extends BaseActivity{

    private CircleTextImageView headerImage;
    private TextView content;
    private RatingBar ratingBar;
    private ImageView image;
    private TextView audio;

    private StudentSignBottomInfo data;
    /**
     * The keys are prefixed with the class's simple name, so this one is
     * "EvaluatePreviewActivitykey_preview_data".
     */
    public final static String KEY_PREVIEW_DATA = EvaluatePreviewActivity.class.getSimpleName() + "key_preview_data";
    public final static String KEY_DATA_RESOURCE = EvaluatePreviewActivity.class.getSimpleName() + "key_data_resource";

    /**
     * Source tag from the intent that picks the fetch-or-display path and whether media paths are
     * resolved through IpUtils.
     */
    private String type;
    public final static String RESOURCE_STUDENT_SIGN = EvaluatePreviewActivity.class.getSimpleName() + "resource_student_sign";
    public final static String RESOURCE_CLASS_ROOM_RECORDE = EvaluatePreviewActivity.class.getSimpleName() + "resource_class_room_record";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_preview);
        data = (StudentSignBottomInfo) getIntent().getSerializableExtra(KEY_PREVIEW_DATA);
        type = getIntent().getStringExtra(KEY_DATA_RESOURCE);
        initView();
        setListeners();

        // For the student-sign source, the passed record only supplies classRecordId and id, which
        // drive the fetch.
        if(type.equals(RESOURCE_STUDENT_SIGN)){
            requestData();
        }else{
            initData();
        }
    }

    private void requestData() {
        showProgressDialog("数据获取中...");
        CreateRequestEntity.getWebService().getClassroomEvaluate(data.classRecordId, data.id).enqueue(new retrofit2.Callback<BaseResult<StudentSignBottomInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<StudentSignBottomInfo>> call, Response<BaseResult<StudentSignBottomInfo>> response) {
                dismissProgressDialog();
                if(ResultVerifier.isSucceed(response)){
                    // The fetched record replaces the passed one before display, so the later
                    // clicks use the server's paths.
                    data = response.body().data;
                    initData();
                }else{
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }

            }

            @Override
            public void onFailure(Call<BaseResult<StudentSignBottomInfo>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void setListeners() {
        audio.setOnClickListener(this);
        image.setOnClickListener(this);
    }

    private void initData() {
        RequestOptions options = GlideOptions.getGlideRequestOptions()
                .error(R.drawable.setting_image_defauft_header)
                .placeholder(R.drawable.header_image_loading);
        // Glide rejects requests tied to a destroyed activity, and this can run from a network
        // callback after the screen has closed.
        if(!isDestroy(this)){
            Glide.with(this).load(IpUtils.getImageUrl(data.photoUrl)).apply(options).into(headerImage);
        }

        if(data.classShapeImg != null){
            image.setVisibility(View.VISIBLE);
            if(!isDestroy(this)){
                // Student-sign paths are resolved through IpUtils while classroom-record paths are
                // loaded unchanged, and the same rule applies in onClick.
                Glide.with(this)
                        .load(type.equals(RESOURCE_STUDENT_SIGN) ? IpUtils.getImageUrl(data.classShapeImg): data.classShapeImg)
                        .apply(GlideOptions.getGlideRequestOptions().error(R.drawable.evaluate_preview_default_icon).placeholder(R.drawable.evaluate_preview_default_icon))
                        .into(image);
            }

        }else{
            image.setVisibility(View.GONE);
        }

        content.setText(data.classShapeText);
        ratingBar.setRating(data.classPerformanceEvaluation);

        if(data.classShapeVideo != null){
            audio.setVisibility(View.VISIBLE);
            // The duration is shown in seconds, for example 12 becomes "12秒".
            audio.setText(data.recorderDuration + "秒");
        }else{
            audio.setVisibility(View.GONE);
        }

        // RESULT_OK is set only for the classroom-record source, after the data has been
        // displayed.
        if(type.equals(RESOURCE_CLASS_ROOM_RECORDE)){
            setResult(RESULT_OK);
        }
    }

    private void initView() {
        setTitle("课堂记录");

        headerImage = findViewById(R.id.headerImage);
        content = findViewById(R.id.content);
        ratingBar = findViewById(R.id.ratingBar);
        image = findViewById(R.id.image);
        audio = findViewById(R.id.btn_audio);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes playback with the activity and releases it in onDestroy.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_audio:
                if(data.classShapeVideo != null){
                    // Any clip already playing is released first, so a second tap restarts
                    // playback instead of overlapping it.
                    MediaManager.release();
                    MediaManager.playSound(type.equals(RESOURCE_STUDENT_SIGN) ? IpUtils.getImageUrl(data.classShapeVideo) : data.classShapeVideo, null);
                }
                break;
            case R.id.image:
                String imageUrl;
                if(type.equals(RESOURCE_STUDENT_SIGN)){
                    imageUrl = IpUtils.getImageUrl(data.classShapeImg);
                }else{
                    imageUrl = data.classShapeImg;
                }
                // With no image path there is nothing to open, so the tap is ignored.
                if(!TextUtils.isEmpty(imageUrl)){
                    Intent intent = new Intent();
                    intent.setClass(this, PhotoBrowserActivity.class);
                    // The photo browser gets a one-element array together with the same URL as the
                    // current image.
                    intent.putExtra("key_image_urls_photoBrowserActivity", new String[]{imageUrl});
                    intent.putExtra("key_current_image_url_photoBrowserActivity", imageUrl);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }
}
