/*
 * Carries the user profile returned at login, read-only once parsed. isLogin is an int flag that
 * reads 0 when missing, while height and weight arrive as strings and need parsing before use as
 * numbers.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 登录后返回的用户信息
 */
public class LoginUserBean implements Serializable {

    private int isLogin;
    private String gender;
    private String height;
    private String weight;
    private String uid;
    private String nickname;
    /**
     * Kept exactly as received; nothing here tracks its expiry or refreshes it.
     */
    private String user_token;
    private String login_type;
    private String code;
    private String avatar;

    public int getIsLogin() {
        return isLogin;
    }

    public String getGender() {
        return gender;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getCode() {
        return code;
    }

    public String getAvatar() {
        return avatar;
    }
}
