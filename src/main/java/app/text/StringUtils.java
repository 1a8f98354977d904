package app.text;

import app.ui.DateRange;

import java.util.ArrayList;

/**
 * The search period list as it travels in fragment arguments: one range per entry, separated by
 * ';'. A date range (kind 0) is "y-m-d~y-m-d", a single day or pay month (kind 1) is "y-m-d".
 */
public final class StringUtils {

    public static String formatPeriods(ArrayList periods) {
        StringBuilder sb = new StringBuilder();
        if (periods == null) return "";
        for (Object o : periods) {
            DateRange r = (DateRange) o;
            if (sb.length() > 0) sb.append(';');
            sb.append(r.startYear).append('-').append(r.startMonth).append('-').append(r.startDay);
            if (r.kind == 0) sb.append('~').append(r.endYear).append('-').append(r.endMonth).append('-').append(r.endDay);
        }
        return sb.toString();
    }

    public static String toPeriodString(ArrayList periods) {
        return formatPeriods(periods);
    }

    public static ArrayList parsePeriods(String text) {
        ArrayList<DateRange> periods = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return periods;
        for (String item : text.split(";")) {
            String[] ends = item.split("~");
            int[] a = parseDate(ends[0]);
            if (ends.length > 1) {
                int[] b = parseDate(ends[1]);
                periods.add(new DateRange(a[0], a[1], a[2], b[0], b[1], b[2]));
            } else {
                periods.add(new DateRange(a[0], a[1], a[2]));
            }
        }
        return periods;
    }

    /** The pay months (day 50) of every month of the year. */
    public static void addYearPeriods(int year, ArrayList periods) {
        for (int month = 1; month <= 12; month++) {
            periods.add(new DateRange(year, month, 50));
        }
    }

    /** Whether the date lies in one of the periods (an empty list matches every date). */
    public static boolean matchesDate(ArrayList periods, int year, int month, int day) {
        if (periods == null || periods.isEmpty()) return true;
        int value = year * 10000 + month * 100 + day;
        for (Object o : periods) {
            DateRange r = (DateRange) o;
            int start = r.startYear * 10000 + r.startMonth * 100 + r.startDay;
            int end = r.endYear * 10000 + r.endMonth * 100 + r.endDay;
            if (r.kind == 0 ? value >= start && value <= end : value == start) return true;
        }
        return false;
    }

    private static int[] parseDate(String text) {
        String[] p = text.trim().split("-");
        int[] v = new int[3];
        for (int i = 0; i < 3 && i < p.length; i++) {
            try {
                v[i] = Integer.parseInt(p[i]);
            } catch (NumberFormatException e) {
                v[i] = 0;
            }
        }
        return v;
    }
}
