package com.xiao.globteam.app.myapplication.utils;

import android.content.Context;
import android.content.res.Resources;

import com.xiao.globteam.app.myapplication.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;
    private static final long YEAR = 365 * DAY;

    /**
     * Now in epoch milliseconds, as text: the endTime cursor of GET /api/private/msg.
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Relative label for list rows: "just now", "5 minutes ago", "3 hours ago", "2 days ago",
     * "4 months ago", "1 year ago". A date in the future counts as just now.
     */
    public static String getTimeFormatText(Date date, Context context) {
        Resources res = context.getResources();
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return res.getString(R.string.time_just_now);
        }
        if (diff < HOUR) {
            return quantity(res, R.plurals.time_minutes_ago, diff / MINUTE);
        }
        if (diff < DAY) {
            return quantity(res, R.plurals.time_hours_ago, diff / HOUR);
        }
        if (diff < MONTH) {
            return quantity(res, R.plurals.time_days_ago, diff / DAY);
        }
        if (diff < YEAR) {
            return quantity(res, R.plurals.time_months_ago, diff / MONTH);
        }
        return quantity(res, R.plurals.time_years_ago, diff / YEAR);
    }

    /**
     * Label for a detail screen's release time: the relative label within the last day, the
     * untrimmed date (yyyy-MM-dd) for anything older.
     */
    public static String getTimeFormatTextNorTrim(Date date, Context context) {
        if (System.currentTimeMillis() - date.getTime() < DAY) {
            return getTimeFormatText(date, context);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    private static String quantity(Resources res, int id, long count) {
        return res.getQuantityString(id, (int) count, (int) count);
    }
}
