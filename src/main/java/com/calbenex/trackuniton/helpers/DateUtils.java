/*
 * Converts between ISO-8601 text, epoch milliseconds and display strings with Joda-Time, and works
 * out day boundaries. Text is parsed through parseUtc. parseToMillis turns that into millis, which
 * the format methods print as local wall-clock time in the device locale. Durations are split into
 * a Joda Period and printed with zero-padded String.format patterns. The patterns live in the
 * non-final DateFormats fields and are read at each call, so reassigning one changes every later
 * result.
 */
package com.calbenex.trackuniton.helpers;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DateUtils {

    public static class DateFormats {
        /**
         * The Z is a quoted literal, so nowUtcIso and formatUtcIso convert to UTC first to keep
         * the suffix true.
         */
        public static String isoPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        public static String dayPattern = "EEEE, MMMM d";
        public static String timePattern = "HH:mm";
    }

    @Nullable
    public static DateTime parseUtc(String date) {
        // Null or empty text gives null rather than an exception. Other text goes through Joda's
        // ISO parser and the result is expressed in UTC, so an offset in the text moves the
        // instant but not the zone.
        return !TextUtils.isEmpty(date) ? new DateTime(date, DateTimeZone.UTC) : null;
    }

    /**
     * Formats a duration in milliseconds as a String row in the format: <code>00:00:00</code>
     */
    public static String formatDuration(long durationMillis) {
        return formatDurationWithPattern(durationMillis, false, null);
    }

    public static String formatDurationWithPattern(long durationMillis, boolean includeMillis, String suppliedPattern) {
        // new Period(long) fills only hours, minutes, seconds and millis, so 3,723,004 ms becomes
        // 1 h 2 m 3 s 4 ms and prints as 01:02:03, or 01:02:03.004 with millis.
        Period period = new Period(durationMillis);
        return formatPeriod(period, includeMillis, suppliedPattern);
    }

    private static String formatPeriod(Period period, boolean includeMillis, String suppliedPattern) {
        String hms;
        // A supplied pattern replaces the default but receives the same arguments in the same
        // order, days first when present, so it needs as many conversions as its branch passes.
        if (includeMillis) {
            if (period.getDays() > 0) {
                String pattern = TextUtils.isEmpty(suppliedPattern) ? "%02d:%02d:%02d:%02d.%03d" : suppliedPattern;
                // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
                hms = String.format(Locale.ENGLISH, pattern, period.getDays(),
                        period.getHours(), period.getMinutes(), period.getSeconds(), period.getMillis());
            } else {
                String pattern = TextUtils.isEmpty(suppliedPattern) ? "%02d:%02d:%02d.%03d" : suppliedPattern;
                hms = String.format(Locale.ENGLISH, pattern, period.getHours(),
                        period.getMinutes(), period.getSeconds(), period.getMillis());
            }
        } else {
            if (period.getDays() > 0) {
                String pattern = TextUtils.isEmpty(suppliedPattern) ? "%02d:%02d:%02d:%02d" : suppliedPattern;
                hms = String.format(Locale.ENGLISH, pattern, period.getDays(),
                        period.getHours(), period.getMinutes(), period.getSeconds());
            } else {
                String pattern = TextUtils.isEmpty(suppliedPattern) ? "%02d:%02d:%02d" : suppliedPattern;
                hms = String.format(Locale.ENGLISH, pattern, period.getHours(),
                        period.getMinutes(), period.getSeconds());
            }
        }
        return hms;
    }

    public static String formatLocalIsoDate(String date) {
        if (date != null) {
            // Dropping the Z makes a zone-less wall-clock value that is read in the device zone,
            // so text whose time part is 14:05 prints as 14:05 on any device instead of being
            // shifted from UTC.
            long time = new LocalDateTime(date.replace("Z", "")).toDate().getTime();
            return formatTime(time);
        } else {
            return null;
        }
    }

    @Nullable
    public static String formatTime(long millis) {
        return formatMillis(millis, DateFormats.timePattern);
    }

    @Nullable
    public static String formatNowWithPattern(@NonNull String pattern) {
        return new LocalDateTime().toString(pattern, Locale.getDefault());
    }

    @Nullable
    public static String formatMillis(long millis, @NonNull String pattern) {
        // LocalDateTime(millis) places the instant in the default zone before formatting, so the
        // same millis print differently on devices in different zones.
        return new LocalDateTime(millis).toString(pattern, Locale.getDefault());
    }

    @Nullable
    public static String formatMillisWith(long millis, @NonNull DateTimeFormatter formatter) {
        return new LocalDateTime(millis).toString(formatter);
    }

    @Nullable
    public static String formatIsoWithPattern(@Nullable String date, @NonNull String pattern) {
        return formatMillis(parseToMillis(date), pattern);
    }

    public static long parseToMillis(@Nullable String date) {
        // Null or empty text gives 0, so formatIsoWithPattern then prints the epoch start in local
        // time instead of failing.
        return !TextUtils.isEmpty(date) ? parseUtc(date).getMillis() : 0;
    }

    @Nullable
    public static String formatMediumDateTime(long millis) {
        return formatMillisWith(millis, DateTimeFormat.mediumDateTime());
    }

    @Nullable
    public static String formatShortDateTime(long millis) {
        return formatMillisWith(millis, DateTimeFormat.shortDateTime());
    }

    public static long startOfDayMinusDays(@NonNull Date currentTime, int days) {
        // The L suffix makes the product a long, so large day counts cannot overflow int. A fixed
        // 24-hour step is taken before truncating: days = 1 at 15:00 lands on yesterday at
        // 00:00:00.000 in the default zone.
        long currentTimeMillis = currentTime.getTime() - (days * 86400L * 1000); // 86400 seconds in a day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    public static long startOfToday() {
        // withTimeAtStartOfDay picks the first valid instant of the day, which matters where a
        // daylight-saving change skips midnight; the interval's start is that same instant.
        DateTime startOfDay = DateTime.now().withTimeAtStartOfDay();
        Interval today = new Interval(startOfDay, Days.ONE);
        return today.getStartMillis();
    }

    public static String nowUtcIso() {
        return new DateTime().toDateTime(DateTimeZone.UTC).toString(DateFormats.isoPattern, Locale.getDefault());
    }

    public static String formatUtcIso(DateTime datetime) {
        return datetime.toDateTime(DateTimeZone.UTC).toString(DateFormats.isoPattern, Locale.getDefault());
    }

    /**
     * @return true if the dateAsMillis is within a 24 hour interval starting at midnight.
     */
    public static boolean isToday(long dateAsMillis) {
        // Adding Days.ONE reaches the next local midnight, so a 23- or 25-hour day is covered in
        // full. contains includes the start and excludes the end, so exactly next midnight is not
        // today.
        DateTime startOfDay = DateTime.now().withTimeAtStartOfDay();
        Interval today = new Interval(startOfDay, Days.ONE);
        DateTime dateTime = new DateTime(dateAsMillis);
        return today.contains(dateTime);
    }

}
