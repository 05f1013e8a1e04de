/*
 * Shows the message history of one homework session as conversation groups and lets the teacher
 * open the correcting screen for the latest group. onCreate binds views, sets up pull-to-refresh,
 * reads the session, title and account from the launching intent, then fetches messages by session
 * id. Each load rebuilds the groups by folding consecutive messages with the same direction into
 * one HomeDetailInfo. The server status is stored in returnIntent as this activity's result, and a
 * non-zero status from the correcting screen replaces it before finishing. MediaManager playback
 * follows the activity's pause, resume and destroy.
 */
package com.mellelia.teacher.ui.homework;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.HomeDetailInfo;
import com.mellelia.teacher.data.resultInfo.HomeWorkIM;
import com.mellelia.teacher.data.resultInfo.HomeworkDetailInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomeworkListAdapter;
import com.mellelia.teacher.ui.adapter.viewholder.HomeworkListViewHolder;
import com.mellelia.teacher.ui.answerq.P2PRecord;
import com.mellelia.teacher.ui.audio.MediaManager;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.publish.HomeworkCorrectingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeworkDetailListActivity extends BaseActivity implements  OnRefreshListener, HomeworkListViewHolder.OnViewHideListener{

    private TextView mSubmit;

    private RecyclerView recyclerView;
    //矫正标记
    private static final int HOMEWORK_CORRECT_REQUNET = 310;
    private Intent returnIntent = new Intent();
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_list);
        // Order matters here: views must be found before refresh and listener setup use them,
        // initData supplies sessionId and record, and setAdapter creates infos and mAdapter before
        // the response callback writes to them.
        initView();
        initRefreshView();
        setListeners();
        initData();
        setAdapter();
        requestData();
    }


    private HomeworkListAdapter mAdapter;
    private void setAdapter() {
        infos = new ArrayList<>();
        // infos is the list the adapter renders; requestData refills it in place and calls
        // notifyDataSetChanged, so it must not be replaced.
        mAdapter = new HomeworkListAdapter(infos, this);
        recyclerView.setAdapter(mAdapter);
    }



    private String sessionId;

    private String accid;

    private String title;

    private void initData() {
        sessionId = this.getIntent().getStringExtra("sessionid");
        title = this.getIntent().getStringExtra("title");
        accid = this.getIntent().getStringExtra("accid");
        record = new P2PRecord();
        setTitle(title);
    }


    private void setListeners() {
        mSubmit.setOnClickListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
    }

    private void initRefreshView() {
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);

        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));

        smartRefreshLayout.setRefreshHeader(headerView);
        smartRefreshLayout.setRefreshFooter(footView);
        // Only pull-down refresh is used; loading more is disabled.
        smartRefreshLayout.setEnableLoadMore(false);
    }



    private void initView() {

        recyclerView = (RecyclerView) findViewById(R.id.list);
        mSubmit = (TextView) findViewById(R.id.submit);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
    }


    private boolean isFirst = true;


    private void requestData() {
        // The progress dialog appears on the first load only; later loads come from
        // pull-to-refresh, which shows its own header.
        if (isFirst) {
            isFirst = false;
            showProgressDialog("数据获取中...");
        }
        CreateRequestEntity.getWebService().getHomeworkMsgBySessionId(sessionId).enqueue(new Callback<BaseResult<HomeworkDetailInfo>>() {
            @Override
            public void onResponse(Call<BaseResult<HomeworkDetailInfo>> call, Response<BaseResult<HomeworkDetailInfo>> response) {
                // Ends the refresh animation with the success flag, whether or not the body holds
                // any messages.
                smartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                dismissProgressDialog();
                if (ResultVerifier.isSucceed(response)){
                    mStatus = response.body().data.statu;
                    // The status is stored as the activity result before the list is checked, so
                    // even an empty reply updates what the caller receives.
                    returnIntent.putExtra("key_result_correct_homework", mStatus);
                    setResult(RESULT_OK, returnIntent);
                    List<HomeWorkIM> nim = response.body().data.list;
                    if (null == nim || nim.size() <= 0){
                        ToastUtils.showCenterToast("服务器异常");
                        return;
                    }
                    // Grouping state is reset so that sortMessage starts a fresh first group
                    // instead of appending to the previous load.
                    detailInfos.clear();
                    info = null;
                    direct = MsgDirectionEnum.Out;
                    for (HomeWorkIM imMessage : nim){
                        imMessage.setP2PRecord(record);
                    }
                    for (HomeWorkIM imMessage : nim){
                        MsgDirectionEnum msgD = imMessage.getDirect();
                    }
                    for (HomeWorkIM imMessage : nim){
                        // Messages are grouped in server order, and sortMessage relies on that
                        // order to spot direction changes.
                        sortMessage(imMessage);
                    }
                    infos.clear();
                    if (detailInfos != null && detailInfos.size() > 0){
                        // Only the first group is flagged, and it counts as the teacher's
                        // published homework when it was sent outward.
                        HomeDetailInfo item = detailInfos.get(0);
                        item.isTeacherPublishHomework = item.direct == MsgDirectionEnum.Out;
                    }

                    infos.addAll(detailInfos);
                    getGoneList(infos);
                    mAdapter.notifyDataSetChanged();
                    // The submit button shows only when the status is 1 or 5 and the last group is
                    // incoming and not the published homework.
                    mSubmit.setVisibility((mStatus == 1 || mStatus == 5) && infos.size() > 0 && !infos.get(infos.size() - 1).isTeacherPublishHomework && infos.get(infos.size() - 1).direct == MsgDirectionEnum.In ? View.VISIBLE : View.GONE);
                    Log.e("参数", new Gson().toJson(infos));
                }else {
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

    private void getGoneList(List<HomeDetailInfo> infos) {
        // With fewer than three groups, hashMap is left as it was; otherwise it is rebuilt.
        if (null != infos && infos.size()<3){
            return;
        }
        hashMap = new HashMap<>();
        int sumSzie = infos.size();
        // Every index except the first two and the last is stored, keyed and valued by itself; for
        // 5 groups that gives {2, 3}.
        for (int i=0;i<sumSzie;i++){
            if (i==0||i==1||i==(sumSzie-1)){
            }else {
                hashMap.put(i, i);
            }
        }
        mAdapter.setIntegerMap(hashMap);
    }

    private Map<Integer,Integer> hashMap;
    @Override
    public void onViewHideClick(boolean isCheck) {
        // When checked, the adapter gets an empty map; when unchecked, the saved indices are
        // restored. Afterwards only rows whose index is in hashMap are refreshed.
        if (isCheck){
            mAdapter.setIntegerMap(new HashMap<Integer, Integer>());
        }else {
            mAdapter.setIntegerMap(hashMap);
        }
        for (int i=0;i< detailInfos.size();i++){
            if (hashMap.containsKey(i)){
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    private int position;
    private HomeDetailInfo info;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private List<HomeDetailInfo> detailInfos = new ArrayList<>();
    private List<HomeDetailInfo> infos;
    private P2PRecord record;


    public void sortMessage(IMMessage imMessage){

        // Consecutive messages with the same direction share one HomeDetailInfo, and a change of
        // direction opens a new group. Starting from direct Out with no group, the sequence Out,
        // Out, In, Out yields three groups holding two, one and one messages.
        if (direct != imMessage.getDirect()){
            info = new HomeDetailInfo(detailInfos.size());
            detailInfos.add(info);
            position = info.position;
            info.direct = imMessage.getDirect();
        }else {
            // This handles a first message that is outgoing: its direction matches the initial
            // Out, but no group exists yet.
            if (null == info){
                info = new HomeDetailInfo(detailInfos.size());
                detailInfos.add(info);
                position = info.position;
                info.direct = direct;
            }
        }

        direct = info.direct;
        if (imMessage.getMsgType() == MsgTypeEnum.text){

            String text =  imMessage.getContent();
            if (!TextUtils.isEmpty(text)){
                // Texts carrying any of the comment labels, with either a full-width or an ASCII
                // colon, are treated as feedback. Error-reason texts and texts containing &/ go to
                // the error list, and the rest replace evaluate. Unlabelled text replaces answer,
                // so the last such text in a group wins.
                if (text.contains("错题原因：") || text.contains("作业点评：") || text.contains("书写评分：") || text.contains("老师批语：") || text.contains("错题原因:") || text.contains("作业点评:") || text.contains("书写评分:") || text.contains("老师批语:") ){
                    if (text.contains("错题原因：") || text.contains("错题原因:") || text.contains("&/")){
                        info.errorContents.add(text);
                    }else {
                        info.evaluate = text;
                    }
                }else {
                    info.answer = text;
                }
            }
        }else if (imMessage.getMsgType() == MsgTypeEnum.audio){
            // The audio path is chosen the same way as an image path, and a later audio in the
            // same group overwrites both the URL and the duration.
            info.audioUrl = getImageUrl(imMessage);
            MsgAttachment attachment = imMessage.getAttachment();
            if (attachment instanceof AudioAttachment) {
                info.audioDuration = ((AudioAttachment) attachment).getDuration();
            }
        }else if (imMessage.getMsgType() == MsgTypeEnum.image){
            info.imageUrls.add(getImageUrl(imMessage));
            // position is set to info.position whenever a group is created, so image messages are
            // kept in the group's messages list, which onClick passes to the correcting screen.
            if (position == info.position){
                info.messages.add(imMessage);
            }
        }
    }

    private String getImageUrl(IMMessage imMessage){
        // Requires a FileAttachment and picks the local path, then the remote URL, then the
        // thumbnail path, returning an empty string when all are empty. This order differs from
        // the one the photo browser uses in HomeWorkDetailAdapter.
        FileAttachment fileAttachment = (FileAttachment) imMessage.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();
        String url = fileAttachment.getUrl();
        if (!TextUtils.isEmpty(path)){
            return path;
        }else if (!TextUtils.isEmpty(url)){
            return url;
        }else if (!TextUtils.isEmpty(thumbPath)){
            return thumbPath;
        }
        return "";
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is tied to the activity lifecycle: paused in onPause, resumed in onResume and
        // released here.
        MediaManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaManager.resume();
    }

    private int mStatus;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (HOMEWORK_CORRECT_REQUNET == requestCode){
                // A status of 0 keeps the one already stored from the last response; either way
                // the result is set and the screen closes.
                int statu = data.getIntExtra("key_result_correct_homework", 0);

                if (0 != statu){
                    returnIntent.putExtra("key_result_correct_homework", statu);
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.submit) {
            // Nothing opens when there are no groups or when the last group holds no image
            // messages.
            if (infos.size() == 0 || infos.get(infos.size() - 1).messages.size() == 0) return;
            Intent intent = new Intent(this, HomeworkCorrectingActivity.class);
            // The last group's image messages are passed as a Serializable extra, along with the
            // account and session ids, and the reply comes back to onActivityResult under request
            // code 310.
            intent.putExtra("key_homework_im_params", (Serializable) infos.get(infos.size() - 1).messages);
            intent.putExtra("key_account_id", accid);
            intent.putExtra("key_session_id", sessionId);

            startActivityForResult(intent, HOMEWORK_CORRECT_REQUNET);
        }
    }
}
