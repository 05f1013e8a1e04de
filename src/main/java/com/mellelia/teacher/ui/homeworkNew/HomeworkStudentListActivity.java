/*
 * Shows one homework for one class. The first row is built from the teacher's published IM
 * messages, the students' submissions follow, and a button resends the homework. The intent extras
 * supply the homework id, class id, class name and total student count. requestData fetches a
 * HomeworkInfo, rebuilds the shared infos list with the header first when present, and records how
 * many submissions came back, which getNotSubmitStudentNumber uses. The adapter reports a tapped
 * row through onRecordPosition, and when a child screen returns a result for request code 309,
 * that row's status is updated in place. MediaManager playback follows the activity lifecycle:
 * paused, resumed, then released.
 */
package com.mellelia.teacher.ui.homeworkNew;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.data.resultInfo.homework.HomeWork;
import com.mellelia.teacher.data.resultInfo.homework.HomeWorkPublishInfo;
import com.mellelia.teacher.data.resultInfo.homework.HomeWorkStateItem;
import com.mellelia.teacher.data.resultInfo.homework.HomeworkInfo;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomeworkStudentListAdapter;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学生作业列表页
 */
public class HomeworkStudentListActivity extends BaseActivity implements OnRefreshListener,
        HomeworkStudentListAdapter.HomeworkStudentListListener {

    /**
     * These keys are what HomeworkClassHourActivity fills when it opens this screen.
     */
    public static final String KEY_HOMEWORK_ID = "key_homework_id"; // 作业ID
    public static final String KEY_CLASS_ID = "key_class_id";
    public static final String KEY_CLASS_NAME = "key_class_name";
    public static final String KEY_CLASS_TOTAL_STUDENT_NUMBER = "key_class_tatal_student_number";

    private RecyclerView mRecyclerView;
    private HomeworkStudentListAdapter mAdapter;
    private View noData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView complete;

    /**
     * Holds an optional HomeWorkPublishInfo header at index 0 followed by the student items; it is
     * the same instance the adapter renders.
     */
    private List<HomeWork> infos;
    private boolean isFirstDownLoad = true;
    private String homeworkId;
    private String classId;
    private String className; // 班级名字
    private int studentTotalNumber; // 班级总人数
    /**
     * Set to the size of studentHWlist, so every returned student entry counts as submitted.
     */
    private int studentSubmitNumber; // 已提交作业人数
    /**
     * -1 means no tapped row is waiting for a result from a child screen.
     */
    private int mClickPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_student_list);
        homeworkId = getIntent().getStringExtra(KEY_HOMEWORK_ID);
        classId = getIntent().getStringExtra(KEY_CLASS_ID);
        className = getIntent().getStringExtra(KEY_CLASS_NAME);
        // Defaults to 0 when the extra is missing, which makes getNotSubmitStudentNumber return
        // -1.
        studentTotalNumber = getIntent().getIntExtra(KEY_CLASS_TOTAL_STUDENT_NUMBER, 0);

        initView();
        initRecy();
        setAdapter();
        setListeners();
        requestData();
    }

    private void setListeners() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mAdapter.setHomeworkStudentListListener(this);
        // The title-bar "complete" view is reused as the resend button, labelled in initView.
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeworkReplacement();
            }
        });
    }

    /**
     * 补发作业
     */
    private void homeworkReplacement() {
        // Resending only shows a toast; it does not reload the list, so the rows stay as they
        // were.
        showProgressDialog("补发作业中...");
        CreateRequestEntity.getWebService().homeworkReplacement(homeworkId, classId)
                .enqueue(new Callback<BaseResult<Boolean>>() {
                    @Override
                    public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                        if (ResultVerifier.isSucceed(response)) {
                            ToastUtils.showCenterToast("补发作业成功");
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                        ResultVerifier.systerErrers(t);
                        dismissProgressDialog();
                    }
                });
    }

    private void requestData() {
        if (isFirstDownLoad) {
            showProgressDialog("数据加载中...");
            isFirstDownLoad = false;
        }
        // Takes the class id first and the homework id second, the reverse of homeworkReplacement.
        CreateRequestEntity.getWebService().queryByClassIdAndHomeworkId(classId, homeworkId)
                .enqueue(new Callback<BaseResult<HomeworkInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResult<HomeworkInfo>> call, Response<BaseResult<HomeworkInfo>> response) {
                        mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                        if (ResultVerifier.isSucceed(response)) {
                            // A successful response with no data leaves both the rows and the
                            // submitted count untouched.
                            if (response.body().data != null) {
                                infos.clear();
                                // Reset before rebuilding, so a response without a student list
                                // leaves the count at 0 rather than at a stale value.
                                studentSubmitNumber = 0;
                                // The header is added only when there are published messages, and
                                // always at index 0, which the item decoration in initRecy relies
                                // on.
                                if (response.body().data.homeWork != null && response.body().data.homeWork.size() > 0) {
                                    HomeWorkPublishInfo publishInfo = getPublishInfo(response.body().data.homeWork,response.body().data.status);
                                    infos.add(publishInfo);
                                }
                                if (response.body().data.studentHWlist != null && response.body().data.studentHWlist.size() > 0) {
                                    infos.addAll(response.body().data.studentHWlist);
                                    studentSubmitNumber = response.body().data.studentHWlist.size();
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                        // Evaluated on errors too, so existing rows keep the empty view hidden.
                        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseResult<HomeworkInfo>> call, Throwable t) {
                        // A network failure ends the refresh as failed but keeps the current rows
                        // and counts.
                        mSmartRefreshLayout.finishRefresh(false);
                        ResultVerifier.systerErrers(t);
                        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                        dismissProgressDialog();
                    }
                });
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        mAdapter = new HomeworkStudentListAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The adapter position, not the child index, is used so that the margins match the
                // infos entry.
                int position = parent.getChildAdapterPosition(view);
                // A header row at position 0 gets no margins and spans the full width.
                if (position == 0 && infos.get(position).isHeader) {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                } else {
                    int space = Utils.dip2px(parent.getContext(), 15);
                    outRect.left = space;
                    outRect.right = space;
                    // Each card gets 15dp on top, and only the last one gets 15dp below; with 3
                    // rows, position 2 satisfies 2 + 1 == 3 and gets the bottom gap, while
                    // position 1 gets 0.
                    outRect.bottom = (position + 1 == infos.size()) ? space : 0;
                    outRect.top = space;
                }
            }
        });
    }


    private void initView() {
        setTitle(className);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        noData = findViewById(R.id.noData);
        complete = findViewById(R.id.complete);
        complete.setVisibility(View.VISIBLE);
        complete.setText("补发作业");
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);

        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));

        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    /**
     * 构建老师发布的作业
     */
    private HomeWorkPublishInfo getPublishInfo(List<HomeWorkIM> messageList,int status) {

        HomeWorkPublishInfo info = new HomeWorkPublishInfo();
        // Any status other than 1 leaves the homework marked as still active.
        info.isHoomworkAbort = status == 1; // 作业状态,作业终止
        List<String> imgsUrl = new ArrayList<>();
        // Messages are read in order. sessionId and the text and audio fields are overwritten by
        // each later match, so the last one wins, while image URLs accumulate. For example, the
        // messages text, image, image, text give the content of the second text and two image
        // URLs.
        for (int i = 0; i < messageList.size(); i++) {
            IMMessage message = messageList.get(i);
            info.sessionId = (String) message.getRemoteExtension().get("sessionId");
            if (message.getMsgType() == MsgTypeEnum.text) {
                info.homeworkContent = message.getContent();
            } else if (message.getMsgType() == MsgTypeEnum.audio) {
                info.homeworkAudioUrl = ((AudioAttachment) message.getAttachment()).getUrl();
                info.homeworkAudioDuration = ((AudioAttachment) message.getAttachment()).getDuration();
            } else if (message.getMsgType() == MsgTypeEnum.image) {
                imgsUrl.add(getImageUrl(message));
            }
        }
        info.homeworkImageUrls = imgsUrl;

        return info;
    }

    /**
     * Prefers the local file path, then the remote URL, then the thumbnail path, and returns an
     * empty string when all three are empty.
     */
    private String getImageUrl(IMMessage message) {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();
        String url = fileAttachment.getUrl();
        if (!TextUtils.isEmpty(path)) {
            return path;
        } else if (!TextUtils.isEmpty(url)) {
            return url;
        } else if (!TextUtils.isEmpty(thumbPath)) {
            return thumbPath;
        }
        return "";
    }

    /**
     * smartRefreshLayout刷新监听
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 309 is handled, and the row to update is the one recorded by
            // onRecordPosition.
            if (requestCode == 309) {
                if (infos != null && mClickPosition != -1) {
                    // The size check guards against the list having been reloaded to fewer rows
                    // while the child screen was open.
                    if (infos.size() > mClickPosition && mAdapter != null && data != null) {
                        // The cast assumes the tapped row is a student item and not the header.
                        HomeWorkStateItem item = (HomeWorkStateItem) infos.get(mClickPosition);
                        // Defaults to the current status, so a result without this extra changes
                        // nothing and triggers no redraw.
                        int tempStatus = data.getIntExtra("key_result_correct_homework", item.getStatus());
                        if (tempStatus != item.getStatus()) {
                            item.setStatus(tempStatus);
                            mAdapter.notifyItemChanged(mClickPosition);
                        }
                    }
                }
                // Cleared whether or not an update happened, so a later result cannot reuse an old
                // position.
                mClickPosition = -1;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen goes away, so audio started from this list
        // does not outlive it.
        MediaManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any playing homework audio while the screen is not in the foreground; onResume
        // continues it.
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    /**
     * 获取点击的 item position
     *
     * @param position
     */
    @Override
    public void onRecordPosition(int position) {
        // Called by the adapter before it opens a child screen for a row, so onActivityResult
        // knows which row to refresh.
        mClickPosition = position;
    }

    /**
     * 告诉adapter  未提交作业人数
     *
     * @return
     */
    @Override
    public int getNotSubmitStudentNumber() {
        // For example, with 40 students and 12 submissions the result is 28. With 0 submissions it
        // equals the total, and -1 is returned instead, which also happens when both numbers are
        // 0.
        int unSubmitStudent = studentTotalNumber - studentSubmitNumber;
        if (unSubmitStudent == studentTotalNumber) {
            return -1;
        }
        return unSubmitStudent;
    }
}
