/*
 * Holds one entry of a date strip, filled through setters rather than parsed, with a display date,
 * a name and a checked flag that UI code can flip.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 顶部日期栏的一项（由 CommonUtils.getRecentDays 生成）
 */
public class TopbarItemData implements Serializable {

    private int days;
    private String date;
    private String name;
    private boolean checked;
    private int progress;

    public void setDays(int days) {
        this.days = days;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Nothing here clears the other items, so keeping a single entry checked is left to the
     * caller.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getProgress() {
        return progress;
    }
}
