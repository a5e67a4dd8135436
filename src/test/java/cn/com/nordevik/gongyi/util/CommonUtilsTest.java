/*
 * Pins down the rules of CommonUtils's static helpers by sample inputs and expected outputs. The
 * rules cover phone and email checks, date normalising, the six-day strip, day counting in a zone
 * ahead of UTC, calorie and percentage arithmetic, and lenient integer parsing.
 */
package cn.com.nordevik.gongyi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

import cn.com.nordevik.gongyi.bean.TopbarItemData;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void validatesPhoneAndEmail() {
        assertTrue(CommonUtils.isValidPhone("13812345678"));
        assertTrue(CommonUtils.isValidPhone("18912345678"));
        // Prefix 154 is rejected while 138, 189, 177, 147 and 181 pass. Ten digits and null also
        // give false rather than throwing.
        assertFalse(CommonUtils.isValidPhone("15412345678"));
        assertFalse(CommonUtils.isValidPhone("1381234567"));
        assertFalse(CommonUtils.isValidPhone(null));
        assertTrue(CommonUtils.isValidPhone("17712345678"));
        assertTrue(CommonUtils.isValidPhone("14712345678"));
        assertTrue(CommonUtils.isValidPhone("18112345678"));
        assertTrue(CommonUtils.isValidEmail("ab@example.com"));
        // A one-character local part fails, and so does a domain without a dot.
        assertFalse(CommonUtils.isValidEmail("a@example.com"));
        assertFalse(CommonUtils.isValidEmail("ab@example"));
    }

    @Test
    public void dateRules() {
        assertEquals("2020-01-05", CommonUtils.normalizeDate("2020-1-5"));
        assertEquals("03-02", CommonUtils.formatMonthDay("2024-03-02 10:00:00"));
        // Six days ending at the given date, oldest first: in leap-year 2024 that is 02-26, 02-27,
        // 02-28, 02-29, 03-01, 03-02. Each name is the two-digit day of the month.
        List<TopbarItemData> days = CommonUtils.getRecentDays("2024-03-02");
        assertEquals(6, days.size());
        assertEquals("2024-02-26", days.get(0).getDate());
        assertEquals("2024-03-02", days.get(5).getDate());
        assertEquals("02", days.get(5).getName());

        // a start date of today is day 0 in a time zone ahead of UTC too
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals(0, CommonUtils.getDaysSince(CommonUtils.getTodayDate()));
        } finally {
            // Restores the default zone so later tests see the usual time zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void calorieAndNumberRules() {
        // 0.45 * height * steps * weight * 1.1036 / 1000 kcal: 10000 steps, 60 kg, 1.7 m
        assertEquals("506.55", CommonUtils.calculateCalories(10000, 60, 1.7));
        assertEquals("0.00", CommonUtils.calculateCalories(0, 60, 1.7));
        // 1 of 3 yields the whole number 33, not 33.33.
        assertEquals(33, CommonUtils.getPercentage(1, 3));
        assertEquals(0, CommonUtils.parseIntOrZero("abc"));
        assertEquals(0, CommonUtils.parseIntOrZero("1.5"));
        // 3000000000 exceeds the int maximum of 2147483647, so it falls back to 0 like letters and
        // decimals do.
        assertEquals(0, CommonUtils.parseIntOrZero("3000000000"));
        // nobody donated towards a zero target yet; no weight set yet
        assertEquals(0, CommonUtils.getPercentage(0, 0));
        assertEquals(0, CommonUtils.calculateSteps(500, 60, 0));
    }
}
