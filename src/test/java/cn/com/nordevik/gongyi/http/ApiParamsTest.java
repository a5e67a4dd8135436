/*
 * Checks request signing: SignUtils.sign over a plain map, and ApiParams.buildSignedUrl, which
 * adds the common parameters and a sign to the caller's own map and puts them all in the query
 * string.
 */
package cn.com.nordevik.gongyi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiParamsTest {

    @Test
    public void signSortsKeysAndSkipsNullValues() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("b", "2");
        params.put("a", "1");
        // The null value for "c" must be left out of the signed text, since the expected digest
        // covers only a1b2.
        params.put("c", null);
        // md5("YOUR_SIGN_SALT" + "a1b2" + "YOUR_SIGN_SALT")
        assertEquals("7da6cafa5972ff0bfb921e7d7fca157c", SignUtils.sign(params));
    }

    @Test
    public void signedUrlCarriesCommonParamsAndTheirSign() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("nickname", "a b");
        params.put("pic_head", null);
        String url = ApiParams.buildSignedUrl("http://host/user/x", params);

        assertTrue(url.startsWith("http://host/user/x?"));
        assertTrue(url.contains("nickname=a+b"));
        // The null pic_head is not dropped from the URL but sent with an empty value, either
        // mid-query or last.
        assertTrue(url.contains("pic_head=&") || url.endsWith("pic_head="));
        assertTrue(url.contains("source=1") && url.contains("channel=debug") && url.contains("t="));
        // Taking sign back out leaves the map exactly as it was signed, so signing it again must
        // give the same digest.
        String sign = params.remove("sign");
        assertEquals(SignUtils.sign(new HashMap<String, Object>(params)), sign);
        assertTrue(url.contains("sign=" + sign));
    }
}
