/*
 * Holds one status entry: a message plus int status and type codes, each 0 when absent.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 一项状态
 */
public class SixStatusBean implements Serializable {

    private String msg;
    private int status;
    private int type;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
