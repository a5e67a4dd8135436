/*
 * Serializable holder for a single int love value, which defaults to 0 until set.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class SetUserLoveBean implements Serializable {


    private int love;

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }
}
