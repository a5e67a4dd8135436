/*
 * Holds a ranking: the user's own package count and rank, plus a list of ranked users with
 * nickname, avatar, title and registration time. Every value, numbers included, is a string, so
 * ordering by packages needs numeric parsing, because as text "9" sorts after "10".
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜
 */
public class MyRankBean implements Serializable {

    private String packages;
    private String rank;
    private List<MyRankItemBean> list;

    public String getPackages() {
        return packages;
    }

    /**
     * A string; parse it before any arithmetic.
     */
    public String getRank() {
        return rank;
    }

    public List<MyRankItemBean> getList() {
        return list;
    }

    /**
     * 排行榜的一项
     */
    public static class MyRankItemBean implements Serializable {
        private String uid;
        private String nickname;
        private String packages;
        private String avatar;
        private String title;
        private String reg_time;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPackages() {
            return packages;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getReg_time() {
            return reg_time;
        }
    }
}
