/*
 * Holds the user's red packet total and its history entries. total and each entry's num are
 * strings, so summing or comparing amounts needs parsing first. The list is null when the response
 * omits it.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的红包
 */
public class MyPackeBena implements Serializable {

    private String total;
    private List<MyPackeItemBena> list;

    public String getTotal() {
        return total;
    }

    public List<MyPackeItemBena> getList() {
        return list;
    }

    /**
     * 红包记录的一项
     */
    public static class MyPackeItemBena implements Serializable {
        private String banner;
        private String title;
        private String num;
        private String date;

        public String getBanner() {
            return banner;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }

        public String getDate() {
            return date;
        }
    }
}
