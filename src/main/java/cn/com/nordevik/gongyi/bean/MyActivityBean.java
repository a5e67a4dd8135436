/*
 * Serializable holder for three lists of the user's activity items, named begin, execute and end.
 * All three lists use the same item type. Each list is null until its setter runs, and getters
 * return the stored list itself. An item holds an activity id, name, start time, state text and
 * banner, all kept as strings.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

public class MyActivityBean implements Serializable {

    /**
     * One of three lists that share the MyActivityitemBean type. The list an item sits in is set
     * only by which setter received it, not by its activity_state.
     */
    private List<MyActivityitemBean> begin;

    public List<MyActivityitemBean> getBegin() {
        return begin;
    }

    public void setBegin(List<MyActivityitemBean> begin) {
        this.begin = begin;
    }

    /**
     * Null until setExecute is called.
     */
    private List<MyActivityitemBean> execute;

    public List<MyActivityitemBean> getExecute() {
        return execute;
    }

    public void setExecute(List<MyActivityitemBean> execute) {
        this.execute = execute;
    }

    /**
     * Null until setEnd is called.
     */
    private List<MyActivityitemBean> end;

    public List<MyActivityitemBean> getEnd() {
        return end;
    }

    public void setEnd(List<MyActivityitemBean> end) {
        this.end = end;
    }

    /**
     * Non-static inner class, so every item references its enclosing MyActivityBean. Serializing
     * an item also serializes that bean with all three lists.
     */
    public class MyActivityitemBean implements Serializable {

        private String activity_id;
        private String name;
        private String start_time;
        /**
         * The state is kept as text and is not checked against the list that holds the item.
         */
        private String activity_state;

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        /**
         * Declared after its accessors. It is still a plain private field.
         */
        private String banner;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getActivity_state() {
            return activity_state;
        }

        public void setActivity_state(String activity_state) {
            this.activity_state = activity_state;
        }
    }
}
