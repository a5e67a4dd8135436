/*
 * Models the outer JSON envelope that every BaseRequest response is parsed into first; status
 * decides between success and error handling.
 */
package cn.com.nordevik.gongyi.http;

import com.google.gson.JsonElement;

/**
 * 接口返回的外层结构：{"status":1,"data":{...}} 为成功；
 * 失败时 status 不为 1，并带 errorno 与 errormsg。
 */
public class Result {

    private int status;
    /**
     * Kept as an unparsed JsonElement so that BaseRequest can convert it later into whichever
     * class each request names.
     */
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public JsonElement getData() {
        return data;
    }

    /**
     * 错误信息，从同一个返回结构的 errorno、errormsg 读出
     */
    public static class ErrorMsg {

        private int errorno;
        private String errormsg;

        public int getErrorno() {
            return errorno;
        }

        public String getErrormsg() {
            return errormsg;
        }
    }
}
