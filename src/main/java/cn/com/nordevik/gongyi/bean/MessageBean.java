/*
 * Holds one system message as six strings, all read-only once parsed. type is kept as text, so
 * compare it with equals rather than ==.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 一条系统消息
 */
public class MessageBean implements Serializable {

    private String id;
    private String type;
    private String name;
    private String msg;
    private String date;
    private String banner;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getDate() {
        return date;
    }

    public String getBanner() {
        return banner;
    }
}
