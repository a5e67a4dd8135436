/*
 * Checks, under Robolectric, that the shared UserDataManager keeps per-key eat records within one
 * day. It also checks that a change of date clears those records, sets the stored step count to
 * zero in preferences and in step.txt, and still accepts new steps afterwards.
 */
package cn.com.nordevik.gongyi.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {

    @Test
    public void eatRecordsLastUntilTheDailyReset() throws Exception {
        UserDataManager manager = UserDataManager.getInstance(RuntimeEnvironment.getApplication());
        // Fixes the starting day, so a later call with the same date counts as the same day.
        manager.checkAndResetDate("2024-03-01");
        Preferences.getInstance().putInt("current_setp", 800);
        manager.updateStep(800);
        TextFileStore stepFile = new TextFileStore("step.txt");
        stepFile.writeContent("800");

        // recordEat returns true only when that child is already recorded under that key; a new
        // child under a known key still returns false.
        assertFalse(manager.recordEat("1", "a"));
        assertFalse(manager.recordEat("1", "b"));
        assertTrue(manager.recordEat("1", "a"));
        manager.recordEat("2", "c");
        manager.removeEatRecord("1", "a");
        Map<String, String[]> eaten = manager.getEatRecords();
        assertArrayEquals(new String[]{"b"}, eaten.get("1"));
        assertArrayEquals(new String[]{"c"}, eaten.get("2"));
        assertTrue(manager.recordEat("1", "b")); // "1" is not the last entry
        manager.recordEat("2", "d");
        manager.removeEatRecord("2", "d"); // the last child
        manager.recordEat("2", "e");
        // Removing "d" must not drop the earlier "c", and "e" follows "c" in insertion order.
        assertArrayEquals(new String[]{"c", "e"}, manager.getEatRecords().get("2"));
        // Passing the same date again returns false and leaves the records in place.
        assertFalse(manager.checkAndResetDate("2024-03-01"));

        // a new day: preferences, step.txt and the cached data
        assertTrue(manager.checkAndResetDate("2024-03-02"));
        assertEquals(0, Preferences.getInstance().getInt("current_setp"));
        // step.txt may be rewritten after the call returns, so this polls up to 100 times, 20 ms
        // apart (about 2 s), before the final check.
        for (int i = 0; i < 100 && !"0".equals(stepFile.readContent()); i++) {
            Thread.sleep(20);
        }
        assertEquals("0", stepFile.readContent());
        assertTrue(manager.getEatRecords().isEmpty());
        // After a reset, updateStep still writes through to "current_setp".
        manager.updateStep(10);
        assertEquals(10, Preferences.getInstance().getInt("current_setp"));
    }
}
