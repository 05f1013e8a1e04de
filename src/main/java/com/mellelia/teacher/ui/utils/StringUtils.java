/*
 * Holds preference key names; TOKEN_KEY through IMUSERPWD_KEY equal the literal keys
 * SharedPreferencesUtil uses, while USER_LOGIN_STATE differs from its "loginState" key.
 */
package com.mellelia.teacher.ui.utils;

public class StringUtils {
    public static final String USER_LOGIN_STATE = "user_login_state";//用户是否登陆
    public static final String USERNAME_KEY = "username";//用户名
    public static final String PASSWORD_KEY = "password";//用户密码
    public static final String USERHEADER_KEY = "headerurl";//用户头像
    public static final String TOKEN_KEY = "token";
    public static final String PHONE_KEY = "phone";
    public static final String ADDRESS_KEY = "address";
    public static final String SLOGAN_KEY = "slogan";
    public static final String IMUSERNAME_KEY = "imUserName";
    public static final String IMUSERPWD_KEY = "imUserPassword";
}
