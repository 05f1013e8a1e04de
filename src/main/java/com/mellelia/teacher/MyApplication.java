/*
 * Starts the IM SDK in every process and the UI kit, notification settings and notification module
 * only in the main process. Implements base-class hooks that copy the DataState singleton
 * (organization, user list, IM credentials, login flag, server index) into a saved Bundle and
 * back, so a restored activity gets the same session. Also picks the server base URL from the
 * logged-in user or the IpUtils list.
 */
package com.mellelia.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennoza.zhuoxiao.basics.BaseApplication;
import com.zennoza.zhuoxiao.basics.utils.IpUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;
import com.mellelia.teacher.ui.nimchat.DemoCache;
import com.mellelia.teacher.ui.nimchat.NIMInitManager;
import com.mellelia.teacher.ui.nimchat.NimSDKOptionConfig;
import com.mellelia.teacher.ui.notiUtil.NotificationModule;

import java.io.Serializable;
import java.util.List;

public class MyApplication extends BaseApplication {

	/**
	 * Created only in main-process onCreate, and the static register and unregister methods use it
	 * directly, so they expect to be called from the main process.
	 */
	private static NotificationModule mNotificationModel;

	@Override
	public void onCreate() {
		super.onCreate();
		// SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
		DemoCache.setContext(this);
		// Runs before the main-process check so every process initialises the SDK with the stored
		// credentials.
		initNIMClient();

		// 以下逻辑只在主进程初始化时执行
		if (NIMUtil.isMainProcess(this)) {
			initUIKit();

			NIMClient.toggleRevokeMessageNotification(false); // 是否打开消息撤回消息通知
			NIMClient.toggleNotification(false); // 关闭通知栏提醒

			NIMInitManager.getInstance().init(true);

			// 消息提醒
			mNotificationModel = new NotificationModule(this);
		}
	}

	private LoginInfo loginInfo() {
		// Reads from DataState, which activityDataReset fills back in after a restore.
		return DataState.getInstance().getWYLoginInfo();
	}

	private void initNIMClient() {
		// 初始化NIMClient
		NIMClient.init(this, loginInfo(), NimSDKOptionConfig.getSDKOptions(this));
	}

	public static void registerNotificationObserver() {
		mNotificationModel.registerNotificationObserver();
	}

	public static void unRegisterNotificationObserver() {
		mNotificationModel.unRegisterNotificationObserver();
	}

	private UIKitOptions buildUIKitOptions() {
		UIKitOptions options = new UIKitOptions();
		// 设置app图片/音频/日志等缓存目录
		options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
		return options;
	}

	private void initUIKit() {
		NimUIKit.init(this, buildUIKitOptions());
	}

	@Override
	protected void activityDataSave(Activity currentTopActivity, Bundle outState) {
		if (outState != null) {
			// Every key written here is read back under the same string in activityDataReset, so
			// both methods must change together.
			outState.putInt("key_organization_index", DataState.getInstance().getOrganizationIndex());
			outState.putSerializable("key_login_result_info_list",
					(Serializable) DataState.getInstance().getUserInfos());
			LoginInfo loginInfo = DataState.getInstance().getWYLoginInfo();
			// Login info and temp token are written only when present. A restore without them
			// leaves DataState's current values unchanged.
			if (loginInfo != null) {
				outState.putSerializable("key_im_login_info", loginInfo);
			}

			String tempToken = DataState.getInstance().getTempImtoken();
			if (!TextUtils.isEmpty(tempToken)) {
				outState.putString("key_temp_Im_token_info", tempToken);
			}
			outState.putBoolean("key_is_login", DataState.getInstance().isLoginState());
			// Saves the chosen server index so getOrganizationUrl resolves the same entry after
			// restore.
			outState.putInt("key_debug_index", IpUtils.IpIndex);
			outState.putBoolean("key_correlation_answer_is_class_number_change",
					DataState.getInstance().isCorrelationAnswerIsClassNumChange());
		}
	}

	@Override
	protected void activityDataReset(Activity currentTopActivity, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			final DataState ds = DataState.getInstance();

			// Each value is restored only when its key exists, so a Bundle saved before a key was
			// added leaves that field untouched.
			if (savedInstanceState.containsKey("key_organization_index")) {
				ds.setOrganizationIndex(savedInstanceState.getInt("key_organization_index"));
			}
			if (savedInstanceState.containsKey("key_login_result_info_list")) {
				// Cast assumes the list saved by activityDataSave under this key.
				List<ClientUserInfo> mUserInfo = (List<ClientUserInfo>) savedInstanceState
						.getSerializable("key_login_result_info_list");
				if (mUserInfo != null) {
					ds.setUserInfos(mUserInfo);
				}
			}
			if (savedInstanceState.containsKey("key_im_login_info")) {
				LoginInfo loginInfo = (LoginInfo) savedInstanceState
						.getSerializable("key_im_login_info");
				if (loginInfo != null) {
					ds.setWYLoginInfo(loginInfo);
				}
			}
			if (savedInstanceState.containsKey("key_temp_Im_token_info")) {
				String tempToken = savedInstanceState.getString("key_temp_Im_token_info");
				if (tempToken != null) {
					ds.setTempImtoken(tempToken);
				}
			}
			if (savedInstanceState.containsKey("key_is_login")) {
				ds.setLoginState(savedInstanceState.getBoolean("key_is_login", false));
			}
			if (savedInstanceState.containsKey("key_debug_index")) {
				// Restores the static server index, defaulting to 0 only if the stored value is
				// missing.
				IpUtils.IpIndex = savedInstanceState.getInt("key_debug_index", 0);
			}
			if (savedInstanceState.containsKey("key_correlation_answer_is_class_number_change")) {
				boolean isClassNumberChange = savedInstanceState
						.getBoolean("key_correlation_answer_is_class_number_change", false);
				ds.setCorrelationAnswerIsClassNumChange(isClassNumberChange);
			}
		}
	}

	@Override
	public String getOrganizationUrl() {
		String url = "";
		DataState ds = DataState.getInstance();
		// A logged-in user's own URL wins. An empty one, or a logged-out state, falls back to the
		// IpUtils entry. For example, logged in with URL "" and IpIndex 1 gives Ips[1].
		if (ds.isLoginState()) {
			url = ds.getUserInfo().getUrl();
			if (TextUtils.isEmpty(url)) {
				url = IpUtils.Ips[IpUtils.IpIndex];
			}
		} else {
			url = IpUtils.Ips[IpUtils.IpIndex];
		}
		// A null from either source becomes an empty string, so callers never get null.
		return url == null ? "" : url;
	}

	@Override
	public boolean getLoginState() {
		// Delegates to the DataState singleton, the same flag activityDataSave stores under
		// key_is_login.
		return DataState.getInstance().isLoginState();
	}
}
