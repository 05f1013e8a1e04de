/*
 * Shows notification messages in a pull-to-refresh list. onCreate finds the views, adds item
 * spacing, binds an adapter to the shared infos list, registers listeners and then issues the
 * first request, in that order because each step uses what the previous one created. Each request
 * replaces the list contents on success or shows the server's error toast on failure. It then ends
 * the refresh animation and shows the empty view when nothing is loaded. Load-more is switched
 * off, and both adapter callbacks do nothing on this screen.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.InfomMessageInfo;
import com.mellelia.teacher.data.resultInfo.MessageInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.MessageAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//通知消息 列表
public class InformActivity extends BaseActivity implements OnRefreshListener, MessageAdapter.MessageListener {

    private RecyclerView mRecyclerView;
    private List<MessageInfo> infos;
    private MessageAdapter mAdapter;
    /**
     * Only the first request shows the progress dialog. Later pull-to-refresh requests rely on the
     * header animation instead.
     */
    private boolean isFirstDownLoad = true;
    private View noData;
    private RefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        initView();
        initRecy();
        setAdapte();
        setListeners();
        request();
    }

    /**
     * Uses mAdapter, so this must run after setAdapte.
     */
    private void setListeners() {
        //不上拉加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mAdapter.setMessageListener(this);
    }

    /**
     * The adapter holds this same list instance. request changes it in place and then notifies the
     * adapter, so infos must not be reassigned to a new list.
     */
    private void setAdapte() {
        infos = new ArrayList<>();
        mAdapter = new MessageAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    //请求数据
    private void request() {
        if (isFirstDownLoad) {
            isFirstDownLoad = false;
            showProgressDialog("数据加载中...");
        }
        CreateRequestEntity.getWebService().getInfomMessageInfo().enqueue(new Callback<BaseResult<List<InfomMessageInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<InfomMessageInfo>>> call, Response<BaseResult<List<InfomMessageInfo>>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    infos.clear();
                    // Clearing first makes a refresh replace the old items instead of appending
                    // duplicates.
                    infos.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                // Passes the success flag so the header shows whether the refresh worked.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<InfomMessageInfo>>> call, Throwable t) {
                // The list is left untouched on failure, so items already loaded stay visible. The
                // empty view appears only if nothing was loaded before.
                ResultVerifier.systerErrers(t);
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(this, 15f)));
    }

    /**
     * Must run first in onCreate, because initRecy, setAdapte and setListeners all use the views
     * found here.
     */
    private void initView() {
        setTitle("通知消息");
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        noData = findViewById(R.id.noData);
        mSmartRefreshLayout = (RefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    /**
     * A pull-down runs the same request as the first load, without the progress dialog.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        request();
    }

    @Override
    public void onInformListener(int position) {

    }

    @Override
    public void onVerifyMessageEvent(int position, boolean isAgree) {

    }
}
