package cn.com.nordevik.gongyi.util;

import android.text.TextUtils;

/**
 * 字符串操作工具包
 *
 */
public class StringUtils {

    /**
     * 判断给定字符串是否为空。
     * 若输入字符串为null或空字符串，返回true
     *
     * @return boolean
     */
    public static boolean isEmpty(String input) {
        return TextUtils.isEmpty(input);
    }

    /**
     * 判断是否是空或"null"
     */
    public static boolean isEmptyOrNull(String data) {
        // Matches "null" in any case with surrounding whitespace, as some server data uses it.
        if (TextUtils.isEmpty(data) || "null".equals(data.trim().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the string is null, empty, or equals "null" ignoring case
     * and surrounding whitespace
     *
     * @param str a String to check, may be null
     * @return true if the string is null, is empty "" or is "null",
     * false otherwise.
     */
    public static boolean isBlank(String str) {

        // Empty input is already covered by isEmptyOrNull. This guard only returns early for null
        // and "".
        if (str == null || str.length() == 0 || "".equals(str)) {
            return true;
        }
        return isEmptyOrNull(str);

    }

}
