/*
 * Holds the donation project list from a server response, with one nested type per project. Counts
 * and targets are ints, while ids, times, banner and rank stay strings. Under Gson a missing int
 * key reads as 0 and a missing string key reads as null.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 捐赠项目列表
 */
public class DonationListBean implements Serializable {

    private List<DonationBean> donation;

    public List<DonationBean> getDonation() {
        return donation;
    }

    /**
     * 一个捐赠项目
     */
    public static class DonationBean implements Serializable {
        private String donation_id;
        private int status;
        private String banner;
        private String name;
        private int usercount;
        private int donation_num;
        /**
         * Reads 0 when absent, so dividing donation_num by it to get progress needs a zero check
         * first.
         */
        private int donation_target;
        private String start_time;
        private String my_rank;
        private int my_package_num;

        public String getDonation_id() {
            return donation_id;
        }

        public int getStatus() {
            return status;
        }

        public String getBanner() {
            return banner;
        }

        public String getName() {
            return name;
        }

        public int getUsercount() {
            return usercount;
        }

        public int getDonation_num() {
            return donation_num;
        }

        public int getDonation_target() {
            return donation_target;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getMy_rank() {
            return my_rank;
        }

        public int getMy_package_num() {
            return my_package_num;
        }
    }
}
