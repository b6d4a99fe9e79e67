package com.torsabex.wolonge.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules of Util that the login, registration and list screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    /** Login, registration and phone binding take an account as a phone number or an email by these. */
    @Test
    public void accountIsAPhoneNumberOrAnEmail() {
        Object[][] cases = {
                {"13800000001", true, false},
                {"1380000000", false, false}, // 10 digits
                {"138000000012", false, false}, // 12 digits
                {"23800000001", false, false},
                {"lixiaohong@example.com", false, true},
                {"li.xiao-hong+1@mail.example.com.cn", false, true},
                {"lixiaohong@example", false, false},
                {"li xiaohong@example.com", false, false},
        };
        for (Object[] c : cases) {
            assertEquals(c[0] + " as a phone", c[1], Util.isMobileNO((String) c[0]));
            assertEquals(c[0] + " as an email", c[2], Util.checkEmail((String) c[0]));
        }
    }

    /** Chat and qunju times say 今天/昨天 by these; on the 1st, yesterday is the last day of the month before. */
    @Test
    public void todayAndYesterdayAcrossAMonthBoundary() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // a zone in which it is now noon on the nearest 1st of a month
            long now = System.currentTimeMillis();
            Calendar first = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            first.setTimeInMillis(now + 15L * 86400000);
            first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 12, 0, 0);
            TimeZone.setDefault(new SimpleTimeZone((int) (first.getTimeInMillis() - now), "first"));
            assertEquals(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            long day = 86400000L;
            Object[][] cases = {
                    {now, true, false},
                    {now - day, false, true}, // the last day of the month before
                    {now - 2 * day, false, false},
                    {now + day, false, false},
                    {monthsAgo(now, 1), false, false}, // the 1st of the month before
                    {monthsAgo(now, 12), false, false}, // the 1st a year ago
            };
            for (Object[] c : cases) {
                Date d = new Date((Long) c[0]);
                assertEquals(d + " is today", c[1], Util.isToday(d));
                assertEquals(d + " is yesterday", c[2], Util.isYesterday(d));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private static long monthsAgo(long now, int months) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.add(Calendar.MONTH, -months);
        return c.getTimeInMillis();
    }

    /** Screens show server text through getString: a missing value or the text "null" shows as empty or the default. */
    @Test
    public void nullAndTheTextNullShowAsEmptyOrTheDefault() {
        assertEquals("", Util.getString(null));
        assertEquals("", Util.getString("null"));
        assertEquals("张小明", Util.getString("张小明"));
        assertEquals("未填写", Util.getString(null, "未填写"));
        assertEquals("未填写", Util.getString("", "未填写"));
        assertEquals("未填写", Util.getString("null", "未填写"));
        assertEquals("张小明", Util.getString("张小明", "未填写"));
    }
}
