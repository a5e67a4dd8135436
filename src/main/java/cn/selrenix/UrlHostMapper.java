/*
 * Rewrites request URLs for Volley's HurlStack, swapping a URL's host for a value mapped to it in
 * a static table filled once at class load; unmapped hosts and unparsable URLs pass through
 * unchanged.
 */
package cn.selrenix;

import android.text.TextUtils;

import com.android.volley.toolbox.HurlStack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

public class UrlHostMapper implements HurlStack.UrlRewriter {

    private static HashMap<String, String> sHostMap = new HashMap<String, String>();

    // filled from the setting app.hosts (host=address pairs, comma-separated); empty by default
    static {
        // An unset property yields one empty entry, which has no '=' and is skipped; limit 2 keeps
        // further '=' in the value, and a later pair for a host overwrites an earlier one.
        for (String pair : System.getProperty("app.hosts", "").split(",")) {
            String[] hostIp = pair.split("=", 2);
            if (hostIp.length == 2)
                sHostMap.put(hostIp[0].trim(), hostIp[1].trim());
        }
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        try {
            return rewriteHost(new URL(originalUrl)).toString();
        } catch (MalformedURLException e) {
            return originalUrl;
        }
    }

    public static URL rewriteHost(URL url) {
        String originHost = url.getHost();
        String ip = sHostMap.get(originHost);

        // The first literal occurrence of the host text in the whole URL string is replaced; if
        // the result fails to parse, the trace is printed and the URL is returned unchanged.
        if (!TextUtils.isEmpty(ip)) {
            //替换url中的host
            String newUrlStr = url.toString().replaceFirst(Pattern.quote(originHost), ip);
            try {
                url = new URL(newUrlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
         }

        return url;
    }
}
