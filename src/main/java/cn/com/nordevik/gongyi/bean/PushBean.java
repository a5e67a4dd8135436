/*
 * Serializable holder for a push message with activity, event and donation ids, an int type and a
 * message text. The fields are copied in and out with no checks, and the ids stay null unless set.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class PushBean implements Serializable {


    private String active_id;
    private String event_id;
    private String donation_id;
    /**
     * Defaults to 0. This class gives no meaning to its values, so readers of the type decide what
     * each number means.
     */
    private int type;
    private String msg;


    public String getActive_id() {
        return active_id;
    }

    public void setActive_id(String active_id) {
        this.active_id = active_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getDonation_id() {
        return donation_id;
    }

    public void setDonation_id(String donation_id) {
        this.donation_id = donation_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
