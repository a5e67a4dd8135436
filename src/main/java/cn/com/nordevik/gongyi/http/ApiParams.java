/*
 * Adds the request fields every API call shares, signs them, and can turn the result into a GET
 * URL. addCommonParams and buildSignedUrl both go through putCommonParams, which writes into the
 * caller's map and returns that same map. buildSignedUrl then passes the map to appendParams,
 * which writes every entry out as a query string with URL-encoded values.
 */
package cn.com.nordevik.gongyi.http;

import cn.com.nordevik.gongyi.app.MyApp;
import cn.com.nordevik.gongyi.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 公用参数处理
 */
public class ApiParams {

    /**
     * Writes into the given map, not a copy, so an unmodifiable map fails on put. The signature is
     * computed before "sign" is inserted, so it covers the caller's fields plus the five added
     * here.
     */
    private static Map<String, Object> putCommonParams(Map params) {
        params.put("version", CommonUtils.getVersionName(MyApp.getAppContext()));
        params.put("t", CommonUtils.getTimestamp(MyApp.getAppContext()));
        params.put("source", "1");
        params.put("device_id", MyApp.getTelephonyDeviceId());
        params.put("channel", "debug");
        params.put("sign",SignUtils.sign(params));
        return params;
    }

    public static Map<String, Object> addCommonParams(Map<String, ?> parameterMap) {
        return putCommonParams(parameterMap);
    }


    public static String appendParams(String baseUrl, Map<String, Object> parameterMap) {

        String value;
        StringBuffer url = new StringBuffer(baseUrl);

        if (!baseUrl.endsWith("?")) {
            url.append("?");
        }

        for (Map.Entry<String, Object> entry : parameterMap.entrySet()) {
            String key = entry.getKey();

            if (entry.getValue() == null) {
                value = "";
            } else {
                value = entry.getValue().toString();
            }

            // Only the first pair follows "?" directly; each later pair is prefixed with "&".
            if (!url.toString().endsWith("?")) {
                url.append("&");
            }
            url.append(key).append("=");
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    value = URLEncoder.encode(value, "GBK");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            // 编码失败时保留原值
            url.append(value);
        }
        return url.toString();
    }

    public static String buildSignedUrl(String baseUrl, Map<String, ?> parameterMap) {

        return appendParams(baseUrl, putCommonParams(parameterMap));
    }


}
