package com.mellelia.teacher.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.zennoza.zhuoxiao.basics.utils.ToastUtils;
import com.zennoza.zhuoxiao.basics.utils.glide.GlideOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.mellelia.teacher.R;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.data.resultInfo.base.BaseResult;
import com.mellelia.teacher.data.resultInfo.base.ResultVerifier;
import com.mellelia.teacher.services.hdx.CreateRequestEntity;
import com.mellelia.teacher.ui.dialog.ExitDialog;
import com.mellelia.teacher.ui.login.LoginActivity;
import com.mellelia.teacher.ui.login.LoginSelectOrganizationActivity;
import com.mellelia.teacher.ui.port.MainCallback;
import com.mellelia.teacher.ui.port.MainFragmentRubsh;
import com.mellelia.teacher.ui.port.MainMessageListener;
import com.mellelia.teacher.ui.setting.setting.ClassRecordActivity;
import com.mellelia.teacher.ui.setting.setting.HelpAndFeedbackActivity;
import com.mellelia.teacher.ui.setting.setting.MessageActivity;
import com.mellelia.teacher.ui.setting.setting.SettingActivity;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的界面
 */

public class FragmentSetting extends Fragment implements MainFragmentRubsh, LSettingItem.OnLSettingItemClick, MainMessageListener, View.OnClickListener {
    /**
     * Extra set to "1" on the LoginActivity intent when the user logs out.
     */
    public static final String KEY_APP_EXIT = "key_app_exit";
    /**
     * 用户头像
     */
    private CircleTextImageView mHeaderImage;
    /**
     * 姓名
     */
    private TextView mName;
    /**
     * 用户签名
     */
    private TextView mDetail;
    /**
     * 消息
     */
    private LSettingItem messageLayout;
    /**
     * 消息数量
     */
    private int messageNum = 0;
    /**
     * 切换人物
     */
    private LSettingItem mSwitchCharacters;

    /**
     * Kept from onAttach. It is later cast to MainCallback and Activity, so the host activity must
     * be both.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before listeners are set and data is filled in.
        initView(view);
        setListeners(view);
        initData();
    }

    private void initData() {
        setUserDetail();
        setHeaderImage();
        setUserName();

        requestRedPointInfo();
    }

    private void setListeners(View view) {
        ((LSettingItem)view.findViewById(R.id.mVersion)).setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.mExit)).setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.mSetting)).setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.mAboutUs)).setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.mAddTickling)).setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.classRecord)).setmOnLSettingItemClick(this);

        // These two items were already looked up in initView, so their fields are reused.
        mSwitchCharacters.setmOnLSettingItemClick(this);
        messageLayout.setmOnLSettingItemClick(this);
        ((LSettingItem)view.findViewById(R.id.mHelp)).setmOnLSettingItemClick(this);

        mHeaderImage.setOnClickListener(this);
    }


    private void initView(View view) {
        mHeaderImage = (CircleTextImageView) view.findViewById(R.id.mHeaderImage);
        mName = (TextView) view.findViewById(R.id.mName);
        mDetail = (TextView) view.findViewById(R.id.mDetail);
        messageLayout = (LSettingItem) view.findViewById(R.id.mInform);
        mSwitchCharacters = (LSettingItem) view.findViewById(R.id.mSwitchCharacters);

        List<ClientUserInfo> userInfos = DataState.getInstance().getUserInfos();
        // The switch item is shown only when there is more than one user info. A null list or a
        // single entry hides it.
        mSwitchCharacters.setVisibility(userInfos != null && userInfos.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置用户头像
     */
    private void  setHeaderImage(){
        ClientUserInfo clientUserInfo = DataState.getInstance().getUserInfo();
        RequestOptions options = GlideOptions.getGlideRequestOptions()
                .error(R.drawable.setting_image_defauft_header)
                .placeholder(R.drawable.header_image_loading);
        // The placeholder shows while the image loads, and the error drawable shows if the load
        // fails.
        Glide.with(this).load(IpUtils.getImageUrl(clientUserInfo.getPhotoUrl())).apply(options).into(mHeaderImage);
    }

    /**
     * 设置用户签名
     */
    private void setUserDetail() {
        ClientUserInfo userInfo = DataState.getInstance().getUserInfo();
        // An empty or null slogan hides the view, and the old text is left as it was.
        mDetail.setVisibility(TextUtils.isEmpty(userInfo.getSlogan()) ? View.GONE : View.VISIBLE);
        if (mDetail.getVisibility() == View.VISIBLE) {
            mDetail.setText(StringUtil.replaceBlank(userInfo.getSlogan()));
        }
    }

    /**
     * 设置用户姓名
     */
    private void  setUserName(){
        ClientUserInfo userInfo = DataState.getInstance().getUserInfo();
        mName.setVisibility(TextUtils.isEmpty(userInfo.getUserName()) ? View.GONE : View.VISIBLE);
        if (mName.getVisibility() == View.VISIBLE) {
            mName.setText(userInfo.getUserName());
        }
    }

    /**
     * 获取小红点
     */
    private void  requestRedPointInfo(){
        CreateRequestEntity.getWebService().getUnreadMessageNumber().enqueue(new Callback<BaseResult<Integer>>() {
            @Override
            public void onResponse(Call<BaseResult<Integer>> call, Response<BaseResult<Integer>> response) {
                if (ResultVerifier.isSucceed(response)) {
                    // The count is stored so that later opens of the message screen can pass it
                    // along.
                    messageNum = response.body().data;
                    setRedPoint(messageNum);
                } else {
                    ToastUtils.showCenterToast(ResultVerifier.serceErrers(response));
                }
            }
            @Override
            public void onFailure(Call<BaseResult<Integer>> call, Throwable t) {
                ResultVerifier.systerErrers(t);
            }
        });
    }

    private void  setRedPoint(int pointNumber){
        messageLayout.setRedPoint(pointNumber);
        ((MainCallback) mContext).onUserRedPoint(pointNumber > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled. A cancelled screen leaves the current display unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result from UserDetailsActivity: reload name, slogan, photo and unread count.
                case 300:
                    initData();
                    break;
                case 320:
                    // A null result keeps the previous count. A result without the extra resets
                    // the count to 0.
                    if (data != null) {
                        messageNum = data.getIntExtra("key_verify_message_number", 0);
                    }
                    setRedPoint(messageNum);
                    break;
                // Result after switching organization: reload everything for the new user info.
                case 323:
                    initData();
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        initData();
    }

    @Override
    public void skipVerifyMessage() {
        // The host may call this before the fragment is added or its views exist. The guard skips
        // the call in that case.
        if (isAdded() && messageLayout != null) {
            Intent intent = new Intent(mContext, MessageActivity.class);
            // Direction 1 sets this open apart from the plain message open for mInform, which
            // passes no direction.
            intent.putExtra("key_message_direction", MessageActivity.VERIFY_MESSAGE_DIRECTION);
            intent.putExtra("key_message_number", messageNum);
            startActivityForResult(intent, 320);
        }
    }

    /**
     * 点击事件
     * @param v view
     * @param checkState 选中状态
     */
    @Override
    public void click(View v, boolean checkState) {
        // Forwards item clicks to onClick. checkState is ignored.
        switch (v.getId()) {
            case R.id.classRecord:
            case R.id.mAboutUs:
            case R.id.mAddTickling:
            case R.id.mExit:
            case R.id.mInform:
            case R.id.mSetting:
            case R.id.mSwitchCharacters:
            case R.id.mVersion:
            case R.id.mHelp:
                onClick(v);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classRecord:
                startActivity(new Intent(mContext, ClassRecordActivity.class));
                break;
            case R.id.mAboutUs:
            case R.id.mVersion:
                startActivity(new Intent(mContext, VersionActivity.class));
                break;
            case R.id.mAddTickling:
            case R.id.mHelp:
                startActivity(new Intent(mContext, HelpAndFeedbackActivity.class));
                break;
            case R.id.mExit:
                ExitDialog.getExitDialog(getString(R.string.setting_text_exit_tip)).setExitListener(new ExitDialog.ExitListener() {
                    @Override
                    public void onExit(boolean exitState) {
                        if (exitState){

                            // In-memory state is cleared first, then the stored login flag is
                            // reset, then the login screen opens.
                            DataState.getInstance().appExit();
                            //退出登录
                            SharedPreferences preferences = mContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("user_login_state", false);
                            // commit writes synchronously, so the flag is stored before
                            // LoginActivity starts.
                            editor.commit();

                            Intent intent = new Intent(mContext,LoginActivity.class);
                            intent.putExtra(KEY_APP_EXIT, "1");
                            startActivity(intent);
                            ((Activity)mContext).finish();
                        }
                    }
                }).show(getChildFragmentManager(), "dialog");
                break;
            case R.id.mHeaderImage:                 //用户头像点击事件
                startActivityForResult(new Intent(mContext, UserDetailsActivity.class), 300);
                break;
            case R.id.mInform:
                Intent intent = new Intent(mContext, MessageActivity.class);
                intent.putExtra("key_message_number", messageNum);
                startActivityForResult(intent, 320);
                break;
            case R.id.mSetting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.mSwitchCharacters:
                Intent switchOrganizationIntent = new Intent();
                switchOrganizationIntent.setClass(mContext, LoginSelectOrganizationActivity.class);
                // A value of 1 opens the organization screen in switch mode.
                switchOrganizationIntent.putExtra("key_switch_organization", LoginSelectOrganizationActivity.TYPE_USER_SWITCH_ORGANIZATION);
                // If an instance of the organization screen is already in the task, it is reused
                // and the activities above it are cleared, rather than a new one being stacked.
                switchOrganizationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(switchOrganizationIntent, 323);
                break;
        }
    }
}
