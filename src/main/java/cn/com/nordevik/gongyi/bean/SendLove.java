/*
 * Holds the love, packages and last counts after an exchange; all are ints that read 0 when
 * absent.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 兑换后的爱心与红包数
 */
public class SendLove implements Serializable {

    private int love;
    private int packages;
    private int last;

    public int getLove() {
        return love;
    }

    public int getPackages() {
        return packages;
    }

    public int getLast() {
        return last;
    }
}
