/*
 * Holds one day's love record: a date string plus a single list object that contains two lists,
 * complete and standard, both of LoveBean entries. Either level can be null when its key is
 * absent, so check getList() before reading the inner lists.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天的爱心记录
 */
public class LoverecorBean implements Serializable {

    private String date;
    private ListBean list;

    public String getDate() {
        return date;
    }

    public ListBean getList() {
        return list;
    }

    /**
     * 当天完成的和达标的爱心项
     */
    public static class ListBean implements Serializable {
        private List<LoveBean> complete;
        private List<LoveBean> standard;

        public List<LoveBean> getComplete() {
            return complete;
        }

        public List<LoveBean> getStandard() {
            return standard;
        }
    }

    /**
     * 一条爱心项
     */
    public static class LoveBean implements Serializable {
        private int finished;
        private String des;
        /**
         * A string here, unlike the int love in LoveitemBean.
         */
        private String love;

        public int getFinished() {
            return finished;
        }

        public String getDes() {
            return des;
        }

        public String getLove() {
            return love;
        }
    }
}
