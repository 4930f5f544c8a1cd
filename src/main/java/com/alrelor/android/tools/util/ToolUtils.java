/*
 * Static helpers for a mixed set of jobs: reading JSON fields with 0 or empty fallbacks, parsing
 * XML, converting loose objects to numbers, regex matching, MD5 and CRC32 hashing, reading and
 * writing files, URL encoding and resolving, and turning second or millisecond counts into clock
 * and calendar labels. Most methods catch exceptions and return a default such as 0, "", null or
 * -1 instead of throwing, so callers must check those values. The relative-time helpers call
 * dateToInt, which formats through formatDate and parses back through toInt. parseTimeToMillis
 * combines matchesRegex, countColons, toInt and regexGroup.
 */
package com.alrelor.android.tools.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class ToolUtils {
    /**
     * Keeps only ASCII digits (codes 48 to 57); null input yields an empty string rather than
     * null, e.g. "a1-2b3" becomes "123".
     */
    private static String keepDigits(String str) {
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            for (char c : str.toCharArray()) {
                if (c > 47 && c < 58) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    /**
     * True only when every character passes isWordChar; an empty string returns true because the
     * loop never runs, while null returns false.
     */
    private static boolean isAllWordChars(String text) {
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (!isWordChar(c)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts ASCII letters A to Z (between '@' and '[') and a to z (between '`' and '{'), plus
     * apostrophe and hyphen; digits, spaces and non-ASCII letters are rejected.
     */
    public static boolean isWordChar(char c) {
        if ((c > '@' && c < '[') || (c > '`' && c < '{') || c == '\'' || c == '-') {
            return true;
        }
        return false;
    }

    /**
     * Matches exactly one line feed; "\r\n" or "\n " do not count.
     */
    private static boolean isNewline(String str) {
        return str != null && str.length() == 1 && str.charAt(0) == '\n';
    }

    /**
     * Surrounding whitespace is trimmed first, so " , " counts; the set covers ASCII , . ? ! > ;
     * and their full-width CJK counterparts.
     */
    private static boolean isPunctuation(String str) {
        if (str != null && str.trim().length() == 1) {
            char c = str.trim().charAt(0);
            if (c == ',' || c == '.' || c == '?' || c == '!' || c == '>' || c == ';' || c == '\u3002' || c == '\uff0c' || c == '\uff1f' || c == '\uff01' || c == '\u300b' || c == '\uff1b') {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Unlike keepDigits, null or empty input returns null, while a non-empty string with no word
     * characters returns an empty string.
     */
    private static String stripNonWordChars(String text) {
        if (text == null || text.length() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isWordChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Parses the whole JSON text on every call; malformed text, a missing key or a non-numeric
     * value all collapse to 0 after the stack trace is printed, so 0 cannot be told apart from a
     * stored zero.
     */
    public static long jsonLong(String jString, String name) {
        try {
            return new JSONObject(jString).getLong(name);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0L;
        }
    }

    /**
     * Reads the "msg" key through jsonStringOf, so a missing key or bad JSON yields an empty
     * string.
     */
    public static String jsonMessage(String jString) {
        return jsonStringOf(jString, "msg");
    }

    public static int jsonInt(String jString, String name) {
        try {
            return new JSONObject(jString).getInt(name);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The preset "" is what survives the catch when parsing or lookup fails.
     */
    public static String jsonStringOf(String jString, String name) {
        String ret = "";
        try {
            ret = new JSONObject(jString).getString(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same fallback rules as the string-based helpers but against an already parsed object, so
     * reading several keys does not reparse the text.
     */
    private static String getJsonString(JSONObject jObject, String name) {
        String ret = "";
        try {
            ret = jObject.getString(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private static int getJsonInt(JSONObject jObject, String name) {
        int ret = 0;
        try {
            ret = jObject.getInt(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private static long getJsonLong(JSONObject jObject, String name) {
        long ret = 0L;
        try {
            ret = jObject.getLong(name);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds a fresh DOM parser per call and returns only the root element; any parse or
     * configuration failure is printed and turned into null.
     */
    public static Element parseXml(byte[] xmlBytes) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xmlBytes)).getDocumentElement();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Element parseXmlFile(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Parses obj.toString() as a decimal int; null, text such as "12a", surrounding spaces or
     * values beyond int range all give defaultValue.
     */
    public static int toInt(Object obj, int defaultValue) {
        if (obj != null) {
            try {
                return Integer.parseInt(obj.toString());
            } catch (Exception ex) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long toLong(Object obj, long defaultValue) {
        if (obj != null) {
            try {
                return Long.parseLong(obj.toString());
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so "yes" gives false;
     * defaultValue applies only to null or a toString that throws.
     */
    public static boolean toBoolean(Object obj, boolean defaultValue) {
        if (obj != null) {
            try {
                return Boolean.parseBoolean(obj.toString());
            } catch (Exception ex) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Trims only the text form; an object whose toString is blank yields "" rather than
     * defaultValue.
     */
    public static String toTrimmedString(Object obj, String defaultValue) {
        if (obj != null) {
            try {
                return obj.toString().trim();
            } catch (Exception ex) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static String[] entries = new String[0];

    private static String cachedValue = null;

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Linear scan with equals called on each element; a null array returns false, while a null
     * element would throw.
     */
    private static boolean containsString(String[] values, String key) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compiles the pattern case-insensitive with DOTALL so '.' spans newlines, and reads only the
     * first match. Null or empty arguments, no match, a group index above groupCount, a group that
     * did not take part, or an invalid pattern all give null; group 0 returns the whole match.
     */
    public static String regexGroup(String source, String regex, int group) {
        if (source != null && regex != null && source.length() > 0 && regex.length() > 0) {
            try {
                Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(source);
                if (matcher.find() && matcher.groupCount() >= group && matcher.group(group) != null) {
                    return matcher.group(group);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Requires the whole source to match, not just a part, and uses case-sensitive default flags
     * unlike regexGroup; an invalid or null pattern is swallowed and yields false.
     */
    public static boolean matchesRegex(String source, String regex) {
        boolean ret = false;
        if (source != null) {
            try {
                Matcher matcher = Pattern.compile(regex).matcher(source);
                if (matcher.matches()) {
                    ret = true;
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Works on a raw header block whose first line is a request or status line. The name is found
     * case-insensitively; when found past offset 0 the text from it to the next '\n' is replaced,
     * otherwise a new "Name: value\r\n" line goes right after the first line. Example: "GET /
     * HTTP/1.1\r\nHost: a\r\n" with name "host" and value "b" becomes "GET / HTTP/1.1\r\nhost:
     * b\r\n".
     */
    public static String setHeader(String headers, String name, String value) {
        if (!(headers == null || name == null)) {
            String lower = headers.toLowerCase();
            String lowerName = name.toLowerCase() + ":";
            StringBuilder sb = new StringBuilder();
            int start = lower.indexOf(lowerName);
            if (start > 0) {
                int end = headers.indexOf("\n", start);
                sb.append(headers.substring(0, start));
                sb.append(name).append(": ").append(value).append("\r\n");
                sb.append(end < 0 ? "" : headers.substring(end + 1));
            } else {
                // When the block has no '\n', pos is -1, so the new header line is placed in front
                // of the whole text.
                int pos = headers.indexOf("\n");
                sb.append(headers.substring(0, pos + 1));
                sb.append(name).append(": ").append(value).append("\r\n");
                sb.append(headers.substring(pos + 1));
            }
            headers = sb.toString();
        }
        return headers;
    }

    /**
     * Formats in the default time zone and locale; a new SimpleDateFormat per call avoids sharing
     * one, since that class is not thread-safe.
     */
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(Long.valueOf(time));
    }

    private static String formatDaySeconds(int epochSeconds) {
        // Multiplying by 1000L widens the seconds to long before scaling; int arithmetic would
        // overflow past about 2,147,483 seconds.
        return new SimpleDateFormat("yyyyMMdd").format(Long.valueOf(epochSeconds * 1000L));
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Always prefixes ten zeros without truncating, so "123" becomes "0000000000123"; null counts
     * as empty.
     */
    private static String padZeros(String text) {
        StringBuilder sb = new StringBuilder();
        sb.append("0000000000").append(text == null ? "" : text);
        return sb.toString();
    }

    /**
     * Hashes the platform-default byte encoding of text, and a null text throws. Each byte is
     * lifted to 0 to 255 and zero-padded to two hex digits, giving 32 lowercase characters: byte
     * -1 becomes 255 and "ff", byte 5 becomes "05".
     */
    public static String md5Hex(String text) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                int a = b;
                if (a < 0) {
                    a += 256;
                }
                if (a < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(a));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Streams the file in 1 KB blocks so it is never held in memory whole; a missing or unreadable
     * file returns null, and the stream is closed in finally.
     */
    private static String md5File(File file) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
                byte[] digest = messageDigest.digest();
                for (byte b : digest) {
                    int a = b;
                    if (a < 0) {
                        a += 256;
                    }
                    if (a < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }
                return sb.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes seconds, unlike the millisecond helpers below. Example: 3725 gives 1 hour and 2
     * minutes, each followed by its unit label; leftover seconds are dropped, and when both parts
     * are zero "0" with the minute label is returned instead of an empty string.
     */
    public static String formatHoursMinutes(long duration) {
        int hours = (int) (duration / 3600);
        int minutes = (int) ((duration - hours * 3600) / 60);
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("\u5c0f\u65f6");
        }
        if (minutes > 0) {
            sb.append(minutes).append("\u5206\u949f");
        }
        if (sb.length() <= 0) {
            sb.append("0\u5206\u949f");
        }
        return sb.toString();
    }

    /**
     * Takes milliseconds and truncates to whole seconds first. Example: 3,725,000 ms gives total
     * 3725, hours 1, minutes 2, seconds 5, with seconds padded to "05". Under one second every
     * part is zero and the result is an empty string.
     */
    public static String formatHourDuration(long duration) {
        int total = (int) (duration / 1000);
        int hours = total / 3600;
        int minutes = (total - hours * 3600) / 60;
        int seconds = total - hours * 3600 - minutes * 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("\u5c0f\u65f6");
        }
        if (minutes > 0) {
            sb.append(minutes).append("\u5206\u949f");
        }
        if (seconds > 0) {
            sb.append(seconds < 10 ? "0" + seconds : seconds + "").append("\u79d2");
        }
        return sb.toString();
    }

    /**
     * Minutes are not capped at 60, so 3,725,000 ms renders as "62:05"; both fields are
     * zero-padded below ten.
     */
    public static String formatClock(long duration) {
        int total = (int) (duration / 1000);
        int minutes = total / 60;
        int seconds = total - minutes * 60;
        return (minutes < 10 ? "0" + minutes : minutes + "") + ":" + (seconds < 10 ? "0" + seconds : seconds + "");
    }

    /**
     * The minute part is omitted when zero, but seconds are always written, so 5,000 ms gives only
     * "05" and the second label.
     */
    public static String formatMinutesSeconds(long duration) {
        int total = (int) (duration / 1000);
        int minutes = total / 60;
        int seconds = total - minutes * 60;
        StringBuilder sb = new StringBuilder();
        if (minutes > 0) {
            sb.append(minutes).append("\u5206");
        }
        sb.append(seconds < 10 ? "0" + seconds : seconds + "").append("\u79d2");
        return sb.toString();
    }

    /**
     * Null or empty input returns "" without calling the encoder; URLEncoder uses form encoding,
     * so spaces become '+'.
     */
    public static String urlEncode(String src) {
        String ret = "";
        if (src != null && src.length() > 0) {
            try {
                ret = URLEncoder.encode(src, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Null or empty input gives "", and a malformed escape such as a lone '%' is caught and also
     * yields "".
     */
    public static String urlDecode(String src) {
        String ret = "";
        if (src != null && src.length() > 0) {
            try {
                ret = URLDecoder.decode(src, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns null unchanged; only UnsupportedEncodingException is caught, so a malformed escape
     * propagates as IllegalArgumentException.
     */
    private static String urlDecodeQuiet(String str) {
        String ret = str;
        if (str != null) {
            try {
                ret = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    public static String fileNameFromUrl(String src) {
        if (src != null && src.length() > 0) {
            int pos = src.lastIndexOf("/");
            if (pos >= 0) {
                int queryPos = src.indexOf("?", pos);
                if (queryPos > pos) {
                    return src.substring(pos + 1, queryPos);
                }
                return src.substring(pos + 1);
            }
        }
        return null;
    }

    private static String appendQueryParam(String url, String params) {
        if (url != null && url.length() > 0) {
            if (url.indexOf("?") > 0) {
                if (url.endsWith("?")) {
                    url = url + params;
                } else {
                    url = url + "&" + params;
                }
            } else {
                url = url + "?" + params;
            }
        }
        return url;
    }

    private static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 and 11 dp give 16.5
     * + 0.5 = 17.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    private static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private static String hexTimestamp() {
        return Long.toHexString(System.currentTimeMillis());
    }

    /**
     * Every returned File is discarded, so the method does nothing beyond making these calls.
     */
    private static void ensurePublicDirs() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        Environment.getExternalStoragePublicDirectory("bad_removal");
    }

    public static long availableBytes(String s) {
        StatFs sdcard = new StatFs(s);
        // Block size and available block count are widened to long before multiplying so large
        // volumes do not overflow int.
        return ((long) sdcard.getBlockSize()) * ((long) sdcard.getAvailableBlocks());
    }

    private static long availableSdBytes() {
        return availableBytes(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Returns the 16 middle hex digits (indices 8 to 23) of the 32-character MD5; an empty md5Hex
     * result, as when MD5 is unavailable, gives null.
     */
    private static String md5Short(String text) {
        text = md5Hex(text);
        if (text == null || text.length() <= 24) {
            return null;
        }
        return text.substring(8, 24);
    }

    /**
     * Compares only day-of-month numbers, not full dates. A difference of 0 to 7 picks a fixed
     * label and any other difference returns "", e.g. a timestamp on the 30th seen on the 2nd
     * gives -28 and therefore "".
     */
    private static String daysAgoText(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        String ret = "";
        switch (today - day) {
            case 0:
                return "\u4eca\u5929";
            case 1:
                return "\u6628\u5929";
            case 2:
                return "\u524d\u5929";
            case 3:
                return "3\u5929\u524d";
            case 4:
                return "4\u5929\u524d";
            case 5:
                return "5\u5929\u524d";
            case 6:
                return "6\u5929\u524d";
            case 7:
                return "7\u5929\u524d";
            default:
                return ret;
        }
    }

    private static String weekdayName(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value maps to its
        // own fixed label.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "\u661f\u671f\u65e5";
            case 2:
                return "\u661f\u671f\u4e00";
            case 3:
                return "\u661f\u671f\u4e8c";
            case 4:
                return "\u661f\u671f\u4e09";
            case 5:
                return "\u661f\u671f\u56db";
            case 6:
                return "\u661f\u671f\u4e94";
            case 7:
                return "\u661f\u671f\u516d";
            default:
                return "";
        }
    }

    private static int dayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    private static long yesterdayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        // Resets the clock to 00:00:01, not 00:00:00; set leaves the MILLISECOND field from the
        // current time untouched.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        return calendar.getTimeInMillis();
    }

    private static long tomorrowStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Offset 0 is today, -1 yesterday; adding to DAY_OF_YEAR rolls over month and year boundaries,
     * so offset 1 on the last day of a year lands on the first day of the next.
     */
    public static long dayStartMillis(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Takes seconds since the epoch. 0 and -4 return their own fixed labels; otherwise whole
     * elapsed days pick the form. Within 24 hours, comparing the yyyyMMdd ints of the time and now
     * chooses between two prefixes before HH:mm, so 23:50 seen at 00:10 has diff 0 but a different
     * date and takes the same prefix as diff 1. Beyond two days MM-dd HH:mm is shown; more than a
     * day in the future gives a negative diff and keeps the first label.
     */
    private static String relativeTimeText(long epochSeconds) {
        String ret = "\u4ece\u672a\u5b66\u4e60";
        if (epochSeconds != 0) {
            if (epochSeconds == -4) {
                ret = "\u6587\u4ef6\u6253\u5f00\u5931\u8d25";
            } else {
                long spread = (System.currentTimeMillis() / 1000) - epochSeconds;
                long diff = spread / 86400;
                if (diff == 0) {
                    ret = dateToInt(epochSeconds * 1000) == dateToInt(System.currentTimeMillis()) ? "\u4eca\u5929" + formatDate(epochSeconds * 1000, "HH:mm") : "\u6628\u5929" + formatDate(epochSeconds * 1000, "HH:mm");
                }
                if (diff == 1) {
                    ret = "\u6628\u5929" + formatDate(epochSeconds * 1000, "HH:mm");
                }
                if (diff == 2) {
                    ret = "\u524d\u5929" + formatDate(epochSeconds * 1000, "HH:mm");
                }
                if (diff > 2) {
                    ret = formatDate(epochSeconds * 1000, "MM-dd HH:mm");
                }
            }
        }
        return ret;
    }

    /**
     * Date-only variant on int seconds. The checks run in ascending order and each later match
     * overwrites the earlier one, so the largest exceeded bound wins: diff 45 passes the >2, >7
     * and >30 checks and ends with the >30 label.
     */
    private static String relativeDayText(int epochSeconds) {
        String ret = "\u4ece\u672a\u5b66\u4e60";
        if (epochSeconds != 0) {
            if (epochSeconds == -4) {
                ret = "\u6587\u4ef6\u6253\u5f00\u5931\u8d25";
            } else {
                int spread = ((int) (System.currentTimeMillis() / 1000)) - epochSeconds;
                int diff = spread / 86400;
                if (diff == 0) {
                    ret = dateToInt(((long) epochSeconds) * 1000) == dateToInt(System.currentTimeMillis()) ? "\u4eca\u5929" : "\u6628\u5929";
                }
                if (diff == 1) {
                    ret = "\u6628\u5929";
                }
                if (diff == 2) {
                    ret = "\u524d\u5929";
                }
                if (diff > 2) {
                    ret = "\u4e09\u5929\u524d";
                }
                if (diff > 7) {
                    ret = "\u4e00\u5468\u524d";
                }
                if (diff > 30) {
                    ret = "\u4e00\u4e2a\u6708\u524d";
                }
                if (diff > 60) {
                    ret = "\u4e24\u4e2a\u6708\u524d";
                }
                if (diff > 90) {
                    ret = "\u4e09\u4e2a\u6708\u524d";
                }
                if (diff > 120) {
                    ret = "\u597d\u4e45\u597d\u4e45\u4ee5\u524d\u4e86";
                }
            }
        }
        return ret;
    }

    /**
     * Round-trips through text: year, month and day digits become one eight-digit int, so later
     * days always compare larger.
     */
    public static int dateToInt(long timestamp) {
        return toInt(formatDate(timestamp, "yyyyMMdd"), 0);
    }

    private static int hourMinuteInt(long timestamp) {
        // Same round-trip with HHmm, so 09:05 becomes 905 and the leading zero is lost.
        return toInt(formatDate(timestamp, "HHmm"), 0);
    }

    private static int minuteCount(int seconds) {
        // Adds one after integer division, so 90 gives 2 and 30 gives 1; zero or negative input
        // gives 0.
        return seconds > 0 ? seconds / 60 + 1 : 0;
    }

    // Parses [hh:][mm:]ss[.fff] into milliseconds; returns -1 if the text does not match
    public static int parseTimeToMillis(String value) {
        try {
            // Every field must be exactly two digits from 00 to 59, hours included, so once the
            // pattern matches the fixed substring offsets below are valid; the fraction is one to
            // three digits after '.' or ','.
            if (matchesRegex(value, "([0-5][0-9]:)?([0-5][0-9]:)?([0-5][0-9])([.,][0-9]{1,3})?")) {
                int ms;
                // The colon count tells which layout matched: two means hh:mm:ss, one means mm:ss,
                // none means ss.
                int colons = countColons(value);
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                if (colons == 2) {
                    hours = toInt(value.substring(0, 2), 0);
                    minutes = toInt(value.substring(3, 5), 0);
                    seconds = toInt(value.substring(6, 8), 0);
                } else if (colons == 1) {
                    minutes = toInt(value.substring(0, 2), 0);
                    seconds = toInt(value.substring(3, 5), 0);
                } else if (colons == 0) {
                    seconds = toInt(value.substring(0, 2), 0);
                }
                // The lazy [\d:]+? stops at the first separator and captures the fraction;
                // right-padding with zeros turns it into milliseconds, so ".5" becomes 500 and
                // ".05" becomes 50. Example: "01:02:03.5" gives (3600 + 120 + 3) * 1000 + 500 =
                // 3,723,500.
                String fraction = regexGroup(value, "[\\d:]+?[.,]([0-9]{1,3})", 1);
                if (fraction == null) {
                    fraction = "";
                }
                for (int len = fraction.length(); len < 3; len++) {
                    fraction = fraction + "0";
                }
                ms = 0 + toInt(fraction, 0);
                return ((((hours * 3600) + (minutes * 60)) + seconds) * 1000) + ms;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    private static int countColons(String time) {
        int count = 0;
        // Counts ':' anywhere in the text; null counts as zero.
        if (time != null) {
            for (char c : time.toCharArray()) {
                if (c == ':') {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Deletes an existing file first, then writes all bytes in one call; any exception, including
     * a null file or data, returns false, and the stream is closed in finally with close errors
     * ignored.
     */
    public static boolean writeBytes(File outputFile, byte[] data) {
        FileOutputStream fos = null;
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            fos = new FileOutputStream(outputFile);
            fos.write(data);
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    private static String readText(File src, String encoding) {
        String ret = null;
        // Only an existing regular file is read; otherwise null is returned without opening
        // anything.
        if (!(src == null || !src.exists() || !src.isFile())) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(src, "r");
                int len;
                while ((len = raf.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // Decodes with the given charset, or the platform default when encoding is null;
                // an unknown charset name lands in the catch and gives null.
                ret = encoding == null ? new String(baos.toByteArray()) : new String(baos.toByteArray(), encoding);
            } catch (Exception ex) {
                ret = null;
            } finally {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    public static String readResourceText(String filepath) {
        // The path goes through Class.getResourceAsStream, so a leading '/' starts at the
        // classpath root and other paths are relative to this class's package. A missing resource
        // returns null, and the bytes are decoded with the platform default charset.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = null;
        String ret = null;
        byte[] buffer = new byte[1024];
        try {
            is = ToolUtils.class.getResourceAsStream(filepath);
            if (is != null) {
                int len;
                while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, len);
                }
                ret = new String(baos.toByteArray());
            }
        } catch (Exception ex) {
            // read failures leave the result unset
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String crc32Hex(File f) {
        FileInputStream fis = null;
        String ret = null;
        try {
            CRC32 crc = new CRC32();
            fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                crc.update(buffer, 0, len);
            }
            // Uppercase hex without leading zeros, so the value 0x0A1B2C3D becomes "A1B2C3D"; any
            // open or read error leaves null.
            ret = Long.toHexString(crc.getValue()).toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String trimOrNull(String str) {
        if (str != null) {
            str = str.trim();
        }
        return str;
    }

    /**
     * Strips one leading and trailing single quote, then one double quote, from src before
     * resolving it against baseUrl. An unparsable base URL or null or empty input returns null.
     */
    private static String resolveUrl(String src, String baseUrl) {
        if (src != null && baseUrl != null && src.length() > 0 && baseUrl.length() > 0) {
            if (src.startsWith("'")) {
                src = src.substring(1);
            }
            if (src.endsWith("'")) {
                src = src.substring(0, src.length() - 1);
            }
            if (src.startsWith("\"")) {
                src = src.substring(1);
            }
            if (src.endsWith("\"")) {
                src = src.substring(0, src.length() - 1);
            }
            try {
                URL u = new URL(baseUrl);
                // Absolute http or https references are returned trimmed without using the base.
                if (src.trim().toLowerCase().startsWith("http://")) {
                    return src.trim();
                }
                if (src.trim().toLowerCase().startsWith("https://")) {
                    return src.trim();
                }
                if (src.trim().startsWith("/")) {
                    // A root-relative path keeps only the protocol and authority of the base,
                    // dropping its path and query.
                    return u.getProtocol() + "://" + u.getAuthority() + src.trim();
                }
                if (src.trim().startsWith("../")) {
                    return resolveUrl(src.substring(3), baseUrl.substring(0, baseUrl.lastIndexOf('/')));
                }
                return baseUrl.substring(0, baseUrl.lastIndexOf('/') + 1) + src.trim();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    private static String formatCents(int cents) {
        // Divides by 100.0 and keeps exactly two decimals, so 1234 gives "12.34" and 5 gives
        // "0.05"; the decimal separator follows the default locale.
        return new DecimalFormat("#0.00").format(cents / 100.0d);
    }

    private static String formatDurationZh(long duration) {
        // Takes seconds; hours appear only when the total exceeds 3600. The minute part is always
        // printed, so 7260 gives 2 hours and 2 minutes, and under 60 seconds gives "0" with the
        // minute label.
        int hours = duration > 3600 ? (int) (duration / 3600) : 0;
        int minutes = hours > 0 ? (int) ((duration - hours * 3600) / 60) : (int) (duration / 60);
        StringBuilder sb = new StringBuilder();
        sb.append(hours > 0 ? hours + "小时" : "");
        sb.append(minutes + "分钟");
        return sb.toString();
    }

    // Converts a little-endian packed IPv4 address to dotted notation
    private static String formatIpAddress(long ipAddress) {
        int[] b = new int[4];
        b[0] = (int) ((ipAddress >> 24) & 255);
        b[1] = (int) ((ipAddress >> 16) & 255);
        b[2] = (int) ((ipAddress >> 8) & 255);
        b[3] = (int) (ipAddress & 255);
        return new StringBuilder(String.valueOf(Integer.toString(b[3]))).append(".").append(Integer.toString(b[2])).append(".").append(Integer.toString(b[1])).append(".").append(Integer.toString(b[0])).toString();
    }

    public static String formatFileSize(long size) {
        // Strict thresholds pick the unit, dividing by 2^30, 2^20 or 1024 with one decimal;
        // exactly 1,048,576 stays in K as "1024.0K", while 1,572,864 gives "1.5M". The float
        // 1.07374182E9f is 2^30.
        if (size > 1024 * 1024 * 1024) {
            DecimalFormat dcf = new DecimalFormat();
            dcf.applyPattern("###0.0G");
            return dcf.format(size / 1.07374182E9f);
        } else if (size > 1024 * 1024) {
            DecimalFormat dcf2 = new DecimalFormat();
            dcf2.applyPattern("###0.0M");
            return dcf2.format(size / 1048576.0f);
        } else {
            DecimalFormat dcf2 = new DecimalFormat();
            dcf2.applyPattern("###0.0K");
            return dcf2.format(size / 1024.0f);
        }
    }
}
