/*
 * Holds one message with its text, date and sender. The sender is a nested object, so getUser()
 * can be null and must be checked before its nickname is read.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 一条消息
 */
public class SysytemBean implements Serializable {

    private String msg;
    private User user;
    private String date;

    public String getMsg() {
        return msg;
    }

    public User getUser() {
        return user;
    }

    public String getDate() {
        return date;
    }

    /**
     * 发消息的用户
     */
    public static class User implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
