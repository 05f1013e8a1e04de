/*
 * Lists verify messages, which the user can agree to or ignore, in a pull-to-refresh list. It
 * counts entries whose status is 0 as unread. The adapter's agree and ignore callback sends type 1
 * or 2 to the server. On success, the item's status is updated, agreed items are removed, the
 * unread count drops by one, and the count is set as the activity result for MessageActivity.
 * Screen setup follows the same order as the notification list: views, spacing, adapter,
 * listeners, then the first request.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.MessageInfo;
import com.mellelia.teacher.data.resultInfo.VerifyMessageInfo;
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

//验证消息 列表
public class VerifyMessageActivity extends BaseActivity implements OnRefreshListener, MessageAdapter.MessageListener {

    /**
     * MessageActivity reads the returned unread count under this key.
     */
    public static final String KEY_VERIFY_MESSAGE_NUMBER = "key_verify_message_number";//未验证消息数量

    private RecyclerView mRecyclerView;
    private List<MessageInfo> infos;
    private MessageAdapter mAdapter;
    private boolean isFirstDownLoad = true;
    private View noData;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Recomputed from the statuses on each successful load. It is decremented after each
     * successful agree or ignore and on each onInformListener call, but only the agree or ignore
     * path reports it as a result.
     */
    private int unReadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_message);
        initView();
        initRecy();
        setAdapte();
        setListeners();
        request();
    }

    private void initView() {
        setTitle("验证消息");
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        noData = findViewById(R.id.noData);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(this, 15f)));
    }

    private void setAdapte() {
        infos = new ArrayList<>();
        mAdapter = new MessageAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners() {
        //不上拉加载
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mAdapter.setMessageListener(this);
    }

    //请求数据
    private void request() {
        if (isFirstDownLoad) {
            isFirstDownLoad = false;
            showProgressDialog("数据加载中...");
        }
        CreateRequestEntity.getWebService().getVerifyMessageInfo().enqueue(new Callback<BaseResult<List<VerifyMessageInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<VerifyMessageInfo>>> call, Response<BaseResult<List<VerifyMessageInfo>>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    unReadNum = 0;
                    // Counts entries still at status 0. For example, statuses 0, 1, 0, 2 give
                    // unReadNum = 2.
                    for (VerifyMessageInfo info : response.body().data) {
                        if (info.status == 0)
                            unReadNum++;
                    }
                    // The list is typed as MessageInfo but filled with VerifyMessageInfo objects,
                    // which agreeOrReject checks for and casts back.
                    infos.clear();
                    infos.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<VerifyMessageInfo>>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
                mSmartRefreshLayout.finishRefresh(false);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        request();
    }

    /**
     * Rechecks the empty view and lowers the unread count when the adapter reports an item. No
     * result intent is set here.
     */
    @Override
    public synchronized void onInformListener(int position) {
        noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
        --unReadNum;
    }

    @Override
    public void onVerifyMessageEvent(int position, boolean isAgree) {
        // Maps agree to type 1 and ignore to type 2. The same number is stored as the item's
        // status on success.
        agreeOrReject(isAgree ? 1 : 2, position);
    }

    //同意或忽略加班请求
    private void agreeOrReject(final int type, final int position) {
        // Returns without a request when the position no longer falls inside the list.
        if (infos == null || infos.size() <= position)
            return;
        MessageInfo info = infos.get(position);
        // Only VerifyMessageInfo items carry the id the server call needs.
        if (!(info instanceof VerifyMessageInfo))
            return;
        final VerifyMessageInfo data = (VerifyMessageInfo) info;
        // Both callbacks dismiss this dialog.
        showProgressDialog("数据请求中...");
        CreateRequestEntity.getWebService().agreeOrRejectAddClass(data.id, type).enqueue(new Callback<BaseResult<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResult<Boolean>> call, Response<BaseResult<Boolean>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // The status becomes 1 or 2, so the item would no longer count as unread if
                    // the count were taken from this list again.
                    data.status = type;
                    // Agreed items leave the list, while ignored ones stay and are redrawn with
                    // the new status. The item is looked up again because the list can change
                    // while the request runs.
                    if (type == 1) {
                        int current = infos == null ? -1 : infos.indexOf(data);
                        if (current != -1) {
                            infos.remove(current);
                            mAdapter.notifyItemRemoved(current);
                            ToastUtils.showCenterToast("已同意");
                        }
                    } else {
                        mAdapter.notifyItemChanged(position);
                    }
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);

                    // Runs for both agree and ignore, once per successful server reply.
                    --unReadNum;

                    // A new result intent is set after each success, so the last one holds the
                    // latest count.
                    Intent intent = new Intent();
                    intent.putExtra(KEY_VERIFY_MESSAGE_NUMBER, unReadNum);
                    setResult(RESULT_OK, intent);
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<Boolean>> call, Throwable t) {
                // On failure the list, the item status and the count all stay unchanged.
                ResultVerifier.systerErrers(t);
                dismissProgressDialog();
            }
        });
    }

}
