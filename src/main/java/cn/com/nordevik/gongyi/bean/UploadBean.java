/*
 * Holds an upload result: an avatar string and a file string, each null when absent.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 上传结果
 */
public class UploadBean implements Serializable {

    private String avatar;
    private String file;

    public String getAvatar() {
        return avatar;
    }

    public String getFile() {
        return file;
    }
}
