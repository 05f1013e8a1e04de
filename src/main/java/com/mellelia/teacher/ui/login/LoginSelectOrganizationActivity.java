/*
 * Lists the organizations from DataState.getUserInfos below an extra title row and switches to the
 * one the user taps. The tapped position minus one is stored as the organization index. The intent
 * extra then picks one of two flows: the login flow or an in-session switch. Each flow uses LoginT
 * for URLs that are non-empty and don't end in ":8099", and otherwise logs in directly through
 * WYLogin. The login flow saves the login flag, opens home and finishes both this screen and
 * LoginActivity. The in-session switch returns RESULT_OK to its caller.
 */
package com.mellelia.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.mellelia.teacher.MyApplication;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.adapter.LoginSelectOrganizationAdapter;
import com.mellelia.teacher.ui.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择登录机构
 */

public class LoginSelectOrganizationActivity extends BaseActivity implements LoginSelectOrganizationAdapter.LoginSelectOrganizationListener
{

    private RecyclerView recycler;
    private List<ClientUserInfo> infos;
    private LoginSelectOrganizationAdapter mAdapter;
    /**
     * Intent extra that selects the flow; it holds one of the two TYPE_ constants below.
     */
    public static final String KEY_SWITCH_ORGANIZATION_TYPE="key_switch_organization";
    public static final int TYPE_LOGIN_SWITCH_ORGANIZATION=0;
    public static final int TYPE_USER_SWITCH_ORGANIZATION=1;
    private int type;
    /**
     * Set only on the LoginT path; it is replaced on every tap that takes that path.
     */
    private LoginT loginT;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_select_organization);
        // The order matters: initView assigns recycler before setAdapter uses it, initData fills
        // infos before the adapter is built, and setListeners needs mAdapter.
        initView();
        initData();
        setAdapter();
        setListeners();
    }

    private void initData()
    {
        // A missing extra defaults to the login flow, which is also what
        // LoginUtil.skipSelectOrganization passes.
        type=getIntent().getIntExtra(KEY_SWITCH_ORGANIZATION_TYPE,TYPE_LOGIN_SWITCH_ORGANIZATION);
        // Entries are copied into a new list, so inserting the title row leaves DataState's list
        // unchanged; the ClientUserInfo objects themselves are shared.
        infos=new ArrayList<>();
        List<ClientUserInfo> userInfos= DataState.getInstance().getUserInfos();
        if(userInfos!=null&&userInfos.size()>0)
        {
            infos.addAll(userInfos);
        }
        ClientUserInfo selectTitleInfo=new ClientUserInfo();
        selectTitleInfo.isSelectOrganizationTitle=true;
        selectTitleInfo.selectOrganizationTitle="请选择你要加入的机构";
        // The title row at index 0 shifts every organization down by one. Tapping the first
        // organization (position 1) therefore stores index 0.
        infos.add(0,selectTitleInfo);
    }

    private void setListeners()
    {
        mAdapter.setLoginSelectOrganizationListener(this);
    }

    private void setAdapter()
    {
            mAdapter=new LoginSelectOrganizationAdapter(infos);
        recycler.setAdapter(mAdapter);
    }

    private void initView()
    {
        setTitle("选择机构");

        recycler= (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    public void onLoginSelectOrganizationListener(int position, ClientUserInfo info)
    {
        // Converts the adapter position back to an index into DataState's user list, undoing the
        // title-row shift.
        DataState.getInstance().setOrganizationIndex(position-1);
        if(isLoginType())
        {
            toLoginSwitch(info);
        }else
        {
            userSwitch(info);
        }
    }

    private void userSwitch(ClientUserInfo info)
    {
        String url=info.getUrl();
        ClientUserInfo userInfo= DataState.getInstance().getUserInfo();
        // LoginT is used only when the URL is non-empty, doesn't end in ":8099", and the current
        // user's isDetaiInfo is false. Otherwise the flag is set to true and WYLogin runs directly
        // under this screen's progress dialog.
        if(url!=null&&!url.equals("")&&!url.endsWith(":8099")&&!userInfo.isDetaiInfo)
        {
            loginT = new LoginT(this, new LoginT.LoginTListener()
            {
                @Override
                public void showLoadingDialog()
                {
                    // LoginT calls this before its login starts, so this path needs no separate
                    // showProgressDialog.
                    LoginSelectOrganizationActivity.this.showProgressDialog("加载中...");
                }

                @Override
                public void dissLoadingDialog()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                }

                @Override
                public void showToast(String msg)
                {
                    ToastUtils.showCenterToast(msg);
                }

                @Override
                public void loginSucceed()
                {
                    // The caller receives RESULT_OK only on success; on failure the dialog is
                    // hidden and this screen stays open.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void loginFailed()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                }
            });
            loginT.loginNim();
        }else
        {
            // Once set, later in-session switches with the same user object skip the LoginT
            // branch, because its condition requires the flag to be false.
            userInfo.isDetaiInfo=true;
            WYLogin wyLogin=new WYLogin(new WYLogin.HunXinListener()
            {
                @Override
                public void onSucceed()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                }

                // Left empty; a parameter change needs no handling on this screen.
                @Override
                public void onChangeParams()
                {

                }
            });
            // The dialog opens before loginNim, and both the success and the failure callback
            // dismiss it.
            showProgressDialog("机构切换中...");
            wyLogin.loginNim();
        }
    }

    private void toLoginSwitch(ClientUserInfo info)
    {
        String url=info.getUrl();
        // Same URL test as userSwitch, but without the isDetaiInfo check.
        if(url!=null&&!url.equals("")&&!url.endsWith(":8099"))
        {
            loginT = new LoginT(this, new LoginT.LoginTListener()
            {
                @Override
                public void showLoadingDialog()
                {
                    LoginSelectOrganizationActivity.this.showProgressDialog("加载中...");
                }

                @Override
                public void dissLoadingDialog()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                }

                @Override
                public void showToast(String msg)
                {
                    ToastUtils.showCenterToast(msg);
                }

                @Override
                public void loginSucceed()
                {
                    SharedPreferences.Editor editor = getSharedPreferences("preference", MODE_PRIVATE).edit();
                    editor.putBoolean("user_login_state", true);
                    // commit writes synchronously; LoginActivity.auLogin reads this flag to decide
                    // whether to log in automatically.
                    editor.commit();
                    skipHome();
                    finish();
                    // Finishes LoginActivity too if the activity manager still holds it, leaving
                    // home without the login screens beneath it.
                    Activity loginActivity=MyApplication.mActivityManage.findActivity(LoginActivity.class);
                    if(loginActivity!=null)
                    {
                        loginActivity.finish();
                    }
                }

                // Left empty because LoginT itself hides the dialog and shows the failure toast
                // before calling this.
                @Override
                public void loginFailed()
                {

                }
            });
            loginT.loginNim();
        }else
        {
            // Unlike the LoginT branch, this success path doesn't write user_login_state.
            DataState.getInstance().getUserInfo().isDetaiInfo=true;
            WYLogin wyLogin=new WYLogin(new WYLogin.HunXinListener()
            {
                @Override
                public void onSucceed()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                    skipHome();
                    finish();
                    Activity loginActivity=MyApplication.mActivityManage.findActivity(LoginActivity.class);
                    if(loginActivity!=null)
                    {
                        loginActivity.finish();
                    }
                }

                @Override
                public void onFailed()
                {
                    LoginSelectOrganizationActivity.this.dismissProgressDialog();
                }

                @Override
                public void onChangeParams()
                {

                }
            });
            showProgressDialog("加载中...");
            wyLogin.loginNim();
        }
    }

    private void skipHome()
    {
        // Starts by action string. CLEAR_TOP with SINGLE_TOP reuses a home instance already on the
        // back stack instead of stacking a new one.
        Intent intent = new Intent("android.intent.action.home");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // super finishes the screen first; in the login flow, DataState.appExit then runs, the
        // same call LoginUtil.login makes before each attempt.
        super.onBackPressed();
        if(isLoginType())
        {
            DataState.getInstance().appExit();

        }
    }

    public  boolean isLoginType()
    {
        return type==TYPE_LOGIN_SWITCH_ORGANIZATION;
    }
}
