/*
 * Serializable holder for one donation record and its list of events. Most values are kept as
 * strings, including counts and days such as donation_num, displayNum, remain_day and usercount.
 * Only donation_state and my_package_num are ints, and they default to 0 when never set. Nested
 * Events items carry an activity id, a description, image addresses, their own create time and an
 * event id. All accessors read and write the fields directly, with no checks or conversion.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

public class GetdonationBean implements Serializable {


    private String donation_id;
    private String name;
    private String donation_type;
    private String update_time;
    private String donation_side;
    private String donation_pic;
    private String recipient_pic;
    private String donation_material;
    private String recipient;
    private String content;
    private String donation_target;
    private String start_time;
    /**
     * Kept as text like the other counts. Code that needs a number must parse it and handle a null
     * or non-numeric value.
     */
    private String remain_day;
    private String displayNum;
    private String donation_num;
    private String create_time;
    private String banner;
    private String usercount;
    private String my_rank;
    /**
     * An int state that defaults to 0. It is separate from the String field state, and nothing in
     * this class keeps the two in step.
     */
    private int donation_state;
    private String state;
    /**
     * Defaults to 0 when the value is never set.
     */
    private int my_package_num;

    public void setMy_package_num(int my_package_num) {
        this.my_package_num = my_package_num;
    }

    public int getMy_package_num() {
        return my_package_num;
    }

    /**
     * The field is public, so it can be read or replaced directly as well as through getEvents and
     * setEvents. It is null until assigned.
     */
    public List<Events> events;

    public List<Events> getEvents() {
        return events;
    }

    public void setEvents(List<Events> events) {
        this.events = events;
    }

    public int getDonation_state() {
        return donation_state;
    }

    public void setDonation_state(int donation_state) {
        this.donation_state = donation_state;
    }

    public String getMy_rank() {
        return my_rank;
    }

    public void setMy_rank(String my_rank) {
        this.my_rank = my_rank;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public String getDonation_material() {
        return donation_material;
    }

    public void setDonation_material(String donation_material) {
        this.donation_material = donation_material;
    }

    public String getDonation_num() {
        return donation_num;
    }

    public void setDonation_num(String donation_num) {
        this.donation_num = donation_num;
    }

    public String getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(String displayNum) {
        this.displayNum = displayNum;
    }

    public String getRemain_day() {
        return remain_day;
    }

    public void setRemain_day(String remain_day) {
        this.remain_day = remain_day;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDonation_side() {
        return donation_side;
    }

    public void setDonation_side(String donation_side) {
        this.donation_side = donation_side;
    }

    public String getDonation_pic() {
        return donation_pic;
    }

    public void setDonation_pic(String donation_pic) {
        this.donation_pic = donation_pic;
    }

    public String getRecipient_pic() {
        return recipient_pic;
    }

    public void setRecipient_pic(String recipient_pic) {
        this.recipient_pic = recipient_pic;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDonation_id() {
        return donation_id;
    }

    public void setDonation_id(String donation_id) {
        this.donation_id = donation_id;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Declared here, after other members. It is still an ordinary private field with the usual
     * getter and setter.
     */
    private String end_time;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDonation_target() {
        return donation_target;
    }

    public void setDonation_target(String donation_target) {
        this.donation_target = donation_target;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getDonation_type() {
        return donation_type;
    }

    public void setDonation_type(String donation_type) {
        this.donation_type = donation_type;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    /**
     * Non-static inner class, so each event holds a reference to its enclosing GetdonationBean.
     * Serializing an event also serializes that donation and all of its fields.
     */
    public class Events implements Serializable{
        /**
         * The event fields are public, so they can be set without the setters.
         */
        public String activity_id;
        public String des;
        public String getDes() {
            return des;
        }

        /**
         * getImgs and setImgs pass this same array reference. A caller that changes elements of
         * the returned array changes the bean's data.
         */
        public String[] imgs;

        public String[] getImgs() {
            return imgs;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        /**
         * Returns the create_time field that Events declares below. That field shadows the outer
         * class's private create_time of the same name, so this getter never reads the donation's
         * own create time.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public String create_time;
        public String activity_event_id;

        public String getActivity_event_id() {
            return activity_event_id;
        }

        public void setActivity_event_id(String activity_event_id) {
            this.activity_event_id = activity_event_id;
        }
    }
}
