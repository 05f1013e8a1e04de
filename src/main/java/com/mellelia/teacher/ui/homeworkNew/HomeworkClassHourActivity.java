/*
 * Shows the homework list for one class-hour course, loaded from one of two endpoints, and opens
 * the student list for a tapped item. onCreate reads the intent extras, builds the views, creates
 * the adapter around the infos list, wires the listeners, and then calls requestData.
 * Pull-to-refresh calls requestData again. Both loaders refill the same infos instance that the
 * adapter holds, so the activity and the adapter always show one shared list. Tapping an item
 * passes its homework id, classes, student count and class name on to HomeworkStudentListActivity.
 */
package com.mellelia.teacher.ui.homeworkNew;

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
import com.mellelia.teacher.data.resultInfo.BaseHomeWorkInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkClassHourInfo;
import com.mellelia.teacher.data.resultInfo.HistoryHomeWorkOutsideInfo;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomeWorkAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 班课作业列表页
 */
public class HomeworkClassHourActivity extends BaseActivity implements HomeWorkAdapter.HomeworkListener ,OnRefreshListener{


    /**
     * Extra holding the serialized HistoryHomeWorkOutsideInfo; its id selects the list and its
     * name becomes the title.
     */
    public static final String KEY_CLASS_DATA = "key_class_data";
    public static final String KEY_CLASS_ID = "key_class_id";
    public static final String KEY_HOMEWORK_ID = "key_homework_id";
    public static final String KEY_CLASS_NAME = "key_class_name";

    private RecyclerView mRecyclerView;
    private HomeWorkAdapter mAdapter;
    private View noData;
    private SmartRefreshLayout mSmartRefreshLayout;
    private HistoryHomeWorkOutsideInfo data;

    /**
     * The same instance is handed to the adapter in setAdapter and is refilled in place, so it
     * must not be reassigned later.
     */
    private List<BaseHomeWorkInfo> infos;
    /**
     * Only the first load shows the progress dialog; later refreshes rely on the pull-down header
     * instead.
     */
    private boolean isFistdownLoad = true;
    /**
     * Read from the "tag" extra; it decides whether requestData loads current or historical
     * homework.
     */
    private String tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_class_hour);

        data = (HistoryHomeWorkOutsideInfo) getIntent().getSerializableExtra(KEY_CLASS_DATA);
        tag = getIntent().getStringExtra("tag");

        // initView must run first because initRecy and setAdapter use mRecyclerView, setAdapter
        // must come before setLisnters because that uses mAdapter, and requestData comes last once
        // everything is wired.
        initView();
        initRecy();
        setAdapter();
        setLisnters();
        requestData();
    }

    private void setLisnters() {
        mAdapter.setHomeworkListener(this);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    private void requestData() {
        if (isFistdownLoad) {
            showProgressDialog("数据加载中...");
            isFistdownLoad = false;
        }
        // Exactly "current_homework_tag" loads the current list; any other tag value loads the
        // history list.
        if (tag.equals("current_homework_tag")) {
            getNewList();
        } else {
            getOldList();
        }
    }

    private void getOldList() {
        CreateRequestEntity.getWebService().getHistoryHomeworkClassHourData(data.id).enqueue(new Callback<BaseResult<List<HistoryHomeWorkClassHourInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> call, Response<BaseResult<List<HistoryHomeWorkClassHourInfo>>> response) {
                // The refresh header is finished with the success flag so it can show the right
                // end state.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                if (ResultVerifier.isSucceed(response)) {
                    // Clearing and refilling keeps the list instance the adapter was built with,
                    // so notifyDataSetChanged sees the new rows.
                    infos.clear();
                    infos.addAll(response.body().data);
                    // The two loaders differ only in endpoint and in this flag, which tells the
                    // adapter whether the rows are historical.
                    mAdapter.setOld(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                // On an error the old rows stay in place, so the empty view appears only when
                // nothing has been loaded yet.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> call, Throwable t) {
                // A network failure keeps the current rows, ends the refresh as failed and always
                // closes the dialog.
                ResultVerifier.systerErrers(t);
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                mSmartRefreshLayout.finishRefresh(false);
                dismissProgressDialog();
            }
        });
    }


    private void getNewList() {
        CreateRequestEntity.getWebService().getNewHomeworkClassHourData(data.id).enqueue(new Callback<BaseResult<List<HistoryHomeWorkClassHourInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> call, Response<BaseResult<List<HistoryHomeWorkClassHourInfo>>> response) {
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                if (ResultVerifier.isSucceed(response)) {
                    infos.clear();
                    infos.addAll(response.body().data);
                    // Marks the rows as current homework, unlike the history loader.
                    mAdapter.setOld(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<HistoryHomeWorkClassHourInfo>>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                mSmartRefreshLayout.finishRefresh(false);
                dismissProgressDialog();
            }
        });
    }

    private void setAdapter() {
        infos = new ArrayList<>();
        mAdapter = new HomeWorkAdapter(infos);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        // Uses 15dp of spacing, converted to pixels for this screen's density, for both spacing
        // arguments.
        DividerSpaceItemDecoration decoration = new DividerSpaceItemDecoration(Utils.dip2px(this, 15)
                , Utils.dip2px(this, 15));
        mRecyclerView.addItemDecoration(decoration);
    }


    private void initView() {
        // Requires the KEY_CLASS_DATA extra, because its name is read before any view is set up.
        setTitle(data.name);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        noData = findViewById(R.id.noData);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);

        // Header and footer share the same light grey background; load-more is switched off later,
        // so the footer is not pulled into view.
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));

        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }


    /**
     * The current and history item callbacks do nothing here; only class-hour item taps lead
     * anywhere.
     */
    @Override
    public void onClickCurrentItemListener(int position) {

    }

    @Override
    public void onClickHistoryItemListener(int position) {

    }

    /**
     * 班课作业 item 点击事件
     * @param position
     */
    @Override
    public void onClickHistoryClassHourItemListener(int position) {
        // A click on a row that is being removed or rebound reports NO_POSITION, and indexing
        // infos with it would fail.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cast holds because both loaders fill infos only with HistoryHomeWorkClassHourInfo
        // items.
        HistoryHomeWorkClassHourInfo info = (HistoryHomeWorkClassHourInfo) infos.get(position);
        Intent intent = new Intent(this,HomeworkStudentListActivity.class);
        intent.putExtra(HomeworkStudentListActivity.KEY_HOMEWORK_ID,info.homeworkid);
        intent.putExtra(HomeworkStudentListActivity.KEY_CLASS_ID,info.toClasses);
        intent.putExtra(HomeworkStudentListActivity.KEY_CLASS_TOTAL_STUDENT_NUMBER,info.stuNum);
        intent.putExtra(HomeworkStudentListActivity.KEY_CLASS_NAME,info.className);
        startActivity(intent);
    }

    /**
     * smartRefreshLayout 刷新监听
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh goes through the same branch on tag, so it reloads whichever list was shown
        // first.
        requestData();
    }
}
