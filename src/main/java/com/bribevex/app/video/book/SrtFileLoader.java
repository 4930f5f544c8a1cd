/*
 * Parses an SRT subtitle file into an array of DownloadInfo entries, using that type's fields as a
 * cue record: status holds the sequence number, totalLength the start time, downloaded the end
 * time, errorCode their difference and url the caption text. getSubtitles checks that the file
 * exists and hands off to readEntries. readEntries reads the file line by line, sorts each line
 * with classifyLine and folds it into the entry being built. A blank line or the end of the file
 * commits that entry.
 */
package com.bribevex.app.video.book;

import com.alrelor.android.tools.player.DownloadInfo;
import com.alrelor.android.tools.util.CharsetDetector;
import com.alrelor.android.tools.util.ToolUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SrtFileLoader extends SubtitleSource {
    /**
     * The subtitle file to read; getSubtitles returns null while it is null or not present on
     * disk.
     */
    public File file = null;

    private SrtFileLoader(File subtitle) {
        this.file = subtitle;
    }

    // 0: blank line, 1: sequence number, 2: time range, 3: text
    private static int classifyLine(String line) {
        if (ToolUtils.matchesRegex(line, "")) {
            return 0;
        } else if (ToolUtils.matchesRegex(line, "\\d++")) {
            return 1;
        } else if (ToolUtils.matchesRegex(line, "[0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3}\\s-->\\s[0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3}(\\s.*)*")) {
            return 2;
        } else {
            return 3;
        }
    }

    private static int parseSequenceNumber(String line) {
        return ToolUtils.toInt(ToolUtils.regexGroup(line, "(\\d++)", 1), -1);
    }

    private DownloadInfo[] readEntries() {
        final List list = new ArrayList();
        BufferedReader reader = null;

        try {
            // The reader decodes with whatever charset the detector reports for this particular
            // file rather than a fixed one.
            String charset = CharsetDetector.detectFileCharset(file);
            String charsetInfo = "字符编码:" + charset + " :" + file.getPath();

            InputStreamReader in = new InputStreamReader(new FileInputStream(file), charset);
            reader = new BufferedReader(in);
            String line;
            // de is the entry under construction; a blank line replaces it with a fresh one
            // whether or not it was kept.
            DownloadInfo de = new DownloadInfo();

            // Each line updates the entry being built. A blank line commits it, but only if it
            // has a start time, and then starts a new one. A digits-only line after the time
            // range is caption text, not a sequence number.
            while ((line = reader.readLine()) != null) {
                int type = classifyLine(line);
                // For example, once '00:00:01,000 --> 00:00:03,500' has set a non-negative
                // totalLength, a caption line reading '42' goes to case 3 and is appended as text
                // instead of overwriting status.
                switch (type == 1 && de.totalLength >= 0 ? 3 : type) {
                    case 0:
                        if (de.totalLength >= 0) {
                            list.add(de);
                        }
                        de = new DownloadInfo();
                        break;
                    case 1:
                        de.status = ToolUtils.toInt(ToolUtils.regexGroup(line, "(\\d++)", 1), -1);
                        break;
                    case 2:
                        // Group 1 of the same pattern classifyLine tested is the start time and
                        // group 2 the end time; parseTimeToMillis converts each one.
                        de.totalLength = ToolUtils.parseTimeToMillis(ToolUtils.regexGroup(line, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 1));
                        de.downloaded = ToolUtils.parseTimeToMillis(ToolUtils.regexGroup(line, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 2));
                        // errorCode holds the cue duration: a start of 1000 and an end of 3500
                        // give 2500.
                        de.errorCode = de.downloaded - de.totalLength;
                        break;
                    // Text lines read before any time range still collect into url, but the blank
                    // line that follows drops that entry because totalLength never became
                    // non-negative.
                    case 3:
                        if (de.url != null) {
                            // Multi-line captions are joined with newlines after each line is
                            // trimmed, so 'Hello' then ' world ' becomes 'Hello\nworld'.
                            de.url = de.url + "\n" + line.trim();
                        } else {
                            de.url = line.trim();
                        }
                }
            }
            // The last entry counts too when no blank line follows it.
            if (de.totalLength >= 0) {
                list.add(de);
            }

            // An empty list falls through to return null, so callers never receive a zero-length
            // array.
            if(list.size() > 0){
                DownloadInfo[] downloadInfos = (DownloadInfo[])list.toArray(new DownloadInfo[list.size()]);
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Clearing reader makes the finally block skip a second close.
                reader = null;
                return downloadInfos;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }
        }
        return null;
    }

    private static int parseStartTime(String line) {
        return ToolUtils.parseTimeToMillis(ToolUtils.regexGroup(line, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 1));
    }

    private static int parseEndTime(String line) {
        return ToolUtils.parseTimeToMillis(ToolUtils.regexGroup(line, "([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})\\s-->\\s([0-5][0-9]:[0-5][0-9]:[0-5][0-9],\\d{3})(\\s.*)*", 2));
    }

    private static List parseTimeTags(String line) {
        List tags = new ArrayList();
        if (line != null) {
            try {
                if (line.trim().length() <= 0) {
                    return tags;
                }

                Pattern pattern = Pattern.compile("\\[([0-5][0-9][:][0-5][0-9](?:[.][0-9]{1,3})?)\\]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

                Matcher matcher = pattern.matcher(line.trim());
                while (matcher.find()) {
                    if (matcher.groupCount() > 0) {
                        try {
                            tags.add(Integer.valueOf(ToolUtils.parseTimeToMillis(matcher.group(1))));
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return tags;
    }

    @Override
    public final DownloadInfo[] getSubtitles() {
        // Returns null when no file is set or it does not exist; otherwise readEntries can still
        // return null for a file with no timed entries or one that fails to read.
        return (this.file != null && this.file.exists()) ? readEntries() : null;
    }
}
