/*
 * Keeps the logged-in user's profile in a private preferences store named "preference" and mirrors
 * it into the DataState singleton. loginIn writes the fields and a true "loginState" flag.
 * initData, when called with a context, reads that flag back and restores the fields only if it is
 * true. loginOut lowers the flag and clears the in-memory IM values. The keys written in loginIn
 * and read in initData must match exactly, or a field silently comes back as its default.
 */
package com.mellelia.teacher.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennoza.zhuoxiao.basics.BaseApplication;
import com.mellelia.teacher.data.requestInfo.WYLoginInfo;
import com.mellelia.teacher.data.resultInfo.ClientUserInfo;
import com.mellelia.teacher.data.resultInfo.DataState;

public class SharedPreferencesUtil {

    /**
     * 初始化数据
     */
    public static void initData(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences("preference", Context.MODE_PRIVATE);
        // The fields below are set in place on the user object DataState already holds; no new
        // object is created.
        ClientUserInfo user = DataState.getInstance().getUserInfo();
        DataState.getInstance().setLoginState(
                settings.getBoolean("loginState", false));
        // When the flag is false, nothing here touches the user object, so it keeps whatever it
        // held before.
        if (DataState.getInstance().isLoginState()) {
            user.setId(settings.getString("id", ""));
            user.setEnable(settings.getInt("enable", 0));
            user.setRemark(settings.getString("remark", ""));
            user.setCreateBy(settings.getString("createBy", ""));
            user.setCreateTime(settings.getLong("createTime", 0));
            user.setUpdateBy(settings.getString("updateBy", ""));
            user.setUpdateTime(settings.getLong("updateTime", 0));

            user.setKeyword(settings.getString("keyword", ""));
            user.setUserName(settings.getString("userName", ""));
            user.setPhone(settings.getString("phone", ""));
            user.setAddress(settings.getString("address", ""));
            user.setToken(settings.getString("token", ""));
            user.setSlogan(settings.getString("slogan", ""));
            user.setImUserName(settings.getString("imUserName", ""));
            user.setImUserPassword(settings.getString("imUserPassword", ""));
            user.setPhotoUrl(settings.getString("photoUrl", ""));
            // Unlike "enable", which falls back to 0, a missing "sex" key reads back as 1.
            user.setSex(settings.getInt("sex", 1));
        }
    }

    /**
     * 登录
     */
    public static void loginIn(Context context, ClientUserInfo user) {
        SharedPreferences settings = context
                .getSharedPreferences("preference", Context.MODE_PRIVATE);
        // Memory state is switched on before anything is written, so DataState reports logged in
        // even if the write below fails.
        DataState.getInstance().setLoginState(true);
        DataState.getInstance().setWYLoginInfo(new WYLoginInfo(user.getImUserName(), user.getImUserPassword()));
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("loginState", true);
        // Null strings are stored as "", so after initData these fields come back as "" rather
        // than null.
        editor.putString("id", user.getId() == null ? "" : user.getId());

        editor.putInt("enable", user.getEnable());
        editor.putString("remark", user.getRemark() == null ? "" : user.getRemark());
        editor.putString("createBy", user.getCreateBy() == null ? "" : user.getCreateBy());
        editor.putLong("createTime", user.getCreateTime());
        editor.putString("updateBy", user.getUpdateBy() == null ? "" : user.getUpdateBy());
        editor.putLong("updateTime", user.getUpdateTime());

        editor.putString("keyword", user.getKeyword() == null ? "" : user.getKeyword());
        editor.putString("userName", user.getUserName() == null ? "" : user.getUserName());
        editor.putString("phone", user.getPhone() == null ? "" : user.getPhone());
        editor.putString("address", user.getAddress() == null ? "" : user.getAddress());
        editor.putString("token", user.getToken() == null ? "" : user.getToken());
        editor.putString("slogan", user.getSlogan() == null ? "" : user.getSlogan());
        editor.putString("imUserName", user.getImUserName() == null ? "" : user.getImUserName());
        editor.putString("imUserPassword", user.getImUserPassword() == null ? "" : user.getImUserPassword());
        editor.putString("photoUrl", user.getPhotoUrl() == null ? "" : user.getPhotoUrl());
        editor.putInt("sex", user.getSex());
        // commit() writes synchronously and returns only once the data is stored, so a later
        // initData in the same process reads these values.
        editor.commit();
        DataState.getInstance().setWYLoginInfo(new WYLoginInfo(user.getImUserName(), user.getImUserPassword()));
    }

    /**
     * 登出
     */
    public static void loginOut() {
        // The stored "loginState" is cleared too, so a later initData does not restore the
        // session; the stored user fields stay.
        DataState.getInstance().setLoginState(false);
        // Only the flag is overwritten; the rest of the stored profile stays in the store.
        BaseApplication.getInstance().getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("loginState", false).commit();
        DataState.getInstance().setTempImtoken(null);
        DataState.getInstance().setWYLoginInfo(null);
    }

}
