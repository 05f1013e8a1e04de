/*
 * Loads the messages of one homework session from the web service, regroups them into titled
 * sections and shows them in a grid. When the latest incoming images can be graded, it offers a
 * submit button that opens the grading screen. The flow runs from onCreate to requestData, then
 * onResponse, onLoadMessages and sortMessages. sortMessages reads mStatus and fills newsMsgs, and
 * pigai later sends newsMsgs on. One returnIntent carries the server status back to the caller and
 * is set as the result after every successful load, and again when grading returns.
 */
package com.mellelia.teacher.ui.homework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.data.resultInfo.HomeworkDetailInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.answerq.P2PRecord;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.homepage.FullyGridLayoutManager;
import com.mellelia.teacher.ui.publish.HomeworkCorrectingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWorkDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {


    private RecyclerView recyclerView;
    private TextView mSubmit;

    private HomeWorkDetailAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private String sessionId;
    private String accid;

    private String title;
    private boolean isFirst = true;

    /**
     * Homework status from the server. It has to be set before onLoadMessages runs, because
     * sortMessages reads it to decide whether submit is visible.
     */
    private int mStatus;

    private SmartRefreshLayout smartRefreshLayout;
    private List<IMMessage> filterMsgs, sortedMsgs;

    private P2PRecord record;
    /**
     * Filled by sortMessages with the incoming images of the last sender group, and read by pigai
     * to start grading.
     */
    private List<IMMessage> newsMsgs;

    private Intent returnIntent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail);
        recyclerView = findViewById(R.id.list);
        mSubmit = findViewById(R.id.submit);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);


        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        smartRefreshLayout.setRefreshHeader(headerView);
        smartRefreshLayout.setRefreshFooter(footView);
        // Only pull-to-refresh is used; every refresh reloads the whole session through onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);

        smartRefreshLayout.setOnRefreshListener(this);
        mSubmit.setOnClickListener(this);

        gridLayoutManager = new FullyGridLayoutManager(HomeWorkDetailActivity.this, HomeWorkDetailAdapter.GRIDSPAN_IMAGE);
        adapter = new HomeWorkDetailAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridMarginDecoration(HomeWorkDetailActivity.this, adapter));
        recyclerView.setAdapter(adapter);


        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span widths come from the adapter, so the adapter decides which items take the
                // full row and which share it.
                return adapter.getSpanSize(position);
            }
        });

        sessionId = getIntent().getStringExtra("sessionid");
        title = getIntent().getStringExtra("title");
        accid = getIntent().getStringExtra("accid");
        record = new P2PRecord();
        setTitle(title);
        requestData();
    }

    private void requestData() {
        // The progress dialog only appears on the first load; later refreshes rely on the pull
        // header instead.
        if (isFirst) {
            isFirst = false;
            showProgressDialog("数据获取中...");
        }

        CreateRequestEntity.getWebService().getHomeworkMsgBySessionId(sessionId)
                .enqueue(new Callback<BaseResult<HomeworkDetailInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResult<HomeworkDetailInfo>> call, Response<BaseResult<HomeworkDetailInfo>> response) {

                        // The header is told whether the load succeeded, so it shows the result
                        // and stops spinning on both paths.
                        smartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                        dismissProgressDialog();

                        if (ResultVerifier.isSucceed(response)) {

                            mStatus = response.body().data.statu;
                            returnIntent.putExtra("key_result_correct_homework", mStatus);
                            // The result is set before any sorting, so the caller gets the status
                            // even if the list turns out to be empty.
                            setResult(RESULT_OK, returnIntent);
                            List<HomeWorkIM> nim = response.body().data.list;

                            if (nim != null && nim.size() > 0) {

                                for (HomeWorkIM homeWorkIM : nim) {
                                    // Every message shares one P2PRecord instance.
                                    homeWorkIM.setP2PRecord(record);
                                }

                                for (HomeWorkIM homeWorkIM : nim) {
                                    MsgDirectionEnum en = homeWorkIM.getDirect();
                                }

                                //排列作业数据
                                List<IMMessage> tempItems = new ArrayList<>();
                                tempItems.addAll(nim);
                                // Only reached with a non-empty list, which sortMessages needs
                                // because it reads the first element.
                                onLoadMessages(tempItems);
                            } else {
                                // An empty list leaves whatever the adapter showed before.
                                ToastUtils.showCenterToast("服务器异常");
                            }
                        } else {
                            ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResult<HomeworkDetailInfo>> call, Throwable t) {
                        ResultVerifier.systerErrers(t);
                        dismissProgressDialog();
                        smartRefreshLayout.finishRefresh(false);
                    }
                });
    }

    private void onLoadMessages(List<IMMessage> messages) {
        filterMsgs = messages;
        sortedMsgs = sortMessages(messages);
        adapter.clear();
        // Clearing first keeps a refresh from adding the same messages twice.
        adapter.addAll(sortedMsgs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a display list from messages, which must be non-empty. It opens with a "作业内容" title,
     * then runs of messages with the same direction. A new section title is added whenever the
     * direction changes. Within each section, text comes before audio and audio before images, and
     * arrival order is kept within each type. It also tags images on the input messages in place
     * and fills newsMsgs.
     */
    private List<IMMessage> sortMessages(List<IMMessage> messages) {

        List<String> list = new ArrayList<>();
        list.add("学生作业");
        list.add("批改作业");

        // j, k, m: insert positions for text, audio and image messages in the current section;
        // n: image index within the section; o: image group counter, bumped when the sender changes
        int i = 0, j = 1, k = 1, m = 1, n = 0, o = 0;
        List<IMMessage> newMsgs = new ArrayList<>();
        // The title sits at index 0, which is why j, k and m start at 1.
        IMMessage msg = MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, new HWTitle("作业内容", 2));
        newMsgs.add(msg);

        MsgDirectionEnum status = messages.get(0).getDirect();

        int indicator = 0;
        while (i < messages.size()) {
            if (status != messages.get(i).getDirect()) {
                // Titles alternate between the two labels, starting with index 0. For example,
                // take text A (In), image B (In), text C (In) and audio D (Out), with D from a
                // different account. The first three give [title, A, C, B], because C is inserted
                // at j=2 ahead of B. D then adds a title, resets j, k and m to 5 and lands at
                // index 5, while o goes from 1 to 2.
                newMsgs.add(MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, new HWTitle(list.get(indicator), indicator)));
                j = newMsgs.size();
                k = newMsgs.size();
                m = newMsgs.size();
                n = 0;
                // The i == 0 check short-circuits before get(i - 1), which would fail at index −1.
                if (i == 0 || !messages.get(i - 1).getFromAccount().equals(messages.get(i).getFromAccount())) {
                    o++;
                }
                if (messages.get(i).getMsgType() == MsgTypeEnum.text) {
                    newMsgs.add(j, messages.get(i));
                    j = j + 1;
                    k = k + 1;
                    m = m + 1;
                } else if (messages.get(i).getMsgType() == MsgTypeEnum.audio) {
                    newMsgs.add(k, messages.get(i));
                    k = k + 1;
                    m = m + 1;
                } else if (messages.get(i).getMsgType() == MsgTypeEnum.image) {
                    messages.get(i).setPushContent(String.valueOf(n));
                    n++;
                    newMsgs.add(m, messages.get(i));
                    m = m + 1;
                    ((HomeWorkIM) messages.get(i)).setType(o);
                }
                status = messages.get(i).getDirect();
                // Switches the next section title to the other label.
                indicator = (indicator + 1) % 2;
            } else {
                // Same grouping rule as the branch above: o rises only when the sender account
                // differs from the previous message.
                if (i == 0 || !messages.get(i - 1).getFromAccount().equals(messages.get(i).getFromAccount())) {
                    o++;
                }
                if (messages.get(i).getMsgType() == MsgTypeEnum.text) {
                    newMsgs.add(j, messages.get(i));
                    j = j + 1;
                    k = k + 1;
                    m = m + 1;
                } else if (messages.get(i).getMsgType() == MsgTypeEnum.audio) {
                    newMsgs.add(k, messages.get(i));
                    k = k + 1;
                    m = m + 1;
                } else if (messages.get(i).getMsgType() == MsgTypeEnum.image) {
                    messages.get(i).setPushContent(String.valueOf(n));
                    n++;
                    newMsgs.add(m, messages.get(i));
                    m = m + 1;
                    ((HomeWorkIM) messages.get(i)).setType(o);
                }
            }
            i++;
        }

        newsMsgs = new ArrayList<>();
        for (IMMessage iMessage : newMsgs) {
            if (iMessage instanceof HomeWorkIM) {
                // Only images tagged with the final group counter o that came in (direction In)
                // are kept; these are the ones sent for grading.
                if (((HomeWorkIM) iMessage).getType() == o) {
                    if (iMessage.getMsgType() == MsgTypeEnum.image) {
                        if (iMessage.getDirect() == MsgDirectionEnum.In) {
                            newsMsgs.add(iMessage);
                        }
                    }
                }
            }
        }

        // Submit shows only when status is 1 or 5 and there is at least one image to grade.
        if (mStatus == 1 || mStatus == 5) {
            if (newsMsgs.size() > 0) {
                mSubmit.setVisibility(View.VISIBLE);
            } else {
                mSubmit.setVisibility(View.GONE);
            }
        } else {
            mSubmit.setVisibility(View.GONE);
        }
        return newMsgs;
    }

    private void pigai() {

        // Stops if there is nothing to grade.
        if (newsMsgs.size() == 0) {
            return;
        }

        Intent intent = new Intent(this, HomeworkCorrectingActivity.class);
        intent.putExtra("key_homework_im_params", (Serializable) newsMsgs);
        intent.putExtra("key_account_id", accid);
        intent.putExtra("key_session_id", sessionId);
        // Request code 310 is matched in onActivityResult.
        startActivityForResult(intent, 310);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit:
                pigai();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 310) {
            // A state of 0 means no value was returned, so the status from the last load stays in
            // returnIntent.
            int state = data.getIntExtra("key_result_correct_homework", 0);
            if (state != 0) {
                returnIntent.putExtra("key_result_correct_homework", state);
            }
            setResult(RESULT_OK, returnIntent);
            // Once grading returns OK, this screen closes and passes the updated status to its own
            // caller.
            finish();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads and re-sorts the whole session; no progress dialog appears because isFirst is
        // already false.
        requestData();
    }
}
