/*
 * Runs the teacher's home screen: a header with name, slogan and avatar, and two tabs that list
 * either classes or one-to-one sessions, fetched from the server by type. initView must run before
 * initRecy, setAdapter and setListeners, because they use the views it finds. setAdapter must run
 * before setListeners, which registers on mAdapter. seClasses is the list mAdapter draws from, and
 * getClassInfo refills it in place; currentType, saved in the Bundle, selects both the tab and the
 * request. Results from child screens come back through onActivityResult: 300 re-reads the header,
 * 321 reloads the list, 306 patches one row.
 */
package com.mellelia.teacher.ui.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.Utils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.zennoza.zhuoxiao.basics.utils.recyview.DividerSpaceItemDecoration;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClassInfoBean;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.SeClass;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.adapter.HomePagerAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;
import com.mellelia.teacher.ui.common.view.CircleImageView;
import com.mellelia.teacher.ui.common.view.SlideDialog;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;
import com.mellelia.teacher.ui.setting.UserDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHompage extends Fragment implements MainFragmentRubsh, TabLayout.OnTabSelectedListener, SlideDialog.SlideDialogListener, OnRefreshListener, HomePagerAdapter.HomePagerListener, View.OnClickListener {

    /**
     * Type codes sent to getAllClassByUserId; tab 0 loads TYPE_ALL_CLASS and tab 1 loads
     * TYPE_ONE_TO_ONE.
     */
    public static final String TYPE_ALL_CLASS = "1";//全部班级
    public static final String TYPE_ONE_AND_CLASS = "0";//单人单班
    public static final String TYPE_ONE_TO_ONE = "2";//一对一

    /**
     * Bundle key under which onSaveInstanceState stores currentType and onCreate reads it back; it
     * holds the type string, not a tab index.
     */
    public final String KEY_HOME_PAPER_POSITION = "key_home_paper_position";
    private Context mContext;
    private TabLayout mTab;
    private TextView createClass;

    private RefreshLayout mSmartRefreshLayout;

    private RecyclerView mRecyclerView;

    private CircleImageView mHeaderImage;
    private TextView mTeacherName;
    private TextView mSlogan;

    private SlideDialog mSlideDialog;

    private View noClass;

    private FrameLayout parentView;

    private List<ClassInfoBean> seClasses;
    /**
     * Set true at the end of initView, so refresh() does nothing until the views it touches exist.
     */
    private boolean isLoadFragment = false;
    private HomePagerAdapter mAdapter;
    /**
     * This holds the type of the list last asked for, which the tab shows. It is saved across
     * state restore.
     */
    private String currentType = TYPE_ALL_CLASS;
    /**
     * The request in flight, kept so that getClassInfo can cancel it when a newer one starts.
     */
    private Call<BaseResult<List<SeClass>>> classCall;
    /**
     * Index of the row opened by onHomePagerListener, or -1; the 306 result uses it once and then
     * resets it.
     */
    private int mClickPosition = -1;
    /**
     * Makes the blocking progress dialog appear only for the first load; later loads show only the
     * refresh header.
     */
    private boolean isFirstRequestData = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getClassInfo casts this context to BaseActivity, so the host activity has to be one.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey(KEY_HOME_PAPER_POSITION))
            {
                // Restores the tab type after recreation, before onViewCreated uses it to pick the
                // tab and the first load.
                currentType = savedInstanceState.getString(KEY_HOME_PAPER_POSITION);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initRecy();
        setHeaderInfo();
        setAdapter();
        setListeners();
        // Posted so the tab is selected after layout, when setListeners has already registered the
        // tab listener. For type "2", selecting tab 1 fires onTabSelected, which loads that list.
        mTab.post(new Runnable() {
            @Override
            public void run() {

                // Any type other than TYPE_ALL_CLASS maps to tab 1.
                TabLayout.Tab tab =  mTab.getTabAt(currentType.equals(TYPE_ALL_CLASS ) ? 0 : 1);
                if(tab!=null)tab.select();
            }
        });

        // Tab 0 is already selected as the first tab added, so select() on it only reselects and
        // loads nothing; this call does the first load for that case.
        if(currentType.equals(TYPE_ALL_CLASS)){
            getClassInfo(currentType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_HOME_PAPER_POSITION,currentType);
    }

    private void initRecy() {
        // Spaces rows 10dp apart, converted to pixels for the screen density.
        mRecyclerView.addItemDecoration(new DividerSpaceItemDecoration(Utils.dip2px(mContext, 10.0F)));
        mRecyclerView.setHasFixedSize(true);
    }

    private void setAdapter() {
        seClasses = new ArrayList<>();
        // The adapter holds this same list instance, and getClassInfo clears and refills it before
        // notifying, so the field must not be reassigned.
        mAdapter = new HomePagerAdapter(seClasses);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListeners(){
        mAdapter.setHomePagerListener(this);
        mTab.addOnTabSelectedListener(this);

        ((View) mHeaderImage.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 300 makes onActivityResult re-read the header after the profile
                // screen returns OK.
                startActivityForResult(new Intent(mContext, UserDetailsActivity.class), 300);
            }
        });

        createClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the menu below the button; the chosen entry arrives in
                // onSlideDialogListener.
                mSlideDialog.showAsDropDown(createClass);
            }
        });
        mSlideDialog.setSlideDialogListener(this);

        // Only pull-down refresh is used, because each load replaces the whole list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(this);

        noClass.setOnClickListener(this);
    }


    private void initView(View view) {
        ((TextView) view.findViewById(R.id.action_text)).setText(getString(R.string.homepage));
        view.findViewById(R.id.action_button1).setVisibility(View.GONE);

        mTeacherName = (TextView) view.findViewById(R.id.tv_name);
        mSlogan = (TextView) view.findViewById(R.id.tv_slogan);
        mHeaderImage = (CircleImageView) view.findViewById(R.id.iv_header);

        mTab = (TabLayout) view.findViewById(R.id.tablayout);
        mTab.addTab(mTab.newTab().setText(getString(R.string.myclass)));
        mTab.addTab(mTab.newTab().setText(getString(R.string.myonebyone)));

        noClass = view.findViewById(R.id.noClass);
        parentView = (FrameLayout) view.findViewById(R.id.fl);
        createClass = (TextView) view.findViewById(R.id.complete);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout = (RefreshLayout) view.findViewById(R.id.mSmartRefreshLayout);

        ClassicsHeader headerView = new ClassicsHeader(mContext);
        ClassicsFooter footView = new ClassicsFooter(mContext);
        headerView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        footView.setBackgroundColor(Color.parseColor("#f8f8f8"));
        mSmartRefreshLayout.setRefreshHeader(headerView);
        mSmartRefreshLayout.setRefreshFooter(footView);

        createClass.setVisibility(View.VISIBLE);
        createClass.setText("+" + getString(R.string.creatclass));

        mSlideDialog = new SlideDialog(mContext);

        // Marks the views as ready for refresh().
        isLoadFragment = true;
    }

    private void setHeaderInfo(){
        // Reads the user from the DataState singleton each time, so calling this again after an
        // edit picks up the new name, slogan and photo.
        ClientUserInfo userInfo = DataState.getInstance().getUserInfo();
        // An empty slogan hides its view, and text is set only while it is visible; the name below
        // follows the same rule.
        mSlogan.setVisibility(TextUtils.isEmpty(userInfo.getSlogan()) ? View.GONE : View.VISIBLE);
        if (mSlogan.getVisibility() == View.VISIBLE) {
            mSlogan.setText(StringUtil.replaceBlank(userInfo.getSlogan()));
        }
        mTeacherName.setVisibility(TextUtils.isEmpty(userInfo.getUserName()) ? View.GONE : View.VISIBLE);
        if (mTeacherName.getVisibility() == View.VISIBLE) {
            mTeacherName.setText(StringUtil.replaceBlank(userInfo.getUserName()));
        }

        RequestOptions options = GlideOptions.getGlideRequestOptions()
                .error(R.drawable.setting_image_defauft_header)
                .placeholder(R.drawable.header_image_loading);

        // The placeholder shows while the avatar loads; on failure, the default header image is
        // shown instead.
        Glide.with(this).load(IpUtils.getImageUrl(userInfo.getPhotoUrl()))
                .apply(options)
                .into(mHeaderImage);
    }

    @Override
     public void refresh() {
        // Calls arriving before the fragment is attached or its views are built are dropped.
        if (isAdded() && isLoadFragment) {
            setHeaderInfo();
            getClassInfo(currentType);
        }
    }


    /**
     * 获取我的所有班级
     *
     * @param type (1：所有班级, 2：所有一对一）
     */
    private void getClassInfo(final String type) {
        // Only the first call shows the dialog, and the flag is cleared at once, so a later reload
        // never reopens it.
        if(isFirstRequestData){
            ((BaseActivity)mContext).showProgressDialog("数据加载中...");
            isFirstRequestData = false;
        }
        // A newer request replaces the one under way, so an older answer never lands; a switch to
        // the other type first clears the rows of the type before.
        if (classCall != null) classCall.cancel();
        if (!type.equals(currentType)) {
            seClasses.clear();
            mAdapter.notifyDataSetChanged();
        }
        currentType = type;
        classCall = CreateRequestEntity.getWebService().getAllClassByUserId(type);
        classCall.enqueue(new Callback<BaseResult<List<SeClass>>>() {
            @Override
            public void onResponse(Call<BaseResult<List<SeClass>>> call, Response<BaseResult<List<SeClass>>> response) {
                // A cancelled call was replaced by a newer one, so its answer must not touch the
                // dialog, the refresh header or the rows.
                if (call.isCanceled()) return;
                ((BaseActivity)mContext).dismissProgressDialog();
                // The refresh header is closed on every response, including error responses, and
                // shows which it was.
                mSmartRefreshLayout.finishRefresh(ResultVerifier.isSucceed(response));
                if (ResultVerifier.isSucceed(response)) {
                    seClasses.clear();
                    // The server's rows replace the old ones wholesale in the shared list.
                    seClasses.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.<List<SeClass>>serceErrers(response));
                }

                // An empty list brings the noClass view to the front. On failure, rows from an
                // earlier load of this type stay visible.
                parentView.bringChildToFront(seClasses.size() == 0 ? noClass : mRecyclerView);
                noClass.setVisibility(seClasses.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResult<List<SeClass>>> call, Throwable t) {
                // Same guard as in onResponse: a cancelled call that fails must not close the
                // dialog or the refresh header, which belong to the newer request.
                if (call.isCanceled()) return;
                ((BaseActivity)mContext).dismissProgressDialog();
                mSmartRefreshLayout.finishRefresh(false);
                ResultVerifier.<SeClass>systerErrers(t);
                parentView.bringChildToFront(seClasses.size() == 0 ? noClass : mRecyclerView);
                noClass.setVisibility(seClasses.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 300://修改用户信息
                    if (resultCode == Activity.RESULT_OK) {
                        setHeaderInfo();
                    }
                    break;
                case 321://新建班级（or 一对一）
                    if (data != null) {
                        // A missing extra counts as CREATE_CLASS. The list reloads only if the
                        // created kind matches the tab shown; a one-to-one made while the class
                        // tab shows loads nothing until tab 1 is selected.
                        int type = data.getIntExtra("key_return_class_type", CreateClassActivity.CREATE_CLASS);
                        if ((type == CreateClassActivity.CREATE_CLASS && currentType.equals(TYPE_ALL_CLASS)) || (type == CreateClassActivity.ONE_TO_ONE && currentType.equals(TYPE_ONE_TO_ONE))) {
                            getClassInfo(currentType);
                        }
                    }
                    break;
                case 306://考勤
                    if (data != null) {
                        // The saved index must still be inside the current list, which may have
                        // been refilled since the click; -1 means no row was opened.
                        if (seClasses != null && mAdapter != null && seClasses.size() > mClickPosition && mClickPosition != -1) {
                            SeClass info = (SeClass) seClasses.get(mClickPosition);
                            // Copies the sign-in screen's in-class flag into the row, defaulting
                            // to false, and redraws only that row.
                            info.setInClass(data.getBooleanExtra("key_result_student_sign_activity", false));
                            mAdapter.notifyItemChanged(mClickPosition);
                        }
                    }
                    // Reset even when no data came back, so a stale index is never reused.
                    mClickPosition = -1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions map to type codes; any other position is ignored.
        switch (tab.getPosition()) {
            case 0:
                getClassInfo(TYPE_ALL_CLASS);
                break;
            case 1:
                getClassInfo(TYPE_ONE_TO_ONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    //建班课
    //新建一对一
    @Override
    public void onSlideDialogListener(String text) {
        Intent intent = new Intent();
        // The menu text is compared with one literal label; every other text opens creation of a
        // one-to-one.
        intent.putExtra("key_create_class_type", text.equals("建班课") ? CreateClassActivity.CREATE_CLASS : CreateClassActivity.ONE_TO_ONE);
        intent.setClass(mContext, CreateClassActivity.class);
        startActivityForResult(intent, 321);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The type is unchanged, so getClassInfo keeps the old rows until the answer arrives.
        getClassInfo(currentType);
    }

    //点击item
    @Override
    public void onHomePagerListener(int position) {
        // Clicks on rows without an adapter position are ignored.
        if(position == RecyclerView.NO_POSITION)return;
        mClickPosition = position;
        Intent intent = new Intent();
        intent.setClass(mContext, StudentSignActivity.class);
        // The row and the current type go to the sign-in screen, and its result returns under
        // request code 306.
        intent.putExtra(StudentSignActivity.KEY_DAYA, (SeClass) seClasses.get(position) );
        intent.putExtra("key_current_type", currentType);
        startActivityForResult(intent, 306);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.noClass://点击新建按钮
                Intent intent = new Intent();
                // The empty-state view opens creation for the kind shown on the current tab; the
                // shared code 321 reloads the list on return.
                intent.putExtra("key_create_class_type", currentType.equals(TYPE_ALL_CLASS ) ? CreateClassActivity.CREATE_CLASS : CreateClassActivity.ONE_TO_ONE);
                intent.setClass(mContext, CreateClassActivity.class);
                startActivityForResult(intent, 321);
                break;
        }
    }
}
