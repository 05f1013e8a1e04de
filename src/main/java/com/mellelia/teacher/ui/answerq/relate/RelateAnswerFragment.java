/*
 * Shows a list of answer sessions filtered by course, grade and date, and opens a chat screen when
 * one is tapped. Three drop-down selectors, each a three-column grid in a SelecSlideView, work the
 * same way: they mark the tapped entry, unmark the previously tracked one, update their button
 * label and store a filter value, then call requestData with all three current filters.
 * requestHeaderData fills the course and grade lists, which the selector adapters hold by
 * reference, and requestData replaces the answer list that mAdapter displays. The same pair of
 * requests runs on view creation, on pull-to-refresh and through the refresh() hook. Returning
 * from the chat with request code 305 updates the tapped item's favourite flag and count.
 */
package com.mellelia.teacher.ui.answerq.relate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.DateInfo;
import com.mellelia.teacher.data.resultInfo.RelateHeaderData;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.DateInfoAdapter;
import com.mellelia.teacher.ui.adapter.RelateAnswerAdaper;
import com.mellelia.teacher.ui.adapter.RelateScourseAdapter;
import com.mellelia.teacher.ui.answerq.chat.P2PChatActivity;
import com.mellelia.teacher.ui.common.view.SelecSlideView;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;
import com.mellelia.teacher.ui.utils.NimUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//关联答疑
public class RelateAnswerFragment extends BaseFragment implements View.OnClickListener, MainFragmentRubsh, RelateAnswerAdaper.RelateAnswerListener, OnRefreshListener {


    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<AnswerInfo> infos;
    private RelateAnswerAdaper mAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private DateInfoAdapter dateAdapter;
    private View rl;
    private SelecSlideView mDateWindow;
    private View noData;
    private boolean isShowWindow = false;
    /**
     * Grade and course lists are created once and handed to their adapters, so every later update
     * must change these same lists and then notify the adapter.
     */
    private ArrayList<RelateHeaderData.ScourseName> gradeNames;
    private RelateScourseAdapter gradeAdapter;
    private SelecSlideView gradeView;
    private List<RelateHeaderData.ScourseName> scourseNames;
    private RelateScourseAdapter scourseAdapter;
    private SelecSlideView scourseView;
    private TextView mClassName;
    /**
     * Index of the entry currently marked selected in each selector, used to unmark it when
     * another entry is tapped; each starts at 0.
     */
    private int mLastScoursePosition = 0;
    private int mLastGradePosition = 0;
    private int mLastDatePosition = 0;
    private TextView mDate;
    private TextView mGrade;
    /**
     * Current filter values sent with every list request; "-1" and CURRENT_DAY are the values used
     * before the user picks anything.
     */
    private String courseId = "-1";
    private String gradeid = "-1";
    private int idate = DateInfo.CURRENT_DAY;
    /**
     * Position of the last tapped answer, read back in collectOrCancle when the chat screen
     * returns.
     */
    private int mClickPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_relate_answer, container, false);
    }

    /**
     * @param view               根View
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView binds the views that the selectors, the adapter and the
        // listeners use, the selectors create the lists that requestHeaderData checks, and
        // setListeners needs mAdapter from setAdapter.
        initView(view);

        initDateSelector();
        initScourseSelector();
        initGredesSelector();
        initRecycle();
        setAdapter();
        setListeners(view);
        requestHeaderData();
        requestData(courseId, gradeid, idate);

        // Set only after setup, so refresh() calls that arrive before the view exists do nothing.
        isShowWindow = true;


    }

    private void setAdapter() {
        infos = new ArrayList<>();
        mAdapter = new RelateAnswerAdaper(infos);
        recyclerView.setAdapter(mAdapter);
    }

    private void initRecycle() {
        recyclerView.setHasFixedSize(true);
        // Adds a 15dp gap between rows, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(mContext, 15.0f)));
    }

    private void initDateSelector() {

        dateAdapter = new DateInfoAdapter();
        // The listener setter returns the adapter, so the adapter is configured and passed to the
        // popup in one expression.
        mDateWindow = new SelecSlideView(mContext, new GridLayoutManager(mContext, 3), dateAdapter.setOnDateItemListener(new DateInfoAdapter.DateItemListener() {
            @Override
            public void onDateItemListener(DateInfo info, int position) {


                // A tap on a row that is no longer bound to a position is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }


                info.isSele = true;
                dateAdapter.notifyItemChanged(position);
                // When the same entry is tapped again, it is only re-marked, so nothing is
                // cleared.
                if (mLastDatePosition != position) {

                    dateAdapter.getItemById(mLastDatePosition).isSele = false;
                    dateAdapter.notifyItemChanged(mLastDatePosition);

                }

                mLastDatePosition = position;
                mDate.setText(info.date);
                mDateWindow.dismiss();
                // The entry's stype becomes the date filter; for example, picking a "this week"
                // style entry replaces CURRENT_DAY in the next request.
                idate = info.stype;

                requestData(courseId, gradeid, idate);
            }
        }));
    }


    private void initGredesSelector() {

        gradeNames = new ArrayList<>();


        gradeAdapter = new RelateScourseAdapter(gradeNames);
        // Grade selector; it reuses the course adapter class but reads each entry's label and
        // value fields instead of name and id.
        gradeView = new SelecSlideView(mContext, new GridLayoutManager(mContext, 3), gradeAdapter.setRelateScourseListener(new RelateScourseAdapter.RelateScourseListener() {
            @Override
            public void onRelateScourseListener(RelateHeaderData.ScourseName info, int position) {


                if (position == RecyclerView.NO_POSITION) {
                    return;
                }


                // The tracked index is the marked entry's, set when the header lists load.
                info.isSele = true;
                gradeAdapter.notifyItemChanged(position);
                if (mLastGradePosition != position) {

                    gradeNames.get(mLastGradePosition).isSele = false;
                    gradeAdapter.notifyItemChanged(mLastGradePosition);

                }

                mLastGradePosition = position;
                // With a single grade, the button keeps the generic caption. Otherwise a pick of
                // "全部" or "其他" also shows the caption, and any other label is shown as is.
                if (gradeNames.size() == 1) {
                    mGrade.setText("年级");
                } else {
                    mGrade.setText(info.label.equals("全部") || info.label.equals("其他") ? "年级" : info.label);
                }
                gradeView.dismiss();
                // The entry's value is the grade filter sent to getRelateAnswerList.
                gradeid = info.value;
                requestData(courseId, gradeid, idate);


            }
        }));

    }

    private void initScourseSelector() {


        scourseNames = new ArrayList<>();
        scourseAdapter = new RelateScourseAdapter(scourseNames);
        // Course selector; it mirrors the grade selector but uses name and id.
        scourseView = new SelecSlideView(mContext, new GridLayoutManager(mContext, 3), scourseAdapter.setRelateScourseListener(new RelateScourseAdapter.RelateScourseListener() {
            @Override
            public void onRelateScourseListener(RelateHeaderData.ScourseName info, int position) {
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                info.isSele = true;
                scourseAdapter.notifyItemChanged(position);
                if (mLastScoursePosition != position) {

                    scourseNames.get(mLastScoursePosition).isSele = false;
                    scourseAdapter.notifyItemChanged(mLastScoursePosition);

                }
                mLastScoursePosition = position;
                // The button shows the generic caption for a single course or for "全部"/"其他";
                // otherwise it shows the picked course name.
                if (scourseNames.size() == 1) {
                    mClassName.setText("科目");
                } else {
                    mClassName.setText(info.name.equals("全部") || info.name.equals("其他") ? "科目" : info.name);
                }
                scourseView.dismiss();
                courseId = info.id;
                requestData(courseId, gradeid, idate);




            }
        }));

    }

    private void requestHeaderData() {
        // The header request is skipped only when both lists already hold entries and the shared
        // DataState flag reports no class change. An empty course or grade list, or a raised flag,
        // forces a reload.
        if (scourseNames.size() == 0 || gradeNames.size() == 0 || DataState.getInstance().isCorrelationAnswerIsClassNumChange()) {
        } else {
            return;
        }
        CreateRequestEntity.getWebService().getCourseAndGradeByUserId().enqueue(new Callback<BaseResult<RelateHeaderData>>() {
            @Override
            public void onResponse(Call<BaseResult<RelateHeaderData>> call, Response<BaseResult<RelateHeaderData>> response) {
                if (ResultVerifier.isSucceed(response)) {

                    // Both lists are cleared first, then the default entry is marked in the
                    // response and its index tracked. When there are several entries, the first one
                    // named "全部" or "其他" is selected. A single entry is selected by itself.
                    scourseNames.clear();
                    gradeNames.clear();
                    mLastScoursePosition = 0;
                    mLastGradePosition = 0;

                    // A null list in the response leaves that selector empty. With several entries
                    // and no "全部"/"其他", nothing is marked and the tracked index stays 0.
                    if (response.body().data.scourseName != null) {
                        if (response.body().data.scourseName.size() != 1) {
                            for (RelateHeaderData.ScourseName scourseName : response.body().data.scourseName) {
                                if (scourseName.name.equals("全部") || scourseName.name.equals("其他")) {
                                    scourseName.isSele = true;
                                    // indexOf finds the same object because the loop variable
                                    // comes from this list; for example, "全部" at the third slot
                                    // gives index 2.
                                    mLastScoursePosition = response.body().data.scourseName.indexOf(scourseName);
                                    break;
                                }

                            }
                        } else {
                            RelateHeaderData.ScourseName info = response.body().data.scourseName.get(0);
                            info.isSele = true;
                        }
                    }
                    if (response.body().data.gredesName != null) {
                        if (response.body().data.gredesName.size() != 1) {
                            for (RelateHeaderData.ScourseName scourseName : response.body().data.gredesName) {
                                if (scourseName.label.equals("全部") || scourseName.label.equals("其他")) {
                                    scourseName.isSele = true;
                                    mLastGradePosition = response.body().data.gredesName.indexOf(scourseName);
                                    break;
                                }
                            }
                        } else {
                            RelateHeaderData.ScourseName info = response.body().data.gredesName.get(0);
                            info.isSele = true;
                        }
                    }

                    // The change flag is cleared only after a successful load, so a failed request
                    // is retried on the next refresh.
                    DataState.getInstance().setCorrelationAnswerIsClassNumChange(false);
                    if (response.body().data.scourseName != null) scourseNames.addAll(response.body().data.scourseName);
                    if (response.body().data.gredesName != null) gradeNames.addAll(response.body().data.gredesName);
                    // Both adapters are notified after the lists are refilled, because they hold
                    // the same list objects.
                    gradeAdapter.notifyDataSetChanged();
                    scourseAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }

            @Override
            public void onFailure(Call<BaseResult<RelateHeaderData>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
            }
        });
    }


    private void requestData(String courseId, String gradeid, int idate) {

        // isFirstDownLoad comes from the base class; only the first request shows the blocking
        // progress dialog, and later ones rely on the refresh header.
        if (isFirstDownLoad) {
            showProgressDialog("数据加载中...");
            isFirstDownLoad = false;
        }

        CreateRequestEntity.getWebService().getRelateAnswerList(courseId, idate, gradeid).enqueue(new Callback<BaseResult<List<AnswerInfo>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<AnswerInfo>>> call, Response<BaseResult<List<AnswerInfo>>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // On success the list is replaced entirely. On error the previous items stay
                    // on screen.
                    infos.clear();
                    infos.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }

                // The empty view follows whatever the list holds after the response, so a failed
                // reload over existing items keeps the items visible.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                // Ends the pull-to-refresh animation with a success or failure state; this is also
                // called when no pull is in progress.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResult<List<AnswerInfo>>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
                // On a network failure the list is left unchanged, and only the empty view and the
                // refresh state are updated.
                noData.setVisibility(infos.size() == 0 ? View.VISIBLE : View.GONE);
                mSmartRefreshLayout.finishRefresh(false);
                dismissProgressDialog();
            }
        });
    }

    private void setListeners(View view) {
        view.findViewById(R.id.rl_search).setOnClickListener(this);
        mDate.setOnClickListener(this);
        mClassName.setOnClickListener(this);
        mGrade.setOnClickListener(this);
        mAdapter.setRelateAnswerListener(this);

        // Only pull-down refresh is used; the whole list arrives in one response.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);

    }


    private void initView(View view) {
        mGrade = (TextView) view.findViewById(R.id.btn_grade);
        mClassName = (TextView) view.findViewById(R.id.btn_className);
        mDate = (TextView) view.findViewById(R.id.btn_date);
        rl = view.findViewById(R.id.rl);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noData = view.findViewById(R.id.noData);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        ClassicsHeader headerView = new ClassicsHeader(getContext());
        ClassicsFooter footView = new ClassicsFooter(getContext());
        // Header and footer share the light grey background colour.
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_className: {
                // Each selector opens only when its list has entries; otherwise a toast tells the
                // user to create a class first.
                if (scourseNames != null && scourseNames.size() > 0) {
                    showSlideView(scourseView);
                } else {
                    ToastUtils.showCenterToast("请先去创建班级");
                }
            }
            break;
            case R.id.btn_date: {
                // The date picker needs at least one course or one grade, because either list
                // shows that a class exists.
                if ((scourseNames != null && scourseNames.size() > 0) || (gradeNames != null && gradeNames.size() > 0)) {
                    showSlideView(mDateWindow);
                } else {
                    ToastUtils.showCenterToast("请先去创建班级");
                }
            }
            break;
            case R.id.btn_grade: {
                if (gradeNames != null && gradeNames.size() > 0) {
                    showSlideView(gradeView);
                } else {
                    ToastUtils.showCenterToast("请先去创建班级");
                }
            }
            break;
        }
    }


    private void showSlideView(SelecSlideView pop) {
        // Every popup is anchored below the rl filter bar.
        pop.showAsDropDown(rl);
    }

    @Override
    public void refresh() {
        // isAdded guards against an update while the fragment is detached, and isShowWindow guards
        // against one before onViewCreated has finished.
        if (isAdded() && isShowWindow) {
            requestHeaderData();
            requestData(courseId, gradeid, idate);
        }
    }

    // 关联答疑所有跳转到聊天详情
    @Override
    public void onRelateAnswerListener(AnswerInfo info, int position) {

        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is stored so the result handler can find which item to update.
        mClickPosition = position;
        Intent intent = new Intent();
        intent.setClass(mContext, P2PChatActivity.class);
        intent.putExtra("account", info.studentid); // 聊天对象的accid,即username
        // Besides the chat partner and session id, the chat screen receives the current favourite
        // flag under "is_select", and it sends that key back with the result.
        intent.putExtra("customization", new DefaultP2PSessionCustomization());
        intent.putExtra("key_seid", info.id);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_select", info.collect);
        intent.putExtra("key_p2p_name_title", info.studentname);
        intent.putExtra("key_input_box_state", false);
        // An anchor message is built only when the answer has a questioning value; otherwise null
        // is passed.
        intent.putExtra("anchor", info.questioning == null ? null : NimUtils.createQuestionSessionIdUtiMesssage(info, NimUtils.ANSWER_QESTION_TYPE, info.id));
        // Request code 305 links this launch to the case handled in onActivityResult.
        startActivityForResult(intent, 305);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and results with no Intent, leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 305:
                    if (data == null) {
                        return;
                    }
                    collectOrCancle(data);
                    break;

            }
        }
    }

    private void collectOrCancle(Intent data) {
        // Relies on mClickPosition still pointing at the same item, since the list may be replaced
        // by a refresh in the meantime.
        AnswerInfo info = infos.get(mClickPosition);

        info.collect = data.getBooleanExtra("is_select", false);

        // The count moves by one with the returned flag, and it never goes below zero. For
        // example, a favourite count of 3 becomes 4 when the item is favourited, and a count of 0
        // stays 0 when it is unfavourited.
        if (info.collect) {
            info.favorite++;
        } else {
            info.favorite = info.favorite == 0 ? 0 : info.favorite - 1;
        }

        // Only the changed row is rebound.
        mAdapter.notifyItemChanged(mClickPosition);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull reloads the header lists when they are needed and always reloads the answer list
        // with the current filters.
        requestHeaderData();
        requestData(courseId, gradeid, idate);
    }
}
