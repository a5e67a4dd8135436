/*
 * Appends a map of parameters to a base URL as a query string; keys are written as given and
 * values are URL-encoded.
 */
package cn.com.nordevik.gongyi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlBuilder {

    public static String buildUrl(String baseUrl, Map<String, Object> params) {
        StringBuffer buff = new StringBuffer(baseUrl);
        // Adds "?" only when the base does not already end with it.
        if (!baseUrl.endsWith("?")) {
            buff.append("?");
        }

        for (Map.Entry<String, Object> items : params.entrySet()) {
            String key = items.getKey();
            Object o = items.getValue();
            // A null value becomes an empty one, giving "key=".
            String value = null == o ? "" : o.toString();
            if (!buff.toString().endsWith("?")) {
                buff.append("&");
            }
            buff.append(key).append("=");
            try {
                // UTF-8 encoding turns a space into "+"; GBK is tried only if UTF-8 is reported
                // unsupported.
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                try {
                    value = URLEncoder.encode(value, "GBK");
                } catch (UnsupportedEncodingException e1) {

                }
            }
            buff.append(value);
        }

        return buff.toString();
    }
}
