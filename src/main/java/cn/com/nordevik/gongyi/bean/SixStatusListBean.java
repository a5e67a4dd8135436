/*
 * Serializable wrapper around one list of SixStatusBean items. The list is null until setList is
 * called, and getList returns that same list object.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;
import java.util.List;

public class SixStatusListBean implements Serializable {

    private List<SixStatusBean> list;

    public List<SixStatusBean> getList() {
        return list;
    }

    public void setList(List<SixStatusBean> list) {
        this.list = list;
    }
}
