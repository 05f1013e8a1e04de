/*
 * Password change request; type is an int whose meaning is set by the caller.
 */
package com.mellelia.teacher.data.requestInfo;

public class ModifyPassword {
    public String phone;
    public String newsPassword;
    public int type;
    public String oldPassword;
}
