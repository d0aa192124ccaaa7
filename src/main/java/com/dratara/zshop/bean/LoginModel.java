/*
 * Gson target for the data of a login reply. Later requests take userId and token from the
 * preferences, not from this object, as AddCommentActivity does.
 */
package com.dratara.zshop.bean;

/**
 * User data returned by a successful login. LoginPresent stores every field in the preferences.
 */
public class LoginModel {

    /**
     * Stays 0 if the reply lacks it. 0 is also the value read back from the preferences when no
     * login is stored.
     */
    private int userId;
    private String username;
    private String headerPic;
    private String phone;
    private String email;
    private String token;
    /**
     * Birthday and sex arrive as plain strings; no format is parsed or checked here.
     */
    private String birthday;
    private String sex;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
