/*
 * Shows a homework report for a student's corrected pages, lists each marked mistake, and lets the
 * teacher pick a handwriting grade and a review before sending. onCreate flattens the error lists
 * of the CorrectInfo pages passed in the intent into numbered entries for the adapter. A click on
 * a grade or review option first loads its labels from a dictionary service, once, and then
 * applies the choice. Sending uploads every page's drawing and errors in parallel; statisticsNum
 * counts the callbacks and, when all have returned and no drawing failed, uploadData posts the
 * completion request and hands a result code back to the caller. finishedImageNum and
 * isSendImageFailed are shared by those callbacks and reset after each round.
 */
package com.mellelia.teacher.ui.publish;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.DensityUtil;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.google.gson.Gson;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.requestInfo.CorrectInfo;
import com.mellelia.teacher.data.requestInfo.WorkPaperMistakesInfo;
import com.mellelia.teacher.data.resultInfo.DictByType;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.WorkPaperAdapter;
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

public class WorkPaperActivity extends BaseActivity {
    public static final String KEY_IMAGE_INFO_LIST = "key_image_info_list";
    private RecyclerView recyclerView ;
    private TextView writingScore ;
    private ViewGroup writingScoreOption ;
    private TextView teacherReviews ;
    private ViewGroup teacherReviewsOption ;
    private EditText commentEit ;

    private WorkPaperAdapter mAdapter ;
    /**
     * Number of page-upload callbacks returned in the current send; it goes back to 0 once it
     * equals imageInfo.size().
     */
    private int finishedImageNum = 0 ;
    /**
     * Set when any page that carried a drawing fails to upload; cleared when the round ends.
     */
    private boolean isSendImageFailed = false ;
    /**
     * Pages passed in the intent; element 0 supplies the session and student ids used for the
     * completion request.
     */
    private List<CorrectInfo> imageInfo ;
    /**
     * Mistakes of all pages in one list, shared with the adapter; its size hides the list when
     * empty and blocks sending back for correction.
     */
    private List<WorkPaperMistakesInfo> infos ;
    private String sessionId ;
    private String studentId ;
    /**
     * Labels picked by the teacher; both must be non-empty before either send button does
     * anything.
     */
    private String teacherReviewsText ;
    private String writingScoreText ;
    /**
     * Labels loaded from the dictionary service and looked up by the clicked option's child
     * position; null until the first click on that group.
     */
    private List<String> writingTexts ;
    private List<String> teacherReviewsTexts ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workpaper);
        // The list must hold at least one page, because element 0 is read right after.
        imageInfo = (List<CorrectInfo>) getIntent().getSerializableExtra(KEY_IMAGE_INFO_LIST);
        CorrectInfo info = imageInfo.get(0);
        sessionId = info.sessionId ;
        studentId = info.studentAccId ;
        infos = new ArrayList<WorkPaperMistakesInfo>();
        List<List<String>> erreList = new ArrayList<List<String>>() ;
        // Pages are walked in intent order, so mistakes appear page by page.
        for (CorrectInfo correctInfo : imageInfo) {
            for (List<String> erre : correctInfo.erreList) {
                erreList.add(erre) ;
            }
        }
        for (int i = 0; i < erreList.size(); i++) {
            WorkPaperMistakesInfo mistakesInfo = new WorkPaperMistakesInfo() ;
            // Numbering is 1-based and runs on across pages: two pages with 2 and 3 errors give
            // indexes 1 to 5.
            mistakesInfo.index = i + 1 ;
            mistakesInfo.errorCause = erreList.get(i);
            infos.add(mistakesInfo) ;
        }
        // infos must be built before initView, which hides the list when it is empty, and
        // setListeners needs the views that initView binds.
        initView() ;
        initRecy();
        setAdapter();
        setListeners();
    }
    private void setListeners(){
        // Every child of both option groups routes to onClick, and each child's position later
        // picks its label.
        for (int i = 0; i < writingScoreOption.getChildCount(); i++) {
            writingScoreOption.getChildAt(i).setOnClickListener(this);
        }
        for (int i = 0; i < teacherReviewsOption.getChildCount(); i++) {
            teacherReviewsOption.getChildAt(i).setOnClickListener(this);
        }
        commentEit.setOnClickListener(this);
        findViewById(R.id.sendReform).setOnClickListener(this);
        findViewById(R.id.sendComplete).setOnClickListener(this);
        // Runs once, after the first layout, and then unregisters itself.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams() ;
                // removeOnGlobalLayoutListener exists from API 16; older devices only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this) ;
                } else {
                    recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Lists taller than 110.8dp are capped at that height and scroll inside it;
                // shorter lists keep their measured height.
                int maxHeight = DensityUtil.dp2px(110.8f);
                if (recyclerView.getHeight() > maxHeight) {
                    params.height = maxHeight ;
                }
                recyclerView.setLayoutParams(params);
            }
        });
    }
    private void setAdapter(){
        mAdapter = new WorkPaperAdapter(infos);
        recyclerView.setAdapter(mAdapter);
    }
    private void initRecy(){
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 10dp above and below each item, so two neighbouring items sit 20dp apart.
                int space = Utils.dip2px(parent.getContext(),10);
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = space;
                outRect.top = space;
            }
        });
        // 取消过度滚动效果
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }
    /**
     * Also hides the list's parent container when there are no mistakes, which is why it reads
     * infos.
     */
    private void initView() {
        setTitle("作业报告");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        writingScore = (TextView) findViewById(R.id.writingScore);
        writingScoreOption = (ViewGroup) findViewById(R.id.writingScoreOption);
        teacherReviews = (TextView) findViewById(R.id.teacherReviews);
        teacherReviewsOption = (ViewGroup) findViewById(R.id.teacherReviewsOption);
        commentEit = (EditText) findViewById(R.id.commentEit);
        ((View) recyclerView.getParent()).setVisibility(infos.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.teacherReviewsOptionA:
            case R.id.teacherReviewsOptionB:
            case R.id.teacherReviewsOptionC:
            case R.id.teacherReviewsOptionD:
                // Labels are fetched on first use with the "hw_level" type; the clicked view is
                // passed along so the choice is applied as soon as they arrive.
                if(teacherReviewsTexts == null || teacherReviewsTexts.size() <= 0){
                    getWritingScoreList("hw_level",v);
                } else {
                    teacherReview(v);
                }
                break;
            case R.id.writingScoreA:
            case R.id.writingScoreB:
            case R.id.writingScoreC:
            case R.id.writingScoreD:
                // Same lazy load for the handwriting grade, using the "font_level" type.
                if(writingTexts == null || writingTexts.size() <= 0){
                    getWritingScoreList("font_level",v);
                } else {
                    writingScore(v);
                }
                break;
            // Status "1" sends the work back for correction, which needs at least one mistake as
            // well as a grade and a review.
            case R.id.sendReform:
                if(infos == null || infos.size() == 0){
                    ToastUtils.showCenterToast("没有错误，不能发回改错");
                } else {
                    if(TextUtils.isEmpty(writingScoreText)){
                        ToastUtils.showCenterToast("请给该学生字迹评分");
                        return;
                    }
                    if(TextUtils.isEmpty(teacherReviewsText)){
                        ToastUtils.showCenterToast("请给该学生点评");
                        return;
                    }
                    publishHomework("1");
                }
                break;
            // Status "0" completes the correction and needs only the grade and the review.
            case R.id.sendComplete:
                if(TextUtils.isEmpty(writingScoreText)){
                    ToastUtils.showCenterToast("请给该学生字迹评分");
                    return;
                }
                if(TextUtils.isEmpty(teacherReviewsText)){
                    ToastUtils.showCenterToast("请给该学生点评");
                    return;
                }
                publishHomework("0");
                break;
        }
    }

    private void publishHomework(final String type){
        // finishedImageNum is 0 on a fresh send, so the dialog starts at 1 of the page count.
        showProgressDialog("正在上传批改中("+(finishedImageNum + 1)+"/"+ imageInfo.size() +")");
        // All uploads are queued at once; their responses may come back in any order, so
        // completion is decided by counting.
        for (int i = 0; i < imageInfo.size(); i++) {
            CorrectInfo info = imageInfo.get(i) ;
            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), info.filename);
            RequestBody sessionId = RequestBody.create(MediaType.parse("text/plain"), info.sessionId);
            // The page's error list is sent as a JSON part serialized by Gson.
            RequestBody erresJSON = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(info.erreList));
            RequestBody studentAccId = RequestBody.create(MediaType.parse("text/plain"), info.studentAccId);
            RequestBody imMsgId = RequestBody.create(MediaType.parse("text/plain"), info.imMsgId);
            // A page whose save failed has no drawing; it is sent without the "pngimg" part.
            File file = TextUtils.isEmpty(info.scrawlPath) ? null : new File(info.scrawlPath) ;
            MultipartBody.Part body = file == null ? null : MultipartBody.Part.createFormData("pngimg", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            // body is null for a page without a drawing, and the request is sent without that
            // part.
            CreateRequestEntity.getWebService().homeworkCorrectupload(body, filename, sessionId, erresJSON, studentAccId, imMsgId).enqueue(new Callback<BaseResult<Boolean>>() {
                @Override
                public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                    // A drawing that the server did not take keeps the report from completing.
                    if (ResultVerifier.isSucceed(response)) {
                        isSendImageFailed |= body != null && !response.body().data.booleanValue();
                    } else {
                        isSendImageFailed |= body != null;
                        ToastUtils.showCenterToast(ResultVerifier.serceErrers(response)) ;
                    }
                    // Every outcome is counted exactly once, so the round ends even when some
                    // uploads fail.
                    statisticsNum(this, type);
                }

                @Override
                public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                    ResultVerifier.systerErrers(t);
                    // A network failure counts against the round only when the page had a drawing
                    // attached.
                    isSendImageFailed |= body != null;
                    statisticsNum(this, type);
                }
            });
        }
    }
    /**
     * Counts every finished image upload, whether it succeeded or failed. When the count reaches
     * the number of images, it resets to 0 and the completion request is sent, unless a drawing
     * failed to upload. Example: with 3 images, the third callback brings it to 3, which equals 3,
     * so uploadData runs. The reset lets a later send count again from zero.
     */
    private void statisticsNum(Callback<BaseResult<Boolean>> callback,String type){
        synchronized (callback){
            finishedImageNum ++ ;
            // The number shown is one more than the finished count: with 3 pages, after the first
            // callback finishedImageNum is 1 and the dialog reads 2 of 3.
            setProgressDialogMessage("正在上传批改(" + (finishedImageNum + 1) + "/" + imageInfo.size() + ")");
            // Equality works because each callback adds exactly one.
            if(finishedImageNum == imageInfo.size()){
                finishedImageNum = 0;
                // The flag is cleared here so that the next send starts a clean round.
                if (isSendImageFailed) {
                    isSendImageFailed = false;
                    dismissProgressDialog();
                    ToastUtils.showCenterToast("批改图片上传失败，请重新发送");
                } else {
                    uploadData(type);
                }
            }
        }
    }
    /**
     * Sends the grade, the review, the trimmed free comment and the status in one request, and
     * only runs after every page upload has returned without a failed drawing.
     */
    private synchronized void uploadData(final String type){
        setProgressDialogMessage("正在上传...");
        RequestBody sessionIdBody = RequestBody.create(MediaType.parse("text/plain"), sessionId);
        RequestBody studentIdBody = RequestBody.create(MediaType.parse("text/plain"), studentId);
        RequestBody teacherReviewsTextBodyBody = RequestBody.create(MediaType.parse("text/plain"), teacherReviewsText);
        RequestBody writingScoreBody = RequestBody.create(MediaType.parse("text/plain"), writingScoreText);
        // The free comment is optional and may be sent as an empty string.
        RequestBody commentEitBody = RequestBody.create(MediaType.parse("text/plain"), commentEit.getText().toString().trim());
        RequestBody status = RequestBody.create(MediaType.parse("text/plain"), type);
        CreateRequestEntity.getWebService().homeworkCorrectComplete(sessionIdBody,studentIdBody,writingScoreBody,teacherReviewsTextBodyBody,commentEitBody,status).enqueue(new Callback<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    Boolean isSucceed = response.body().data ;
                    // When the server answers false, the dialog is already dismissed and the
                    // screen stays open with no message.
                    if(isSucceed){
                        ToastUtils.showCenterToast("批改完成");
                        Intent intent = new Intent() ;
                        // The caller receives 4 after a send back for correction and 2 after a
                        // completed correction.
                        intent.putExtra("key_result_correct_homework", type.equals("1") ? 4 : 2);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response)) ;
                }
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }
    private void writingScore(View view) {
        // The clicked child's position picks the label, so the third option takes
        // writingTexts.get(2); the list must be at least as long as the option group.
        writingScoreText = writingTexts.get(writingScoreOption.indexOfChild(view)) ;
        setWritingScoreOptionState(view);
        // The first child of each option view is the TextView whose text goes into the summary
        // line.
        setCommit((TextView) ((ViewGroup) view).getChildAt(0), "卷面字迹评分：", writingScoreText, writingScore);
    }
    private void teacherReview(View view) {
        teacherReviewsText = teacherReviewsTexts.get(teacherReviewsOption.indexOfChild(view)) ;
        setTeacherReviewsOptionState(view);
        setCommit((TextView) ((ViewGroup) view).getChildAt(0), "老师点评：", teacherReviewsText, teacherReviews);
    }
    private void getWritingScoreList(final String type, final View v){
        showProgressDialog("数据获取中...");
        CreateRequestEntity.getWebService().getDictByType(type).enqueue(new Callback<BaseResult<List<DictByType>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<DictByType>>> call, Response<BaseResult<List<DictByType>>> response) {
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)) {
                    // At least four labels are required, one for each of the four options; with
                    // fewer, nothing is stored and no message shows, so the next click fetches
                    // again.
                    if(response.body().data.size() >= 4){
                        // Any type other than "font_level" fills the review list.
                        if(type.equals("font_level")){
                            writingTexts = new ArrayList<>() ;
                            for (DictByType dictByType : response.body().data) {
                                writingTexts.add(dictByType.label) ;
                            }
                            writingScore(v);
                        } else {
                            teacherReviewsTexts = new ArrayList<>() ;
                            for (DictByType dictByType : response.body().data) {
                                teacherReviewsTexts.add(dictByType.label) ;
                            }
                            teacherReview(v);
                        }
                    }
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response)) ;
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<DictByType>>> call, Throwable t) {
                dismissProgressDialog();
                ResultVerifier.systerErrers(t);
            }
        });
    }
    /**
     * Builds the summary line as prefix, option text, a space and the label, with everything after
     * the prefix in red. Example: a 7-character prefix, option text "A" and a 1-character label
     * give a 10-character line with the colour span over characters 7 to 10.
     */
    private void setCommit(TextView textView,String commit,String text,TextView commitView){
        StringBuilder commitText = new StringBuilder() ;
        commitText.append(commit);
        commitText.append(textView.getText().toString().trim());
        commitText.append(" ");
        commitText.append(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(commitText.toString()) ;
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.app_red)), commit.length(), commitText.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commitView.setText(builder);
    }
    /**
     * Only the clicked option's TextView is marked selected; every other option in the group is
     * cleared, so one choice shows at a time.
     */
    private void setWritingScoreOptionState(View view){
        for (int i = 0; i < writingScoreOption.getChildCount(); i++) {
            View textView = ((ViewGroup) writingScoreOption.getChildAt(i)).getChildAt(0);
            textView.setSelected(view == writingScoreOption.getChildAt(i));
        }
    }
    /**
     * Same single selection for the review options.
     */
    private void setTeacherReviewsOptionState(View view){
        for (int i = 0; i < teacherReviewsOption.getChildCount(); i++) {
            View textView = ((ViewGroup) teacherReviewsOption.getChildAt(i)).getChildAt(0);
            textView.setSelected(view == teacherReviewsOption.getChildAt(i));
        }
    }
}
