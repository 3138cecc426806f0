// Stand-in for the commons library's DateUtils: day boundaries and calendar-field comparison.
package com.github.commons.util;

import java.util.Calendar;

public class DateUtils {
    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    public static long getStartOfDay(long millis) {
        Calendar c = calendar(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long getNextDay(long millis) {
        Calendar c = calendar(millis);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    public static boolean isSame(int field, long a, long b) {
        Calendar x = calendar(a), y = calendar(b);
        for (int f : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND}) {
            if (x.get(f) != y.get(f)) return false;
            if (f == field) break;
        }
        return true;
    }
}
