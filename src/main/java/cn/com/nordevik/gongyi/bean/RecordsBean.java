/*
 * Wraps a list of daily love records together with a message string; either one is null when its
 * key is missing.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 爱心记录列表
 */
public class RecordsBean implements Serializable {

    private List<LoverecorBean> records;
    private String message;

    public List<LoverecorBean> getRecords() {
        return records;
    }

    public String getMessage() {
        return message;
    }
}
