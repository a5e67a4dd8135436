/*
 * Exercises PrefsUtil as a string cache. A named instance is shared, and plain values come back as
 * stored. A value with an age header comes back without the header while fresh and as null once
 * expired. A size-limited cache evicts the older entry instead of hanging.
 */
package cn.com.nordevik.gongyi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void cacheKeepsValuesAndDropsExpiredOnes() {
        PrefsUtil cache = PrefsUtil.getInstance(RuntimeEnvironment.getApplication(), "food");
        // The same name returns the same object.
        assertSame(cache, PrefsUtil.getInstance(RuntimeEnvironment.getApplication(), "food"));

        cache.put("plain", "{\"food\":[]}");
        assertEquals("{\"food\":[]}", cache.get("plain"));

        // header: 13-digit ms timestamp, '-', max age in seconds, space
        cache.put("fresh", (System.currentTimeMillis() + 60000) + "-60 value");
        assertEquals("value", cache.get("fresh"));

        // A timestamp far in the past plus 60 seconds is long expired, so get returns null.
        cache.put("old", "1000000000000-60 value");
        assertNull(cache.get("old"));
        assertNull(cache.get("missing"));
    }

    @Test
    public void aFullCacheEvictsPastAKeyNeverStored() throws Exception {
        // With a limit of 10, the 5-character "a" and the 6-character "b" (11 in all) cannot both
        // stay, so storing "b" must evict "a".
        PrefsUtil cache = PrefsUtil.open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "small"), 10, Integer.MAX_VALUE);
        assertNull(cache.get("missing"));
        Thread.sleep(5);
        cache.put("a", "12345");
        // The put runs on a daemon thread joined for at most 10 s, so a hang fails the test
        // instead of blocking the run.
        Thread put = new Thread(() -> cache.put("b", "123456"));
        put.setDaemon(true);
        put.start();
        put.join(10000);
        assertFalse("put hangs", put.isAlive());
        assertNull(cache.get("a"));
        assertEquals("123456", cache.get("b"));
    }
}
