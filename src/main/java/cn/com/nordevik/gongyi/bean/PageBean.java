/*
 * Serializable holder for one int package count, which stays 0 until setPackages is called.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

public class PageBean implements Serializable {


    private int packages;

    public int getPackages() {
        return packages;
    }

    public void setPackages(int packages) {
        this.packages = packages;
    }
}
