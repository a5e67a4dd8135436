/*
 * Holds a user's love balance and the gifts it can be exchanged for. The three counts have
 * setters, and SendLove carries the same three counts, so its values can be copied straight into a
 * kept instance. Each gift's status can also be changed after parsing without fetching the list
 * again.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 爱心和可兑换的礼物
 */
public class LoveitemBean implements Serializable {

    private int love;
    private int packages;
    private int last;
    private List<Loveitem> list;

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getPackages() {
        return packages;
    }

    public void setPackages(int packages) {
        this.packages = packages;
    }

    public int getLast() {
        return last;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public List<Loveitem> getList() {
        return list;
    }

    /**
     * 一个礼物
     */
    public static class Loveitem implements Serializable {
        private String item_id;
        private String name;
        /**
         * An int that reads 0 when absent; setStatus lets a gift be re-marked on the kept object.
         */
        private int status;
        private int love;

        public String getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLove() {
            return love;
        }
    }
}
