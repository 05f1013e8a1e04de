/*
 * Holds one organization's teacher record on top of BaseModel's fields: profile data, login
 * password and token, the IM account and the organization's url. Most fields are private with
 * getters and setters. url and companyPhotoUrl have getters only. companyName and the three flags
 * are public fields written directly. Unset booleans default to false and unset strings to null.
 */
package com.mellelia.teacher.data.resultInfo;

/**
 * A teacher in one organization: the login answer holds one of these per organization (url is that
 * organization's server, token identifies the teacher there, imUserName and imUserPassword are the
 * IM account). isDetaiInfo, isSelectOrganizationTitle and selectOrganizationTitle are the app's own
 * flags.
 */
public class ClientUserInfo extends BaseModel {

    /**
     * Java serialization checks each class in the hierarchy on its own, so this class needs its
     * own value alongside BaseModel's.
     */
    private static final long serialVersionUID = 1L;
    private String phone;
    private String password;
    private String userName;
    private String photoUrl;
    /**
     * An int code whose meanings are not set here; it is 0 when absent.
     */
    private int sex;
    private String slogan;
    private String address;
    private String token;
    private String imUserName;
    private String imUserPassword;
    private String url;
    private String companyPhotoUrl;
    /**
     * Public, so callers read and write it directly rather than through accessors.
     */
    public String companyName;

    /**
     * Public and also written through setDetaiInfo; both routes change the same field.
     */
    public boolean isDetaiInfo;
    public boolean isSelectOrganizationTitle;
    public String selectOrganizationTitle;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImUserName() {
        return imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getImUserPassword() {
        return imUserPassword;
    }

    public void setImUserPassword(String imUserPassword) {
        this.imUserPassword = imUserPassword;
    }

    public String getUrl() {
        return url;
    }

    public String getCompanyPhotoUrl() {
        return companyPhotoUrl;
    }

    /**
     * The setter drops the "is" prefix, so setDetaiInfo pairs with the field isDetaiInfo.
     */
    public void setDetaiInfo(boolean detaiInfo) {
        isDetaiInfo = detaiInfo;
    }
}
