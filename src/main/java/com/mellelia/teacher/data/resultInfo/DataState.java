/*
 * Process-wide holder of login session state: the list of user infos, the index of the selected
 * one, IM login data and a flag. Only one eagerly created instance exists, reached through
 * getInstance. appLogin fills the list, getUserInfo reads from it using organizationIndex,
 * resetLoginInfo replaces or adds one entry, and appExit puts every field back to its starting
 * value. No method is synchronized.
 */
package com.mellelia.teacher.data.resultInfo;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataState implements Serializable{

    private boolean loginState = false;
    /**
     * Created when the class loads; the private constructor stops any other instance from being
     * made.
     */
    private static DataState mState = new DataState();
    private List<ClientUserInfo> userInfos;
    private String tempImtoken;
    private LoginInfo WYLoginInfo;
    private boolean correlationAnswerIsClassNumChange = false;
    /**
     * Public, and also has a setter, so it can be changed without any check that it lies within
     * the bounds of userInfos.
     */
    public int organizationIndex = 0; //机构的位置id

    private DataState() {
    }

    public static DataState getInstance() {
        return mState;
    }

    public int getOrganizationIndex() {
        return organizationIndex;
    }

    public void setOrganizationIndex(int organizationIndex) {
        this.organizationIndex = organizationIndex;
    }

    public List<ClientUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<ClientUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public String getTempImtoken() {
        return tempImtoken;
    }

    public void setTempImtoken(String tempImtoken) {
        this.tempImtoken = tempImtoken;
    }

    public LoginInfo getWYLoginInfo() {
        return WYLoginInfo;
    }

    public void setWYLoginInfo(LoginInfo WYLoginInfo) {
        this.WYLoginInfo = WYLoginInfo;
    }

    public boolean isLoginState() {
        return loginState;
    }

    public void setLoginState(boolean loginState) {
        this.loginState = loginState;
    }

    public boolean isCorrelationAnswerIsClassNumChange() {
        return correlationAnswerIsClassNumChange;
    }

    public void setCorrelationAnswerIsClassNumChange(boolean correlationAnswerIsClassNumChange) {
        this.correlationAnswerIsClassNumChange = correlationAnswerIsClassNumChange;
    }

    /**
     * Never returns null. If the list is null or empty, or the index is out of range, it returns a
     * new, unstored ClientUserInfo. For example, with 2 entries and organizationIndex 2, edits
     * made to the returned object are lost.
     */
    public ClientUserInfo getUserInfo() {
        return userInfos == null ? new ClientUserInfo() : userInfos.size() == 0 ? new ClientUserInfo() : userInfos.size() > organizationIndex ?userInfos.get(organizationIndex) : new ClientUserInfo();
    }
    /**
     * Same fallback as getUserInfo(), but uses the given index and leaves organizationIndex
     * unchanged.
     */
    public ClientUserInfo getUserInfo(int index) {
        return userInfos == null ? new ClientUserInfo() : userInfos.size() == 0 ? new ClientUserInfo() : userInfos.size() > index ?userInfos.get(index) : new ClientUserInfo();
    }

    /**
     * Keeps the caller's list itself rather than a copy, and leaves organizationIndex as it was.
     */
    public void appLogin(List<ClientUserInfo> userInfos){
        this.userInfos = userInfos;
        loginState = true;
    }

    /**
     * Overwrites the entry at organizationIndex when that index is in range, and otherwise appends
     * and points the index at the new entry. For example, with 2 entries and index 5, the entry is
     * added at position 2 and the index becomes 2.
     */
    public void resetLoginInfo(ClientUserInfo userInfo) {
        if (userInfos == null) {
            userInfos = new ArrayList<>();
            userInfos.add(userInfo);
            organizationIndex = userInfos.size() - 1;
        }else {
            if (userInfos.size() == 0) {
                userInfos.add(userInfo);
                organizationIndex = userInfos.size() - 1;
            }else if(userInfos.size() > organizationIndex){
                userInfos.set(organizationIndex,userInfo);
            }else {
                userInfos.add(userInfo);
                organizationIndex = userInfos.size() - 1;
            }
        }
    }

    /**
     * clear() runs before the field is set to null, so a list obtained earlier through
     * getUserInfos is emptied as well.
     */
    public void appExit() {
        if (userInfos != null) {
            userInfos.clear();
            userInfos = null;
        }
        organizationIndex = 0;
        loginState = false;
        WYLoginInfo = null;
        tempImtoken = null;
        correlationAnswerIsClassNumChange = false;
    }
}
