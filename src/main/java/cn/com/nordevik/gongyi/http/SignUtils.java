/*
 * Produces the request signature. Parameter keys are sorted, and each key with a non-null value is
 * appended followed by that value. The whole string is wrapped in SALT on both sides, and its
 * bytes are MD5-hashed into 32 lowercase hex characters.
 */
package cn.com.nordevik.gongyi.http;

import cn.com.nordevik.gongyi.util.LogUtil;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * 签名
 */

public class SignUtils {
    private final static String SALT = "YOUR_SIGN_SALT";

    public static String sign(Map<String, Object> params) {
        Object[] array = params.keySet().toArray();
        // Sorting uses natural ordering, so keys must be mutually comparable. For example, {b=2,
        // a=1} yields SALT + "a1b2" + SALT.
        Arrays.sort(array);
        StringBuffer string = new StringBuffer();
        string.append(SALT);
        for (Object object : array) {
            if (params.get(object) != null) {
                string.append(object);
                string.append(params.get(object).toString());
            }
        }
        string.append(SALT);
        // getBytes uses the platform default charset.
        return md5Hex(string.toString().getBytes());
    }

    public static String md5Hex(byte[] aData)
    {
        final char[] hexDigits =
                {
                        '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        String result = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(aData);
            byte[] b = digest.digest();
            char[] tmp = new char[32];
            for (int i = 0, k = 0; i < 16; i++)
            {
                byte value = b[i];

                // The >>> operator widens the byte to an int with sign extension, and masking with
                // 0xf keeps only the high nibble. So byte 0xAB gives 'a' here and 'b' on the next
                // line.
                tmp[k++] = hexDigits[ (value >>> 4 & 0xf)];

                tmp[k++] = hexDigits[ (value & 0xf)];
            }
            result = new String(tmp);
        }
        catch (Exception ex)
        {
            // On failure the result stays null, and null is both logged and returned.
            ex.printStackTrace();
        }
        LogUtil.logInfo(result);
        return result;
    }
}
