/*
 * Converts an org.json JSONObject into an instance of the given class by printing it to a string
 * and parsing that with Gson; null input or a JsonSyntaxException gives null.
 */
package cn.com.nordevik.gongyi.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

public class JsonUtil {

    public static <T> T fromJson(JSONObject jsonObject, Class<T> classOfT) {
        T bean = null;
        if (jsonObject != null) {
            try {
                bean = new Gson().fromJson(jsonObject.toString(), classOfT);
            } catch (JsonSyntaxException e) {
            }
        }
        return bean;
    }
}
