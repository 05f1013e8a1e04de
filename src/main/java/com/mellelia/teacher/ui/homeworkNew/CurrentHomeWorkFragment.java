/*
 * Shows one homework list in a pull-to-refresh RecyclerView, in either the current or the history
 * mode chosen by the tag passed to getInstanses. onViewCreated builds the views and gives the
 * adapter the same list object that the network callbacks later clear and refill. It then fires
 * the first request, and pull-to-refresh and the parent's refresh() call requestData again. A tap
 * records the row position and opens a detail screen, and for current homework an OK result from
 * that screen removes the recorded row. Every successful reload resets the recorded position so a
 * late result cannot remove the wrong row.
 */
package com.mellelia.teacher.ui.homeworkNew;

import android.app.Activity;
import android.content.Context;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.CurrentHomeWorkOutsideInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.WebRestApi;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomeWorkAdapter;
import com.mellelia.teacher.ui.port.MainCallback;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works as a child of HomeWorkFragment, which creates one instance per tag and calls refresh()
 * through MainFragmentRubsh.
 */
public class CurrentHomeWorkFragment extends BaseFragment implements HomeWorkAdapter.HomeworkListener, MainFragmentRubsh, OnRefreshListener {

    /**
     * Argument key for the mode tag; the tag is compared with
     * HomeWorkFragment.CURRENT_HOMEWORK_TAG, and any other value selects history mode.
     */
    public static final String KEY_HOMEWORK_TAG = CurrentHomeWorkFragment.class.getCanonicalName()+"key_homework";

    public static final String KEY_CLASS_NAME = "key_class_name";
    public static final String KEY_HOMEWORK_ID = "key_homework_id";
    public static final String KEY_CLASS_ID = "key_class_id";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Same list instance the adapter holds, so it is only cleared and refilled, never reassigned.
     */
    private List<BaseHomeWorkInfo> infos;
    private HomeWorkAdapter mAdapter;
    private String tag;
    private View noData;
    /**
     * Set only at the end of onViewCreated; until then refresh() does nothing, because the views
     * and adapter do not exist yet.
     */
    private boolean isLoadWindow = false;
    /**
     * Position of the last tapped row, or -1 when none is recorded or a reload has made it stale.
     */
    private int mClickItemPosition = -1;

    /**
     * The tag is stored as a fragment argument so onAttach can read it again when the system
     * recreates the fragment.
     */
    public static CurrentHomeWorkFragment getInstanses(String tag) {
        CurrentHomeWorkFragment fragment = new CurrentHomeWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_HOMEWORK_TAG, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires creation through getInstanses; without arguments getArguments() returns null
        // here.
        tag = getArguments().getString(KEY_HOMEWORK_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_home_work, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initRecy needs the views from initView, setListeners needs mAdapter, and
        // requestData needs mAdapter and infos from setAdapter.
        initView(view);
        initRecy();
        setAdapter();
        setListeners();
        requestData();

        isLoadWindow = true;
    }

    private void setListeners() {
        mAdapter.setHomeworkListener(this);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    private void requestData() {
        // The progress dialog appears only for the first load of the history list; isFirstDownLoad
        // comes from BaseFragment and is cleared so later reloads show no dialog.
        if (isFirstDownLoad && !tag.equals(HomeWorkFragment.CURRENT_HOMEWORK_TAG)) {
            showProgressDialog("数据加载中...");
            isFirstDownLoad = false;
        }
        WebRestApi service = CreateRequestEntity.getWebService();

        if (tag.equals(HomeWorkFragment.CURRENT_HOMEWORK_TAG)) {
            currentHomework(service);
        } else {
            // Switches the adapter to its history style; this is set again on every history
            // request.
            mAdapter.setOld(true);
            historyHomework(service);
        }
    }

    /**
     * 历史作业
     *
     * @param service
     */
    private void historyHomework(WebRestApi service) {
        service.getHistoryHomeworkOutsideData().enqueue(new Callback<BaseResult<List<HistoryHomeWorkOutsideInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<HistoryHomeWorkOutsideInfo>>> call, Response<BaseResult<List<HistoryHomeWorkOutsideInfo>>> response) {
                synchronized (CurrentHomeWorkFragment.this) {
                    // Ends the header's refresh animation, reporting whether the reply succeeded.
                    mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                    if (ResultVerifier.isSucceed(response)) {
                        // Replaces the contents in place; on a failed reply the previous rows stay
                        // on screen.
                        infos.clear();
                        infos.addAll(response.body().data);
                        // A reloaded list may hold the rows in another order.
                        mClickItemPosition = -1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                    }
                    // The empty view follows the list size after every reply, so a failure with no
                    // earlier rows shows it, while a failure after a good load keeps the old rows
                    // visible.
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<HistoryHomeWorkOutsideInfo>>> call, Throwable t) {
                synchronized (CurrentHomeWorkFragment.this) {
                    mSmartRefreshLayout.finishRefresh(false);
                    // Lets ResultVerifier report the network failure; the list itself is left
                    // unchanged.
                    ResultVerifier.systerErrers(t);
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 最新作业
     *
     * @param service
     */
    private void currentHomework(WebRestApi service) {
        // Same handling as historyHomework, but for the current list, whose rows
        // onClickCurrentItemListener later casts to CurrentHomeWorkOutsideInfo.
        service.findHwPublishByuserId().enqueue(new Callback<BaseResult<List<CurrentHomeWorkOutsideInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<CurrentHomeWorkOutsideInfo>>> call, Response<BaseResult<List<CurrentHomeWorkOutsideInfo>>> response) {
                synchronized (CurrentHomeWorkFragment.this) {
                    mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                    if (ResultVerifier.isSucceed(response)) {
                        infos.clear();
                        infos.addAll(response.body().data);
                        // A reloaded list may hold the rows in another order.
                        mClickItemPosition = -1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                    }
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResult<List<CurrentHomeWorkOutsideInfo>>> call, Throwable t) {
                synchronized (CurrentHomeWorkFragment.this) {
                    mSmartRefreshLayout.finishRefresh(false);
                    ResultVerifier.systerErrers(t);
                    noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                    dismissProgressDialog();
                }
            }
        });
    }

    private void setAdapter() {
        // The adapter and this fragment share this one list; the callbacks mutate it and then
        // notify the adapter.
        infos = new ArrayList<>();
        mAdapter = new HomeWorkAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        // Current mode uses the one-argument spacing decoration, history mode the two-argument
        // one, both with 15 dp converted to pixels.
        mRecyclerView.addItemDecoration(tag.equals(HomeWorkFragment.CURRENT_HOMEWORK_TAG) ? new DividerSpaceItemDecoration(Utils.dip2px(mContext, 15)) : new DividerSpaceItemDecoration(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15)));
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        noData = view.findViewById(R.id.noData);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        mRecyclerView.setHasFixedSize(true);
        // Header and footer are both installed, though setListeners turns load-more off.
        ClassicsHeader headerView = new ClassicsHeader(getContext());
        ClassicsFooter footView = new ClassicsFooter(getContext());
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    /**
     * 点击当前作业
     *
     * @param position
     */
    @Override
    public void onClickCurrentItemListener(int position) {
        // Adapters report NO_POSITION for a row that is being removed or rebound; such taps are
        // ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        mClickItemPosition = position;
        ((MainCallback) mContext).onHomeworkRedPoint(false);
        // The cast holds only in current mode, where the list is filled with
        // CurrentHomeWorkOutsideInfo.
        CurrentHomeWorkOutsideInfo info = (CurrentHomeWorkOutsideInfo) infos.get(position);
        Intent intent = new Intent(mContext.getApplicationContext(), HomeworkStudentListActivity.class);
        intent.putExtra(KEY_CLASS_NAME, info.className);
        intent.putExtra(KEY_HOMEWORK_ID, info.homeworkid);
        intent.putExtra(KEY_CLASS_ID, info.toClasses);
        intent.putExtra("key_class_tatal_student_number", info.stuNum);
        // The request code must match the one checked in onActivityResult.
        startActivityForResult(intent, 308);
    }

    /**
     * 点击历史作业
     *
     * @param position
     */
    @Override
    public void onClickHistoryItemListener(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Recorded, but this screen is opened with startActivity, so no result comes back to
        // remove the row.
        mClickItemPosition = position;
        ((MainCallback) mContext).onHomeworkRedPoint(false);
        Intent i = new Intent();
        i.putExtra("tag", tag);
        i.setClass(mContext, HomeworkClassHourActivity.class);
        // Passes the whole history entry together with the mode tag to the class-hour screen.
        i.putExtra("key_class_data", ((HistoryHomeWorkOutsideInfo) infos.get(position)));
        startActivity(i);
    }

    @Override
    public void onClickHistoryClassHourItemListener(int position) {
        // Only records the position; no screen is opened here.
        mClickItemPosition = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 308) {
            // A refresh between the click and the reply resets the position, so no other row is
            // removed. The position is reset after use so a second result cannot remove another
            // row.
            if (mAdapter != null && infos != null && mClickItemPosition != -1 && infos.size() > mClickItemPosition) {
                // Example: with five rows and position 1 tapped, row 1 is removed,
                // notifyItemRemoved(1) animates it out, and four rows remain.
                infos.remove(mClickItemPosition);
                mAdapter.notifyItemRemoved(mClickItemPosition);
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                mClickItemPosition = -1;
            }
        }
    }

    @Override
    public void refresh() {
        // Ignored before the view exists or after the fragment is detached.
        if (isLoadWindow && isAdded()) {
            requestData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the same list; the callbacks call finishRefresh to stop the
        // header.
        requestData();
    }

}
