/*
 * Lists the teacher's class records with pull-to-refresh and lets the user pick classes to send
 * homework to again. getClassInfo fetches the records, refills seClasses in place and notifies the
 * adapter. The adapter's ClassRecordListener callback then makes onRecordPosition rebuild
 * checkedClassIds from every checked item. The sendWork button is visible only while at least one
 * class is checked, and tapping it opens PublishHomeworkActivity in reissue mode with those IDs.
 */
package com.mellelia.teacher.ui.setting.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClassInfo;
import com.mellelia.teacher.data.resultInfo.ClassInfoBean;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomePagerAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.homepage.PublishHomeworkActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 班级记录
 */
public class ClassRecordActivity extends BaseActivity implements OnRefreshListener, HomePagerAdapter.ClassRecordListener, View.OnClickListener {

    private TextView sendWork;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View noData;
    private RecyclerView mRecyclerView;
    private HomePagerAdapter homePagerAdapter;
    /**
     * List handed to the adapter in setAdapter; it is cleared and refilled, never replaced.
     */
    private List<ClassInfoBean> seClasses;
    /**
     * IDs of checked ClassInfo items, rebuilt from scratch on each selection change and passed to
     * the publish screen.
     */
    private ArrayList<String> checkedClassIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_record);
        // Order matters: initView finds mRecyclerView and the refresh layout before initRecy,
        // setAdapter and setListeners use them.
        initView();
        initRecy();
        setAdapter();
        setListeners();
        // The dialog opened here is closed in both request callbacks.
        showProgressDialog("数据加载中...");
        getClassInfo();
    }

    private void setListeners() {
        // Only pull-down refresh is used; a footer is set, but load-more is turned off.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        sendWork.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendWork:
                Intent intent = new Intent(this, PublishHomeworkActivity.class);
                // Marks the publish screen as a reissue and passes the checked class IDs under
                // classid_list.
                intent.putExtra("key_is_reissue", true);
                intent.putExtra("classid_list", checkedClassIds);
                startActivity(intent);
                break;
        }
    }

    private void setAdapter() {
        seClasses = new ArrayList<>();
        homePagerAdapter = new HomePagerAdapter(seClasses);
        homePagerAdapter.setClassRecordListener(this);
        mRecyclerView.setAdapter(homePagerAdapter);
    }

    private void getClassInfo() {
        // Requests the records with the fixed argument "0"; the same call serves the first load
        // and every refresh.
        CreateRequestEntity.getWebService().getClassRecordByLoginName("0").enqueue(new Callback<BaseResult<List<ClassInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<ClassInfo>>> call, Response<BaseResult<List<ClassInfo>>> response) {
                dismissProgressDialog();
                // Ends the refresh animation with the success flag, so the header shows success or
                // failure.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                if (ResultVerifier.isSucceed(response)) {
                    seClasses.clear();
                    // The old contents are replaced only on success; an error leaves the previous
                    // list on screen.
                    seClasses.addAll(response.body().data);
                    homePagerAdapter.notifyDataSetChanged();
                    // The reloaded classes come unchecked, so the selection is rebuilt from them.
                    onRecordPosition(-1);
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }

                // The empty view depends on the list after the update, so a failed first load
                // shows it, while a failed refresh over existing data does not.
                noData.setVisibility(seClasses.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResult<List<ClassInfo>>> call, Throwable t) {
                dismissProgressDialog();
                // On a network failure the list is kept as it was and the header reports failure.
                mSmartRefreshLayout.finishRefresh(false);
                ResultVerifier.systerErrers(t);

                noData.setVisibility(seClasses.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void initRecy() {
        mRecyclerView.setHasFixedSize(true);
        // Space between items: 15dp converted to pixels.
        mRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(this, 15)));
    }

    private void initView() {
        setTitle(getString(R.string.setting_text_class_record));

        checkedClassIds = new ArrayList<>();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        noData = findViewById(R.id.noData);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        sendWork = findViewById(R.id.sendWork);
        ClassicsHeader headerView = new ClassicsHeader(this);
        ClassicsFooter footView = new ClassicsFooter(this);
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));

        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getClassInfo();
    }

    @Override
    public void onRecordPosition(int position) {
        // The position argument is not used; the whole list is scanned, so -1 works as a plain
        // recompute call.
        checkedClassIds.clear();
        for (ClassInfoBean classInfoBean : seClasses) {
            // Entries that are not ClassInfo are skipped; only ClassInfo carries isCheck and id.
            if (classInfoBean instanceof ClassInfo) {
                if (((ClassInfo) classInfoBean).isCheck) {
                    checkedClassIds.add(((ClassInfo) classInfoBean).id);
                }
            }
        }

        // The send button appears only when something is checked, so this screen never opens the
        // publish screen with an empty ID list.
        if (checkedClassIds.size() > 0) {
            sendWork.setVisibility(View.VISIBLE);
        } else {
            sendWork.setVisibility(View.GONE);
        }
    }
}
