/*
 * Holds the activity list from a server response, with one nested type per activity and getters
 * only. Under Gson, which BaseRequest uses, each field is filled from the JSON key of the same
 * name, so renaming a field breaks parsing. Both types are Serializable, so a parsed list can
 * travel in an Intent or Bundle.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动列表
 */
public class ActivityBean implements Serializable {

    /**
     * Stays null when the response lacks this key, so check it before iterating.
     */
    private List<ActivityitemBean> activity;

    public List<ActivityitemBean> getActivity() {
        return activity;
    }

    /**
     * 一个活动
     */
    public static class ActivityitemBean implements Serializable {
        private String activity_id;
        private String banner;
        private String name;
        private String summary;
        private String start_time;
        private String end_time;
        /**
         * Counts arrive as strings and must be parsed before any arithmetic.
         */
        private String clicks;
        private String usercount;
        private String status;

        public String getActivity_id() {
            return activity_id;
        }

        public String getBanner() {
            return banner;
        }

        public String getName() {
            return name;
        }

        public String getSummary() {
            return summary;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getClicks() {
            return clicks;
        }

        public String getUsercount() {
            return usercount;
        }

        public String getStatus() {
            return status;
        }
    }
}
