/*
 * A teacher composes a homework post on this screen from text, up to eight images and an optional
 * voice recording, then uploads it as one multipart request. onCreate reads the reissue flag and
 * the class id or id list from the intent, builds the views and the image grid, wires listeners
 * and asks for microphone permission. Picked images come back through onActivityResult into
 * selectList, which the grid adapter displays, and a finished recording sets mRecorder. The send
 * button runs handleImage, which compresses the images with Tiny and passes them to publishwork.
 * publishwork picks one of two endpoints by isReissue and, on success, returns the new homework id
 * to the caller. selectList and mRecorder feed the empty-content checks, the upload parts and the
 * back-press prompt.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.clean.DataCleanManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.PublishHomeworkResurtInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.audio.AudioRecorderButton;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.audio.Recorder;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布作业
 */
public class PublishHomeworkActivity extends BaseActivity implements GridImageAdapter.OnItemClickListener, AudioRecorderButton.AudioFinishRecorderListener {
    /**
     * Intent extra key. When it is true, publishwork calls the class-list endpoint with classIds
     * instead of the single-class endpoint with classID.
     */
    public static final String KEY_IS_REISSUE = "key_is_reissue";
    private EditText et_content;
    private TextView mAudio;
    private Button mDeleteAudio;
    private RelativeLayout mRelaAudio;
    private RecyclerView recyclerView;
    private AudioRecorderButton mAudioRecorderButton;
    private GridImageAdapter adapter;
    /**
     * Handed to the grid adapter in initRecy. onActivityResult changes it and then calls
     * notifyDataSetChanged. Its size also drives the empty checks and the upload file names.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One cap used by the picker, the adapter and the trim in onActivityResult.
     */
    private final int maxSelectNum = 8;
    /**
     * Non-null only after a recording finishes, and set back to null by the delete button. While
     * set, it counts as content and adds an .amr part to the upload.
     */
    private Recorder mRecorder;
    private boolean isReissue;
    /**
     * Read only on the reissue path. Stays null when the intent has no "classid_list" extra.
     */
    private List<String> classIds;
    /**
     * Read only on the non-reissue path. Stays null when the intent has no "classid" extra.
     */
    private String classID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_homework);
        Intent intent = getIntent();

        isReissue = intent.getBooleanExtra(KEY_IS_REISSUE, false);
        if (intent.hasExtra("classid")) {
            classID = intent.getStringExtra("classid");
        }
        if (intent.hasExtra("classid_list")) {
            classIds = intent.getStringArrayListExtra("classid_list");
        }
        // Order matters: initRecy and setListeners use the views that initView looks up.
        // setListeners also needs the adapter created in initRecy.
        initView();
        initRecy();
        setListeners();
        getAudioPermission();
    }

    private void initRecy() {
        // Four-column grid, matching the four-per-row span used in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

    }

    private void setListeners() {
        mAudio.setOnClickListener(this);
        mDeleteAudio.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        mAudioRecorderButton.setAudioFinishRecorderListener(this);
    }

    private void initView() {

        setTitle("发布作业");

        mRight.setText("发送");
        mRight.setVisibility(View.VISIBLE);
        // Routes taps on the inherited right-hand title button to this activity's onClick.
        mRight.setOnClickListener(this);
        mRight.setBackground(null);

        et_content = ((EditText) findViewById(R.id.et_content));
        mAudioRecorderButton = ((AudioRecorderButton) findViewById(R.id.id_recorder_button));
        mAudio = ((TextView) findViewById(R.id.btn_audio));
        mDeleteAudio = ((Button) findViewById(R.id.btn_delete_auto));
        mRelaAudio = ((RelativeLayout) findViewById(R.id.rl_audio));
        recyclerView = ((RecyclerView) findViewById(R.id.recycler));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_audio:
                // Releases the current player before starting the recorded file, so a repeated tap
                // starts playback again from the file.
                if (mRecorder != null) {
                    MediaManager.release();
                    MediaManager.playSound(mRecorder.getFilePath(), null);
                }
                break;
            case R.id.btn_delete_auto:
                // Hides the audio row and drops the recording from the upload. The file on disk is
                // not touched here.
                mRelaAudio.setVisibility(View.GONE);
                mRecorder = null;
                break;
            case R.id.right_btn:
                // A send is refused only when all three are missing: trimmed text, a recording and
                // images. Any one of them is enough to publish.
                if (et_content.getText().toString().trim().length() == 0 && mRecorder == null&&selectList.size() == 0) {
                    ToastUtils.showCenterToast("请输入作业内容后再发送作业");
                    return;
                }

                handleImage();
                break;
            default:
                break;
        }
    }

    private void handleImage() {
        // Every outcome dismisses this dialog: a compression failure, a server response or a
        // network failure.
        showProgressDialog("作业发布中...");
        // With no images, compression is skipped and publishwork gets null, so only audio or the
        // placeholder part is uploaded.
        if (selectList.size() == 0) {
            publishwork(null);
            return;
        }
        String[] files = new String[selectList.size()];
        for (int i = 0; i < selectList.size(); i++) {
            files[i] = selectList.get(i).getPath();
        }
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888. The compressed copies go
        // into the directory that DataCleanManager supplies.
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        compressOptions.config = Bitmap.Config.RGB_565;
        compressOptions.isKeepSampling = true;
        compressOptions.compressDirectory = DataCleanManager.getPublishHomeworkLink(this);
        Tiny.getInstance().source(files).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfiles, Throwable t) {
                // A compression failure stops the whole publish. Nothing is uploaded and the user
                // stays on the screen.
                if (!isSuccess) {
                    dismissProgressDialog();
                    ToastUtils.showCenterToast("图片预处理失败");
                    return;
                }
                publishwork(outfiles);
            }
        });
    }

    private void publishwork(String[] outfiles) {
        Call<BaseResult<PublishHomeworkResurtInfo>> call;
        // Each key carries a quoted filename. When the key is used as a multipart part name, the
        // header reads name="files"; filename="0.png", so every file goes out under the same field
        // "files".
        Map<String, RequestBody> photos = new HashMap<>();
        if(outfiles != null) {
            for (int i = 0; i < outfiles.length; i++) {
                // Images are named by index, whatever their real format. Three compressed images
                // become 0.png, 1.png and 2.png.
                photos.put("files\"; filename=\"" + i + ".png", RequestBody.create(MediaType.parse("multipart/form-data"), new File(outfiles[i])));
            }
        }
        if (mRecorder != null) {
            // The recording takes the next index after the images. With three images it is 3.amr,
            // and with none it is 0.amr.
            photos.put("files\"; filename=\"" + selectList.size() + ".amr", RequestBody.create(MediaType.parse("multipart/form-data"), new File(mRecorder.getFilePath())));
        }
        // Text-only posts still send one empty "files" part, named 0.png, so the request always
        // carries at least one file part.
        if (photos.size() == 0) {
            photos.put("files\"; filename=\"" + selectList.size() + ".png", RequestBody.create(null, ""));
        }
        // A reissue posts to the class list in classIds. Otherwise the post goes to the single
        // classID.
        if (!isReissue) {
            call = CreateRequestEntity.getWebService().publishFromWeb(DataState.getInstance().getUserInfo().getId(), et_content.getText().toString().trim(), classID, photos);
        } else {
            call = CreateRequestEntity.getWebService().publishHomeworkFromClasss(DataState.getInstance().getUserInfo().getId(), et_content.getText().toString().trim(), classIds, photos);
        }
        call.enqueue(new Callback<BaseResult<PublishHomeworkResurtInfo>>() {

            @Override
            public void onResponse(Call<BaseResult<PublishHomeworkResurtInfo>> call, Response<BaseResult<PublishHomeworkResurtInfo>> response) {
                dismissProgressDialog();
                // On success the new homework id is returned under
                // "key_result_publish_homework_id" with RESULT_OK, and the screen closes.
                if (ResultVerifier.isSucceed(response)) {
                    Intent intent = new Intent();
                    intent.putExtra("key_result_publish_homework_id",response.body().data.homeworkId);
                    setResult(RESULT_OK,intent);
                    ToastUtils.showCenterToast("作业发布成功");
                    finish();
                } else {
                    // A rejected request shows the message from ResultVerifier and keeps the draft
                    // open, so the user can send again.
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<PublishHomeworkResurtInfo>> call, Throwable t) {
                // ResultVerifier handles the transport error. The draft stays, and the user can
                // tap send again.
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }

    //拍照时，要保存图片的路径
    private String getPath() {
        // Builds the path under external storage. mkdirs returns false when the folder already
        // exists, so both branches return the same path whether or not it was just created.
        String path = Environment.getExternalStorageDirectory() + "/images/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the image-only multi-select picker, and the result comes back in
            // onActivityResult under CHOOSE_REQUEST. Its cap applies to this one pick, not to
            // images already chosen, so the combined list is trimmed afterwards.
            PictureSelector.create(PublishHomeworkActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE) // 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .imageFormat(".png")// 拍照保存图片格式后缀
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                    .setOutputCameraPath(getPath())// 自定义拍照保存路径
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .compressSavePath(getPath())//压缩图片保存地址
                    .cropCompressQuality(90)// 裁剪压缩质量 int
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed picks are handled. A cancelled picker leaves selectList as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Removes duplicates by path. If selectList holds a and b and the picker
                    // returns b and c, only c is added.
                    List<String> selectedPaths = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        selectedPaths.add(media.getPath());
                    }
                    for (LocalMedia localMedia : result) {
                        if (selectedPaths.contains(localMedia.getPath())) {
                            continue;
                        }
                        selectList.add(localMedia);
                    }

                    // Trims back to the cap by cutting from the end. With six images held and four
                    // added, the list reaches ten, and subList(8, 10).clear() drops the last two
                    // new ones.
                    if (selectList.size() > maxSelectNum) {
                        selectList.subList(maxSelectNum, selectList.size()).clear();
                        ToastUtils.showCenterToast("最多上传" + maxSelectNum + "张图片");
                    }

                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same emptiness test as send. With any draft content, the user must confirm in
        // ExitDialog before leaving.
        if (et_content.getText().toString().trim().length() == 0 && mRecorder == null&&selectList.size() == 0) {
            super.onBackPressed();
        } else {
            ExitDialog.getExitDialog("是否放弃此次编辑？").setExitListener(new ExitDialog.ExitListener() {
                @Override
                public void onExit(boolean exitState) {
                    if (exitState) {
                        // Calls the base back handling directly, so this override and its dialog
                        // are not entered again.
                        PublishHomeworkActivity.super.onBackPressed();
                    }
                }
            }).show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity and is released in onDestroy.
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


    //获取录音权限
    private void getAudioPermission() {
        // Asks only when the permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult under RESULT_CODE_STARTAUDIO.
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

            String[] perms = {android.Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions(this, perms, RESULT_CODE_STARTAUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permsRequestCode == RESULT_CODE_STARTAUDIO) {
            // An empty grantResults array, such as from an interrupted request, counts as a
            // denial. A denial only shows a toast; recording is not disabled here.
            boolean audioAccepted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (!audioAccepted) {
                ToastUtils.showCenterToast("请开启应用录音权限");
            }
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // Guards only against an empty list, since position indexes selectList directly. Media
        // types outside the two cases are ignored.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getPictureType();
            int mediaType = PictureMimeType.pictureToVideo(pictureType);
            switch (mediaType) {
                case 1:
                    // 预览图片 可自定长按保存路径
                    PictureSelector.create(PublishHomeworkActivity.this).externalPicturePreview(position, "/custom_file", selectList);
                    break;
                case 3:
                    // 预览音频
                    PictureSelector.create(PublishHomeworkActivity.this).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    /**
     * Request code of the audio permission request.
     */
    final int RESULT_CODE_STARTAUDIO = 10000;

    @Override
    public void onFinish(float seconds, String filePath) {
        // A new recording replaces any earlier one.
        mRecorder = new Recorder(seconds, filePath);
        int second = (int) seconds;
        // The bubble grows 50 px per whole second from 200 px and is capped at 500 px. 3.7 s
        // truncates to 3 and gives 350 px, while 7 s would give 550 and is held at 500, so the cap
        // is reached at 6 s.
        int width = 200 + second * 50;
        width = width <= 500 ? width : 500;
        mAudio.setWidth(width);
        mAudio.setText(second + "秒");
        mRelaAudio.setVisibility(View.VISIBLE);
    }
}
