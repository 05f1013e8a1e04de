/*
 * Shows one list of answers, whose kind is chosen by the tag argument passed to getInstance: the
 * three tag constants of MyAnswerFragment each pick a different request. onViewCreated wires the
 * views, adapter and pull-to-refresh, then loads. requestData refills the infos list, which the
 * adapter shares by reference. Reloads come from pull-to-refresh, from refresh() called by the
 * parent, and from the chat page returning RESULT_OK. Tapping a row opens P2PChatActivity with
 * that item's details.
 */
package com.mellelia.teacher.ui.answerq.answer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoza.zhuoxiao.basics.BaseFragment;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.AnswerInfo;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.AnswerAdapter;
import com.mellelia.teacher.ui.answerq.chat.P2PChatActivity;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;
import com.mellelia.teacher.ui.utils.NimUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc : 我的答疑子Fragment，主要有 未作答、已被他人作答、已收藏
 *
 */
public class MyAnswerChildFragment extends BaseFragment implements MainFragmentRubsh, AnswerAdapter.AnswerListener, OnRefreshListener {

    public static final String KEY_ANSWER_TAG = "key_answer_tag";
    private String tag;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private List<AnswerInfo> infos;
    private AnswerAdapter mAdapter;
    private View noData;
    /**
     * Becomes true only after the first load starts, so refresh() calls that arrive before the
     * views, list and adapter exist are ignored.
     */
    private boolean isLoadWindow = false;

    /**
     * Set to the tapped row by onAnswerClick; -1 until a row is tapped.
     */
    private int mClickPosition = -1;

    public static MyAnswerChildFragment getInstance(String tag) {
        MyAnswerChildFragment f = new MyAnswerChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ANSWER_TAG, tag);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_answer_child, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the arguments Bundle built by getInstance; initRecy and requestData both read tag,
        // so it must be set first.
        tag = getArguments().getString(KEY_ANSWER_TAG);
        initView(view);
        initRecy();
        // The adapter must exist before setLisreners attaches this fragment to it.
        setAdapter();
        setLisreners();
        requestData();
        isLoadWindow = true;
    }

    private void setLisreners() {
        mAdapter.setAnswerListener(this);
        // Only pull-down refresh is enabled; every request asks for the same page, so there is no
        // paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    private void requestData() {
        // The progress dialog shows only while the inherited isFirstDownLoad flag is set and the
        // tab is not NOT_ANSWER. Clearing the flag keeps later reloads silent.
        if (isFirstDownLoad && !tag.equals(MyAnswerFragment.NOT_ANSWER)) {
            showProgressDialog("数据加载中...");
            isFirstDownLoad = false;
        }

        // User info is read only by the collect branch below.
        ClientUserInfo info = DataState.getInstance().getUserInfo();
        Call<BaseResult<List<AnswerInfo>>> call;

        // ALREADY_ANSWER requests status "3" and NOT_ANSWER status "1". Any other tag,
        // ALREADY_COLLECT in practice, requests the user's collected list. All three ask for page
        // 1.
        switch (tag) {
            case MyAnswerFragment.ALREADY_ANSWER:
                call = CreateRequestEntity.getWebService().getAnswerListInfo("-1", 1, "3");
                break;
            case MyAnswerFragment.NOT_ANSWER:
                call = CreateRequestEntity.getWebService().getAnswerListInfo("-1", 1, "1");
                break;
            default:
                call = CreateRequestEntity.getWebService().getCollectListInfo(info.getId(), "-1", 1);
                break;

        }

        call.enqueue(new Callback<BaseResult<List<AnswerInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<AnswerInfo>>> call, Response<BaseResult<List<AnswerInfo>>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // On success the rows are replaced wholesale, not appended. Since the adapter
                    // holds this same list, notifyDataSetChanged is enough.
                    infos.clear();
                    infos.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                // The empty view follows whatever infos holds after the update, so a failed reload
                // keeps earlier rows and hides it.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                // Called on every load, not only pull-downs; passing the success flag lets the
                // header show the outcome.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<AnswerInfo>>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                // On failure the previous rows stay and only the empty view and refresh state are
                // updated.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                mSmartRefreshLayout.finishRefresh(false);
                dismissProgressDialog();
            }
        });
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        // The collect tab gets the two-argument decoration with 15dp for each value; the other
        // tabs get the one-argument 15dp form.
        mRecyclerView.addItemDecoration(tag.equals(MyAnswerFragment.ALREADY_COLLECT) ? new DividerSpaceItemDecoration(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15)) :
                new DividerSpaceItemDecoration(Utils.dip2px(mContext, 15)));
    }

    private void setAdapter() {
        // Created once and mutated in place by requestData; replacing the reference would detach
        // it from the adapter.
        infos = new ArrayList<>();
        mAdapter = new AnswerAdapter(infos, tag);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        noData = view.findViewById(R.id.noData);
        mSmartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(getContext());
        ClassicsFooter footView = new ClassicsFooter(getContext());
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    @Override
    public void refresh() {
        // isAdded guards against a detached fragment, and isLoadWindow guards against calls before
        // onViewCreated finished.
        if (isAdded() && isLoadWindow) {
            requestData();
        }
    }

    @Override
    public void onAnswerClick(int position) {
        // Ignores taps when the list is empty or the adapter reports NO_POSITION.
        if (infos == null || infos.size() == 0 || position == RecyclerView.NO_POSITION) {
            return;
        }
        AnswerInfo info = infos.get(position);
        mClickPosition = position;
        Intent intent = new Intent();
        intent.setClass(mContext, P2PChatActivity.class);
        intent.putExtra("account", info.studentid);
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.putExtra("key_seid", info.id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The input box flag is false for status 3 and true for any other status.
        intent.putExtra("key_input_box_state", info.statusid == 3 ? false : true);
        intent.putExtra("is_select", info.collect);
        intent.putExtra("key_answer_status", info.statusid);
        // anchor is null when the item has no questioning content.
        intent.putExtra("anchor", info.questioning == null ? null : NimUtils.createQuestionSessionIdUtiMesssage(info, NimUtils.ANSWER_QESTION_TYPE, info.id));
        // 305: request code for the answer chat page
        startActivityForResult(intent, 305);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the chat page started with request code 305 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 305) {
            requestData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestData();
    }
}
