/*
 * Collects a teacher's evaluation of one classroom record: a star rating, a text, an optional
 * photo from the album or camera, and an optional voice recording. The layout is built only after
 * the audio-record permission is granted, so views and the passed StudentSignBottomInfo stay null
 * until then. Tapping complete uploads the photo and recording as multipart parts along with a
 * code saying which of them exist. On success the filled-in data is copied into the record and
 * shown in EvaluatePreviewActivity, and a RESULT_OK from that preview finishes this screen.
 * MediaManager playback is paused, resumed and released with the Activity's lifecycle.
 */
package com.mellelia.teacher.ui.homepage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.file.UriToPathUtil;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.zennoza.zhuoxiao.basics.utils.permission.PermissionManager;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.StudentSignBottomInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.PhotoBrowserActivity;
import com.mellelia.teacher.ui.audio.AudioLayout;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.audio.Recorder;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.mellelia.teacher.ui.dialog.PictureDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课堂记录 -- 新增课堂评价
 */

public class ClassroomRecordEvaluateActivity extends BaseActivity implements AudioLayout.AudioFinishRecorderListener {

    /**
     * The class name is prefixed so the extra's key is unique to this screen. The caller puts the
     * serialized StudentSignBottomInfo under it.
     */
    public static final String KEY_CLASSROOM_DATA = ClassroomRecordEvaluateActivity.class.getSimpleName()
            + "key_classroom_data";

    private RatingBar ratingBar;
    private EditText etEvaluate;
    private ImageView image;
    private RelativeLayout uploadImage;
    /**
     * The local file that is uploaded and shown in the photo viewer. It comes from the album URI's
     * path or from the camera target path.
     */
    private File mPhotoFile;
    private TextView btn_audio;
    private View btn_delete_auto;
    private AudioLayout longPress;
    private View complete;
    /**
     * For the camera it is set in shoot before capture. For the album it comes from the returned
     * intent. Both the viewer and perView need it together with mPhotoFile.
     */
    private Uri imageUri;
    private View rl_audio;
    /**
     * Null means no recording. onFinish sets it and the delete button clears it. It also drives
     * the upload type, the duration and the back-press check.
     */
    private Recorder mRecorder;
    private StudentSignBottomInfo data;
    /**
     * Target of the camera capture. It is kept between shoot and the 303 result because the camera
     * returns no path.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 1000. The whole screen is built inside the grant callback, so all view and
        // data fields depend on the permission.
        PermissionManager.getInstances().requestPermission(1000, new String[]{Manifest.permission.RECORD_AUDIO}, new Runnable() {
            @Override
            public void run() {
                setContentView(R.layout.activity_classroom_record_evaluate);
                // Its ids go into the upload and its fields are filled in perView before the
                // preview, so the caller must supply this extra.
                data = (StudentSignBottomInfo) getIntent().getSerializableExtra(KEY_CLASSROOM_DATA);
                initView();
                setListeners();
            }
        }, null, this);
    }

    private void setListeners() {
        // Wired after initView because the views are only looked up there.
        longPress.setAudioFinishRecorderListener(this);
        btn_audio.setOnClickListener(this);
        btn_delete_auto.setOnClickListener(this);
        uploadImage.setOnClickListener(this);
        complete.setOnClickListener(this);
        image.setOnClickListener(this);
    }

    private void initView() {
        setTitle("课堂记录");
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        etEvaluate = (EditText) findViewById(R.id.et_evaluate);
        image = (ImageView) findViewById(R.id.image);
        btn_audio = (TextView) findViewById(R.id.btn_audio);
        btn_delete_auto = findViewById(R.id.btn_delete_auto);
        longPress = (AudioLayout) findViewById(R.id.longPress);
        uploadImage = (RelativeLayout) findViewById(R.id.uploadImage);
        rl_audio = findViewById(R.id.rl_audio);
        complete = findViewById(R.id.complete);
        complete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(float seconds, String filePath) {
        // The exact float seconds are kept for the upload. The label drops the fraction, so 3.7
        // seconds reads "3秒".
        mRecorder = new Recorder(seconds, filePath);
        int sec = (int) seconds;
        btn_audio.setText(sec + "秒");
        rl_audio.setVisibility(View.VISIBLE);
    }

    /**
     * 获取图片及预览的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The request codes match the startActivityForResult calls
        // in photoAlbum (302), shoot (303) and perView (304).
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 302:// 相册
                    if (data != null) {
                        // The album returns a content URI. Glide shows it directly, while the
                        // upload needs a file path, which is resolved below.
                        imageUri = data.getData();
                        image.setVisibility(imageUri == null ? View.GONE : View.VISIBLE);
                        if (imageUri == null) {
                            return;
                        }
                        Glide.with(this).load(imageUri).apply(GlideOptions.getGlideRequestOptions()).into(image);
                        mPhotoFile = new File(UriToPathUtil.getImageAbsolutePath(this, imageUri));
                    }
                    break;
                case 303:// 相机
                    // The camera wrote to the file chosen in shoot, so the result intent is not
                    // read and imageUri is the URI created there.
                    image.setVisibility(imageUri == null ? View.GONE : View.VISIBLE);
                    if (imageUri == null) {
                        return;
                    }
                    Glide.with(this).load(imageUri).apply(GlideOptions.getGlideRequestOptions()).into(image);
                    mPhotoFile = new File(path);
                    break;
                case 304:// 预览
                    // The preview was confirmed. RESULT_OK was already set when the upload
                    // succeeded, so the caller receives it when this screen closes.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_audio:// 录音试听
                if(mRecorder != null){
                    MediaManager.release();
                    MediaManager.playSound(mRecorder.getFilePath(), null);
                }
                break;
            case R.id.btn_delete_auto:// 删除录音
                rl_audio.setVisibility(View.GONE);
                // This only forgets the recording, which removes it from the upload, the type code
                // and the back-press check. The file itself is left in place.
                mRecorder = null;
                break;
            case R.id.complete: // 上传后进入预览界面
                requestData();
                break;
            case R.id.image:// 查看大图
                // The viewer takes a one-entry array of paths plus the path to open first, both
                // from the local file.
                if(imageUri != null && mPhotoFile != null){
                    Intent i = new Intent();
                    i.setClass(this, PhotoBrowserActivity.class);
                    i.putExtra("key_image_urls_photoBrowserActivity", new String[]{mPhotoFile.getAbsolutePath()});
                    i.putExtra("key_current_image_url_photoBrowserActivity", mPhotoFile.getAbsolutePath());
                    startActivity(i);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.uploadImage:// 选择图片
                // A choice dialog; album and camera each start their own activity for a result.
                PictureDialogFragment.getInstance().setPictureDialogListener(new PictureDialogFragment.PictureDialogListener() {
                    @Override
                    public void onPhotoAlbum() {
                        photoAlbum();
                    }

                    @Override
                    public void onShoot() {
                        shoot();
                    }

                    @Override
                    public void onCancle() {

                    }
                }).show(getSupportFragmentManager(), "pictureDialogFragment");
                break;
            default:
                break;
        }
    }

    // 相册
    private void photoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Handled as request 302 in onActivityResult.
        startActivityForResult(intent, 302);
    }

    // 拍摄
    private void shoot() {
        // The file name is the current time in milliseconds, so each shot gets a new file. mkdir
        // creates only the single zennoZa level beneath external storage.
        path = Environment.getExternalStorageDirectory() + "/zennoZa/" + System.currentTimeMillis() + ".jpg";
        File f = new File(path);
        if (!f.getParentFile().exists())
            f.getParentFile().mkdir();
        // 通过FileProvider封装过的路径，提供给外部调用
        imageUri = FileProvider.getUriForFile(this, "com.mjhwjnewgameonezzzfivenew.org.fileprovider", f);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Handled as request 303 in onActivityResult, which reads the file at path.
        startActivityForResult(intent, 303);
    }

    /**
     * 预览
     */
    private void perView() {
        // Copies what was just uploaded into the record so the preview shows the same values.
        data.classShapeText = etEvaluate.getText().toString().trim();
        if(imageUri != null && mPhotoFile != null){
            data.classShapeImg = mPhotoFile.getAbsolutePath();
        }
        if(mRecorder != null){
            data.classShapeVideo = mRecorder.filePath;
            // The duration is truncated for the preview, so 3.7 seconds becomes 3.
            data.recorderDuration = (int)mRecorder.time;
        }
        // The rating is truncated too: 3.5 stars becomes 3, matching the value sent in
        // requestData.
        data.classPerformanceEvaluation = (int) ratingBar.getRating();
        Intent recorderIntent = new Intent(ClassroomRecordEvaluateActivity.this,
                EvaluatePreviewActivity.class);
        recorderIntent.putExtra(EvaluatePreviewActivity.KEY_PREVIEW_DATA, data);
        recorderIntent.putExtra(EvaluatePreviewActivity.KEY_DATA_RESOURCE, EvaluatePreviewActivity.RESOURCE_CLASS_ROOM_RECORDE);
        // Request 304. Its RESULT_OK finishes this screen.
        startActivityForResult(recorderIntent, 304);
    }

    /**
     * 上传评价
     */
    private void requestData() {
        MultipartBody.Part imagePart;
        // A new File is made from the absolute path and sent under the form field classShapeImg
        // with its own file name.
        if(mPhotoFile != null){
            File imageFile = new File(mPhotoFile.getAbsolutePath());
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
            imagePart = MultipartBody.Part.createFormData("classShapeImg", imageFile.getName(), imageBody);
        }else {
            // An empty placeholder part is used when there is no photo, so the list always holds
            // two parts in the same order.
            imagePart = MultipartBody.Part.createFormData("", "");
        }

        MultipartBody.Part recorePart;
        if(mRecorder != null){
            File recordFile = new File(mRecorder.filePath);
            RequestBody recordBody = RequestBody.create(MediaType.parse("multipart/form-data"), recordFile);
            recorePart = MultipartBody.Part.createFormData("classShapeVideo", recordFile.getName(), recordBody);
        }else {
            recorePart = MultipartBody.Part.createFormData("", "");
        }

        showProgressDialog("数据上传中...");
        List<MultipartBody.Part> part = new ArrayList<>();
        part.add(imagePart);
        part.add(recorePart);
        // 0：图片和语音都有   1：只有图片     2：图片和语音都没有     3：只有语音
        int type;
        // Traced for a recording with no photo: the first three tests fail, so the else gives type
        // 3.
        if(mRecorder != null && mPhotoFile != null){
            type = 0;
        }else if(mRecorder == null && mPhotoFile != null){
            type = 1;
        }else if(mRecorder == null && mPhotoFile == null){
            type = 2;
        }else {
            type = 3;
        }
        // Besides the parts, it sends the trimmed text, the integer rating, the two record ids
        // from data, and the float recording length (0 when there is none).
        CreateRequestEntity.getWebService().classroomEvaluate(
                type,
                part,
                etEvaluate.getText().toString().trim(),
                (int) ratingBar.getRating(),
                data.classRecordId, // 课堂记录Id
                data.id, // 学生课堂记录Id
                mRecorder == null ? 0 : mRecorder.time   // 录音时长
        ).enqueue(new Callback<BaseResult<String>>() {
            @Override
            public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                dismissProgressDialog();
                // Setting RESULT_OK before the preview opens means the caller sees success
                // whenever this screen later finishes.
                if (ResultVerifier.isSucceed(response)) {
                    setResult(RESULT_OK);
                    perView();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                dismissProgressDialog();
                // On a network failure only the progress dialog is closed and the error is handed
                // to ResultVerifier. The entered data stays on screen.
                ResultVerifier.systerErrers(t);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any rating above 0, non-blank text, a recording or a visible image counts as unsaved
        // work. The null checks cover a back press before the permission callback has built the
        // views.
        if((ratingBar != null && ratingBar.getRating() > 0)
                || (etEvaluate != null && !TextUtils.isEmpty(etEvaluate.getText().toString().trim()))
                || mRecorder != null
                || (image != null && image.getVisibility() == View.VISIBLE)){
            ExitDialog.getExitDialog("是否放弃此次编辑？").setExitListener(new ExitDialog.ExitListener() {
                @Override
                public void onExit(boolean exitState) {
                    if(exitState){
                        // This calls the base implementation directly, so the check above does not
                        // run again and reopen the dialog.
                        ClassroomRecordEvaluateActivity.super.onBackPressed();
                    }
                }
            }).show(getSupportFragmentManager(), "dialog");
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume below, so playback follows the screen leaving and returning to the
        // foreground.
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
        // Releases the player when the screen is destroyed.
        MediaManager.release();
    }
}
