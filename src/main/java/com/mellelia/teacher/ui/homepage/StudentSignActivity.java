/*
 * Shows one class's record and its students as a two-column grid, lets the teacher pick unsigned
 * students and sign them in as a batch, and calls classOverOrUp after an image upload. onCreate
 * reads the class and classType from the intent, builds the views and adapter, then requestData
 * fills the shared list studentSignInfos with a header followed by student entries. StudentAdapter
 * reports taps through the StudentListener methods here, which change flags on list items and ask
 * the adapter to redraw. Camera and album results come back through onActivityResult, which
 * uploads the image and then ends the screen with a result.
 */
package com.mellelia.teacher.ui.homepage;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.file.UriToPathUtil;
import com.google.gson.Gson;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseStudentSignInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.SeClass;
import com.mellelia.teacher.data.resultInfo.StudentSignBottomInfo;
import com.mellelia.teacher.data.resultInfo.StudentSignHeaderInfo;
import com.mellelia.teacher.data.resultInfo.StudentSignInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.StudentAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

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
 * Serves as its own StudentAdapter.StudentListener, so the adapter reads classType, the class id
 * and sign state from here and reports item actions back.
 */
public class StudentSignActivity extends BaseActivity implements StudentAdapter.StudentListener {

    /**
     * Intent extra holding the SeClass whose id every request here uses; callers must supply it,
     * since requestData calls getId on it.
     */
    public static final String KEY_DAYA = StudentSignActivity.class.getCanonicalName() + "key_data";
    /**
     * Intent extra holding classType as a String; initView calls equals on it, so callers must
     * supply it.
     */
    public static final String KEY_CURRENT_TYPE = "key_current_type";
    private SeClass data;
    private RecyclerView recyclerView;
    private StudentAdapter mAdapter;
    private View bottomLayout;
    /**
     * Backing list for mAdapter: after a successful load index 0 is the header record and the rest
     * are students, and several methods cast get(0) to the header type and rely on that order.
     */
    private List<BaseStudentSignInfo> studentSignInfos;
    /**
     * Whether batch-select mode is on; toggled by onBatchOperation and cleared after a successful
     * allSign.
     */
    private boolean isShowCheckAllLayout = false;
    private boolean isCheckAll = false;//底部是否全选了
    private View tv_checkAll;//全选按钮
    /**
     * Camera output path picked by toShoot and read back when request 303 returns.
     */
    private String path;
    /**
     * Set by onRecordPosition; -1 means no item was recorded, so a 301 result marks nothing.
     */
    private int clickPosition = -1;//点击评价的第几项
    /**
     * Id of the header's class record, set by requestData and sent with the sign, upload and class
     * requests; null until a load with a record succeeds.
     */
    private String classRecordId;
    /**
     * The default is replaced in onCreate by the intent value, even when the intent has none.
     */
    public String classType = "1";//1班课  2一对一

    /**
     * The order matters: initView finds recyclerView before initRecy and setAdapter use it, and
     * setAdapter creates the list and mAdapter that setListeners and requestData rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_sign);
        data = (SeClass) getIntent().getSerializableExtra(KEY_DAYA);
        classType = getIntent().getStringExtra(KEY_CURRENT_TYPE);
        initView();
        initRecy();
        setAdapter();
        setListeners();
        requestData();
    }

    private void initView() {
        // Any classType other than "1" shows the one-to-one title.
        setTitle(classType.equals("1") ? "我的班课" : "我的一对一");
        recyclerView = findViewById(R.id.recyclerView);
        bottomLayout = findViewById(R.id.bottomLayout);
        tv_checkAll = findViewById(R.id.tv_checkAll);

    }

    /**
     * Makes the header span a full row and adds offsets that depend on position, header presence
     * and classType; the RecyclerView's layout manager must be a GridLayoutManager, or the cast
     * fails.
     */
    private void initRecy() {
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header returns span 2 and every other item span 1; the offset code below
                // assumes two students per row.
                if (studentSignInfos != null) {
                    if (studentSignInfos.get(position) instanceof StudentSignHeaderInfo) {
                        return 2;
                    }
                    return 1;
                }
                return 1;
            }
        });
        recyclerView.setHasFixedSize(true);
        // Outer edges get outerSpace (18.666dp) and each inner edge gets innerSpace (9.333dp). Two
        // neighbours therefore leave innerSpace + innerSpace ≈ 18.666dp between them, which matches
        // the outer margin.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildAdapterPosition(view);
                // DensityUtil.dp2px turns the dp values into pixels on every call.
                int outerSpace = DensityUtil.dp2px(18.666f);
                int innerSpace = DensityUtil.dp2px(9.333f);
                if (studentSignInfos != null && studentSignInfos.size() > 0) {
                    // With a header at index 0 the students start at index 1, so odd indices are
                    // the left column and even indices the right.
                    if (studentSignInfos.get(0) instanceof StudentSignHeaderInfo) {
                        if (index == 0) {
                            outRect.top = outerSpace;
                            outRect.left = outerSpace;
                            outRect.right = outerSpace;
                        } else {
                            // When classType is "2" only indices 1 and 2 get top space; otherwise
                            // indices 1 and 2 get none and every later student does.
                            if (classType.equals("2")) {
                                if (index == 1 || index == 2) {
                                    outRect.top = outerSpace;
                                }
                            } else if (index == 1 || index == 2) {
                            } else {
                                outRect.top = outerSpace;
                            }

                            // Example: index 3 is odd, so it gets outerSpace on the left and
                            // innerSpace on the right; index 4 gets the mirror image.
                            if (index % 2 == 1) {
                                outRect.left = outerSpace;
                                outRect.right = innerSpace;
                            } else {
                                outRect.left = innerSpace;
                                outRect.right = outerSpace;
                            }
                        }
                    } else {
                        // Without a header the students start at index 0, so even indices are the
                        // left column, and every item gets top space.
                        outRect.top = outerSpace;
                        if (index % 2 == 0) {
                            outRect.left = outerSpace;
                            outRect.right = innerSpace;
                        } else {
                            outRect.left = innerSpace;
                            outRect.right = outerSpace;
                        }
                    }
                    // Bottom space goes only to the last row; the branches by list size work out
                    // which indices make up that row.
                    if (studentSignInfos.size() == 1) {
                        outRect.bottom = outerSpace;
                    } else if (studentSignInfos.size() == 2) {
                        if (studentSignInfos.get(0) instanceof StudentSignHeaderInfo) {
                            if (index == 1) {
                                outRect.bottom = outerSpace;
                            }
                        } else {
                            outRect.bottom = outerSpace;
                        }
                    } else if (studentSignInfos.size() == 3) {
                        if (studentSignInfos.get(0) instanceof StudentSignHeaderInfo) {
                            if (index == 1 || index == 2) {
                                outRect.bottom = outerSpace;
                            }
                        } else {
                            if (index == 2) {
                                outRect.bottom = outerSpace;
                            }
                        }
                    } else {
                        if (studentSignInfos.get(0) instanceof StudentSignHeaderInfo) {
                            // With a header there are size-1 students; an even count fills the
                            // last row, so the last two indices get bottom space. Example: size 5
                            // has students at 1..4 and indices 3 and 4 get it; size 4 has three
                            // students and only index 3 does.
                            if ((studentSignInfos.size() - 1) % 2 == 0) {
                                if (studentSignInfos.size() - 1 == index || studentSignInfos.size() - 2 == index) {
                                    outRect.bottom = outerSpace;
                                }
                            } else {
                                if (studentSignInfos.size() - 1 == index) {
                                    outRect.bottom = outerSpace;
                                }
                            }
                        } else {
                            // Without a header all items are students; an odd size-1 means an even
                            // count and a full last row. Example: size 4 gives indices 2 and 3
                            // bottom space, size 5 gives only index 4.
                            if ((studentSignInfos.size() - 1) % 2 == 1) {
                                if (studentSignInfos.size() - 1 == index || studentSignInfos.size() - 2 == index) {
                                    outRect.bottom = outerSpace;
                                }
                            } else {
                                if (studentSignInfos.size() - 1 == index) {
                                    outRect.bottom = outerSpace;
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Both buttons go to onClick below, and the adapter's item events go to the StudentListener
     * methods of this activity.
     */
    private void setListeners() {
        tv_checkAll.setOnClickListener(this);
        mAdapter.setOnItemStudentListener(this);
        findViewById(R.id.tvAllSign).setOnClickListener(this);//一键签到

    }

    private void setAdapter() {
        // requestData later refills this list with clear and addAll instead of assigning a new
        // one, then notifies mAdapter.
        studentSignInfos = new ArrayList<>();
        mAdapter = new StudentAdapter(studentSignInfos);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_checkAll:
                if (studentSignInfos == null || studentSignInfos.size() < 1) return;
                // Select-all flips isSele on every student whose type is 0; if none exists the
                // flip is undone, the button stays unselected and a toast is shown.
                isCheckAll = !isCheckAll;
                boolean isCanAllSign = false;
                for (BaseStudentSignInfo info : studentSignInfos) {
                    if (info instanceof StudentSignBottomInfo) {
                        if (((StudentSignBottomInfo) info).type == 0) {//未签到
                            ((StudentSignBottomInfo) info).isSele = isCheckAll;
                            isCanAllSign = true;
                            // indexOf gives the item's position so only that row is redrawn.
                            mAdapter.notifyItemChanged(studentSignInfos.indexOf(info));
                        }
                    }
                }
                // Example: with two unsigned students the first tap selects both and the button,
                // and the second tap clears all three.
                tv_checkAll.setSelected(isCanAllSign ? isCheckAll : false);
                if (!isCanAllSign) {
                    isCheckAll = false;
                    ToastUtils.showCenterToast("没有可签到的学生");
                }
                break;
            case R.id.tvAllSign://一键签到
                allSign();
                break;

        }
    }

    private void requestData() {
        showProgressDialog("数据访问中...");
        // Loads the class record and students for the passed class id; the progress dialog is
        // dismissed in both callbacks.
        CreateRequestEntity.getWebService().getStudentRecordByClassId(data.getId()).enqueue(new Callback<BaseResult<StudentSignInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<StudentSignInfo>> call, Response<BaseResult<StudentSignInfo>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    // The list is cleared only after a successful response, so a failed reload
                    // leaves the current items in place.
                    studentSignInfos.clear();
                    if (response.body().data.classRecord != null) {
                        response.body().data.classRecord.isHeader = true;
                        // The class counts as in progress when classStartTime is present; this
                        // flag is then copied onto every student.
                        response.body().data.classRecord.isClassBeing = response.body().data.classRecord.classStartTime != null;
                        response.body().data.classRecord.submitCount = response.body().data.submitCount;
                        response.body().data.classRecord.homeWorkStatu = response.body().data.homeWorkStatu;
                        classRecordId = response.body().data.classRecord.id;
                        // The header is added before the students so that it sits at index 0.
                        studentSignInfos.add(response.body().data.classRecord);//添加头部消息
                        if (response.body().data.seStudent != null) {
                            for (StudentSignBottomInfo info : response.body().data.seStudent) {
                                info.classRecordId = response.body().data.classRecord.id;
                                info.isClassBeing = response.body().data.classRecord.isClassBeing;
                                // Any type other than 0 counts as signed.
                                info.isSign = info.type != 0;//签到了
                                // A student counts as evaluated when any shape image, text or
                                // video is non-empty or the performance evaluation score is above
                                // zero.
                                info.isEvaluate = !TextUtils.isEmpty(info.classShapeImg)
                                        || !TextUtils.isEmpty(info.classShapeText)
                                        || !TextUtils.isEmpty(info.classShapeVideo)
                                        || info.classPerformanceEvaluation > 0;//已经评价了
                                info.homeWorkStatu = response.body().data.homeWorkStatu;
                                info.submitCount = response.body().data.submitCount;
                            }
                            studentSignInfos.addAll(response.body().data.seStudent);//添加学生
                            // getSignState reads the list just filled, so it must run after
                            // addAll; when no student has type 0 every item, header included, gets
                            // isAllStudentSign true.
                            boolean state = getSignState();
                            for (BaseStudentSignInfo studentSignInfo : studentSignInfos) {
                                studentSignInfo.isAllStudentSign = state;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The homework query runs here only for a class already in progress;
                        // getPublishHomeWorkState can start it later.
                        if (response.body().data.classRecord.isClassBeing) {//上课中
                            getHomeWorkState();//查询作业是否发布了
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }

            }

            @Override
            public void onFailure(Call<BaseResult<StudentSignInfo>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void getHomeWorkState() {
        // Copies the server's published flag onto every list item, header and students alike,
        // without notifying mAdapter.
        CreateRequestEntity.getWebService().getClassHomeworkIsPublish(data.getId()).enqueue(new Callback<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    if (studentSignInfos != null) {
                        for (BaseStudentSignInfo info : studentSignInfos) {
                            info.isHomeWorkState = response.body().data;
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera or album leaves every field as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 301://评价结束
                    // clickPosition must point at a student entry, since the item is cast to
                    // StudentSignBottomInfo.
                    if (clickPosition != -1) {
                        ((StudentSignBottomInfo) studentSignInfos.get(clickPosition)).isEvaluate = true;
                    }
                    break;
                case 303: //拍照完成
                    // path is set by toShoot; an empty or null path means no capture was started
                    // here.
                    if (path == null || path.equals("")) {
                        return;
                    }
                    uploadPaperCertificate(new File(path));
                    break;
                case 302: //从相册选取图片
                    if (data == null) {
                        return;
                    }
                    Uri imageUri = data.getData();
                    if (imageUri == null) {
                        return;
                    }
                    // UriToPathUtil turns the album Uri into a file path before upload.
                    uploadPaperCertificate(new File(UriToPathUtil.getImageAbsolutePath(this, imageUri)));
                    break;
                case 307://布置作业结束
                    ((StudentSignHeaderInfo) studentSignInfos.get(0)).isHomeWorkState = true;
                    break;
            }
        }
    }

    /**
     * Sends the image as multipart part "affirmImg" with classRecordId and the id of the entry at
     * index 1, the first student after the header; toClassOver is only called after a successful
     * upload.
     */
    private void uploadPaperCertificate(File file) {
        showProgressDialog("图片上传中...");
        RequestBody photoBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("affirmImg", file.getName(), photoBody);
        CreateRequestEntity.getWebService().upLoadPaperCertificate(classRecordId, ((StudentSignBottomInfo) studentSignInfos.get(1)).id, photoPart)
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        dismissProgressDialog();
                        if (ResultVerifier.isSucceed(response)) {
                            toClassOver();
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                        dismissProgressDialog();
                        ResultVerifier.systerErrers(t);
                    }
                });
    }


    /**
     * Sends selected students as Signed and the other unsigned students as lated in one JSON body
     * from getRequestParam; nothing is sent when both lists are empty.
     */
    public void allSign() {//一键签到
        SignInfo signInfo = getRequestParam();
        if (signInfo.Signed.size() == 0 && signInfo.lated.size() == 0) {
            ToastUtils.showCenterToast("没有可签到的学生");
            return;
        }
        showProgressDialog("正在访问,请稍后...");
        CreateRequestEntity.getWebService().batchStudentSign(new Gson().toJson(signInfo), "2", classRecordId)
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        if (ResultVerifier.isSucceed(response)) {
                            // On success selected students become type 2 and the remaining
                            // unsigned ones type 8, all leave select mode, and every item
                            // including the header gets isAllStudentSign, which makes
                            // onBatchOperation refuse further batches.
                            for (BaseStudentSignInfo info : studentSignInfos) {
                                if (info instanceof StudentSignBottomInfo) {
                                    if (((StudentSignBottomInfo) info).isSele) {//选择了
                                        ((StudentSignBottomInfo) info).type = 2;
                                        ((StudentSignBottomInfo) info).isSele = false;//取消选择
                                        ((StudentSignBottomInfo) info).isShowCircleQuan = false;
                                    } else {
                                        if (((StudentSignBottomInfo) info).type == 0) {//未签到
                                            ((StudentSignBottomInfo) info).type = 8;// 一键签到后未选中的学生
                                            ((StudentSignBottomInfo) info).isSele = false;//取消选择
                                            ((StudentSignBottomInfo) info).isShowCircleQuan = false;
                                        }
                                    }
                                }
                                info.isAllStudentSign = true;
                            }
                            isCheckAll = false;
                            isShowCheckAllLayout = false;
                            tv_checkAll.setSelected(false);
                            bottomLayout.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            // Recounts type 2 students into the header's attendance now that the
                            // types have changed.
                            refreshPeopleNum();//刷新签到人数
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                        // The dialog is dismissed on both outcomes, here after the list has been
                        // updated.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                        ResultVerifier.systerErrers(t);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onBatchOperation(int position) {
        if (studentSignInfos != null) {
            if (studentSignInfos.size() > 0) {
                if (!studentSignInfos.get(0).isClassBeing) {
                    ToastUtils.showCenterToast("上课后才能签到");
                    return;
                }
            }
            if (studentSignInfos == null || studentSignInfos.size() < 1) return;
            if (studentSignInfos.get(0).isAllStudentSign) {
                ToastUtils.showCenterToast("已完成签到");
                return;
            }
            isShowCheckAllLayout = !isShowCheckAllLayout;
            for (BaseStudentSignInfo info : studentSignInfos) {
                if (info instanceof StudentSignBottomInfo) {
                    if (((StudentSignBottomInfo) info).type == 0) {//未签到
                        ((StudentSignBottomInfo) info).isShowCircleQuan = isShowCheckAllLayout;
                        ((StudentSignBottomInfo) info).isSele = false;
                        mAdapter.notifyItemChanged(studentSignInfos.indexOf(info));
                    }
                }
            }
            // Entering or leaving the mode always starts with select-all off.
            isCheckAll = false;//点击批量操作是先把全选 置为false
            tv_checkAll.setSelected(false);
            bottomLayout.setVisibility(isShowCheckAllLayout ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String getClassId() {
        // Falls back to an empty string when no class was passed in.
        if (data != null) {
            return data.getId();
        }
        return "";
    }

    @Override
    public void refreshPeopleNum() {//刷新签到人数
        if (studentSignInfos != null) {
            int peopleNum = 0;
            for (BaseStudentSignInfo info : studentSignInfos) {
                if (info instanceof StudentSignBottomInfo) {
                    if (((StudentSignBottomInfo) info).type == 2) {
                        peopleNum += 1;
                    }
                }
            }
            ((StudentSignHeaderInfo) studentSignInfos.get(0)).attendance = peopleNum;
            mAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onClickClassBegin(int position, boolean isClassBegin) {
        for (BaseStudentSignInfo info : studentSignInfos) {
            info.isClassBeing = isClassBegin;
        }
    }

    @Override
    public void onRecordPosition(int position) {
        clickPosition = position;
    }

    @Override
    public String getClassType() {
        return classType;
    }

    @Override
    public void toPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 302);
    }

    @Override
    public void toShoot() {
        // 进入相机 用以拍照
        path = Environment.getExternalStorageDirectory() + "/zennoZa/" + System.currentTimeMillis() + ".jpg";
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdir();
        }
        Uri imageUri = FileProvider.getUriForFile(this, "com.mjhwjnewgameonezzzfivenew.org.fileprovider", f);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        //增加读权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 303);
    }

    @Override
    public boolean getSignState() {//所有人是否都签到
        if (studentSignInfos != null) {
            for (BaseStudentSignInfo studentSignInfo : studentSignInfos) {
                if (studentSignInfo instanceof StudentSignBottomInfo) {
                    int type = ((StudentSignBottomInfo) studentSignInfo).type;
                    if (type == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void getPublishHomeWorkState() {
        getHomeWorkState();
    }

    /**
     * Selected students go to Signed whatever their type, unselected students of type 0 go to
     * lated, and the rest are left out. Example: A selected, B type 0, C type 2 give Signed [A]
     * and lated [B]. With a null list both fields stay null.
     */
    public SignInfo getRequestParam() {
        SignInfo signInfo = new SignInfo();
        if (studentSignInfos != null) {
            List<String> signed = new ArrayList<>();
            List<String> lated = new ArrayList<>();
            for (BaseStudentSignInfo info : studentSignInfos) {
                if (info instanceof StudentSignBottomInfo) {
                    if (((StudentSignBottomInfo) info).isSele) {
                        signed.add(((StudentSignBottomInfo) info).id);
                    } else if (((StudentSignBottomInfo) info).type == 0) {
                        lated.add(((StudentSignBottomInfo) info).id);
                    }
                }
            }
            signInfo.Signed = signed;
            signInfo.lated = lated;
        }
        return signInfo;
    }

    /**
     * Gson writes these fields under their own names, so the JSON keys are Signed and lated.
     */
    class SignInfo {
        public List<String> Signed;
        public List<String> lated;
    }

    /**
     * Calls classOverOrUp with classRecordId, "1" and the logged-in user's id; on success it
     * returns RESULT_OK with key_result_student_sign_activity set to false and closes the screen,
     * on failure it shows the server message and stays.
     */
    private void toClassOver() {

        showProgressDialog("正在访问,请稍后...");
        CreateRequestEntity.getWebService().classOverOrUp(classRecordId, "1", DataState.getInstance().getUserInfo().getId())
                .enqueue(new Callback<BaseResult<String>>() {
                    @Override
                    public void onResponse(Call<BaseResult<String>> call, Response<BaseResult<String>> response) {
                        dismissProgressDialog();
                        if (ResultVerifier.isSucceed(response)) {
                            setResult(RESULT_OK, new Intent().putExtra("key_result_student_sign_activity", false));
                            finish();
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<String>> call, Throwable t) {
                        dismissProgressDialog();
                        ResultVerifier.systerErrers(t);
                    }
                });
    }

}
