package cn.selrenix;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UrlHostMapper {

    private static HashMap<String, String> sHostMap = new HashMap<String, String>();

    /**
     * Returns the input URL unchanged when its host has no non-empty mapping, or when the
     * rewritten string is not a valid URL.
     */
    public static URL rewriteHost(URL url) {
        String originHost = url.getHost();
        String ip = sHostMap.get(originHost);

        if (!TextUtils.isEmpty(ip)) {
            //替换url中的host
            String newUrlStr = url.toString().replace(originHost, ip);
            try {
                url = new URL(newUrlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
         }

        return url;
    }
}
