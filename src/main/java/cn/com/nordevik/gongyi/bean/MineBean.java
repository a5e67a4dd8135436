/*
 * Serializable holder for seven int counters about the user: package count, love value, friend
 * rank, activity rank, donation total, donation and activity. Each counter is 0 until its setter
 * is called. The accessors copy values in and out with no range checks, so negative or overflowing
 * values are stored as given.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class MineBean implements Serializable {


    private int mypackage;
    private int love;
    /**
     * Ranks are plain ints here. Nothing in this class says whether 0 means unranked or first
     * place.
     */
    private int friend_rank;
    private int activity_rank;
    private int donation_total;
    private int donation;
    private int activity;

    public int getMypackage() {
        return mypackage;
    }

    public void setMypackage(int mypackage) {
        this.mypackage = mypackage;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getFriend_rank() {
        return friend_rank;
    }

    public void setFriend_rank(int friend_rank) {
        this.friend_rank = friend_rank;
    }

    public int getActivity_rank() {
        return activity_rank;
    }

    public void setActivity_rank(int activity_rank) {
        this.activity_rank = activity_rank;
    }

    public int getDonation_total() {
        return donation_total;
    }

    public void setDonation_total(int donation_total) {
        this.donation_total = donation_total;
    }

    public int getDonation() {
        return donation;
    }

    public void setDonation(int donation) {
        this.donation = donation;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }
}
