/*
 * Holds one activity's details plus its progress events, each with a description, a time and image
 * paths. Most fields are strings; status and click are ints, so they read 0 when missing. click is
 * the only field with a setter, so it is the one value a caller can change on a parsed instance.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情
 */
public class ExerciseDeailBean implements Serializable {

    private String banner;
    private String name;
    private String summary;
    private String start_time;
    private String joinNum;
    private String activity_place;
    private String active_type;
    private String content;
    private String usercount;
    /**
     * clicks (string) and click (int) come from separate JSON keys; setClick changes only the int.
     */
    private String clicks;
    private int status;
    private String update_time;
    private String end_time;
    private int click;
    private String activity_id;
    /**
     * Null when the response has no events key; an event's imgs array can likewise be null.
     */
    private List<Events> events;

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

    public String getJoinNum() {
        return joinNum;
    }

    public String getActivity_place() {
        return activity_place;
    }

    public String getActive_type() {
        return active_type;
    }

    public String getContent() {
        return content;
    }

    public String getUsercount() {
        return usercount;
    }

    public String getClicks() {
        return clicks;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public List<Events> getEvents() {
        return events;
    }

    /**
     * 活动进展
     */
    public static class Events implements Serializable {
        private String des;
        private String create_time;
        /**
         * An array rather than a list, so callers use length and index access.
         */
        private String[] imgs;

        public String getDes() {
            return des;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String[] getImgs() {
            return imgs;
        }
    }
}
