/*
 * Carries the outcome of a nickname change; only the nested code result's message is read, and
 * code_result stays null when the response omits it.
 */
package cn.com.nordevik.gongyi.bean;

import java.io.Serializable;

/**
 * 修改昵称的结果
 */
public class EditNameBean implements Serializable {

    private CodeResult code_result;

    public CodeResult getCode_result() {
        return code_result;
    }

    /**
     * 邀请码的处理结果
     */
    public static class CodeResult implements Serializable {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
