/*
 * Reads memory and storage figures and formats them for display. Total RAM comes from the MemTotal
 * line of /proc/meminfo, found by matchesAt and converted by parseKilobytes, while available RAM
 * comes from ActivityManager. Used memory and the usage percent are derived from these two.
 * Storage figures come from StatFs on the data directory. Percentages go through formatPercent and
 * parseDigits, which fall back to fixed numbers instead of throwing.
 */
package me.belvetra.booster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfo {

    private static DecimalFormat integerFormat = new DecimalFormat("#0"),
                                 decimalFormat = new DecimalFormat("#0.00");

    /**
     * Uses 1024-based units. Example: 1536 bytes gives "1.50KB", or "2KB" with decimals hidden.
     * Zero and negative sizes fall into the KB branch, so 0 gives "0.00KB".
     */
    public static String formatSize(long bytes, boolean shouldHideDecimal) {
        String formattedText = "0MB";
        try {
            DecimalFormat fm = shouldHideDecimal ? integerFormat : decimalFormat;

            if (bytes < 1024 && bytes > 0) formattedText = fm.format((double) bytes) + "B";
            else if (bytes < 1048576) formattedText = fm.format(bytes / 1024.0) + "KB";
            else if (bytes < 1073741824) formattedText = fm.format(bytes / 1.048576E6) + "MB";
            else formattedText = fm.format(bytes / 1.073741824E9) + "GB";
        }

        catch (Exception e) {}
        return formattedText;
    }

    // Path: /proc/meminfo
    private static boolean matchesAt(byte[] buffer, int index, String text)
    {
        boolean matched = false;
        int length = text.length();
        if (index + length < buffer.length)
        {
            int i = 0;
            while (i < length)
            {
                if (buffer[index + i] != text.charAt(i)) return matched;
                i++;
            }
            matched = true;
        }
        return matched;
    }
    /**
     * Skips to the first digit on the current line, reads the digit run and converts kilobytes to
     * bytes, so ":  3882764 kB" gives 3882764 * 1024. Returns 0 if the line has no digits.
     */
    private static long parseKilobytes(byte[] buffer, int index)
    {
        long bytes = 0L;
        for (; index < buffer.length && buffer[index] != '\n'; ++index)
        {
            if (buffer[index] < '0' || buffer[index] > '9') continue;
            int end;
            for (end = index + 1; end < buffer.length; ++end)
            {
                if (buffer[end] < '0' || buffer[end] > '9') break;
            }
            // This constructor sets each char's high byte to 0, so ASCII digits map directly to
            // their characters.
            int kilobytes = Integer.parseInt(new String(buffer, 0, index, end - index));
            bytes = kilobytes * 1024L;
            break;
        }
        return bytes;
    }

    public static long getTotalMemory() {
        long total = 0L;
        byte[] buffer = new byte[1024];
        FileInputStream stream = null;
        try {
            stream = new FileInputStream("/proc/meminfo");
            // Reads a single chunk of at most 1024 bytes; any line past that chunk is never
            // searched, and total then stays 0.
            int count = stream.read(buffer);
            stream.close();

            int length = buffer.length;
            int index = 0;
            while (index < count)
            {
                if (matchesAt(buffer, index, "MemTotal"))
                {
                    index += "MemTotal".length();
                    total = parseKilobytes(buffer, index);
                    break;
                }
                // No match here, so skip past the next newline to test the start of the following
                // line.
                while (index < length && buffer[index] != '\n') {
                    ++index;
                }
                ++index;
            }
        }

        catch (FileNotFoundException e) {}
        catch (IOException e) {}
        return Math.abs(total);
    }

    public static long getUsedMemory(Context context) {
        long total = getTotalMemory();
        long available = getAvailableMemory(context);
        return total - available;
    }

    /**
     * availMem is in bytes, the same unit getTotalMemory returns.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = null;
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
        } catch (OutOfMemoryError e) {}

        catch (Exception e) {}
        return Math.abs(info.availMem);
    }

    /**
     * Example: 3 GB used of 4 GB gives 0.75, which is formatted as "75%" and parsed to 75. An
     * empty format result gives 30, and a zero total yields text without digits, so parseDigits
     * returns 10.
     */
    public static int getMemoryUsagePercent(Context context) {
        long used = getUsedMemory(context);
        long total = getTotalMemory();

        String percentText = formatPercent(used, total);
        if (!percentText.equals(""))
            return parseDigits(percentText);

        else
            return 30;
    }

    public static String formatPercent(long numerator, long denominator) {
        double ratio = numerator * 1.0 / (denominator * 1.0);
        String formattedResult = "";
        try {
            // Sets the default locale for the whole process to English before formatting, so the
            // percent uses ASCII digits that parseDigits can read.
            Locale.setDefault(Locale.ENGLISH);
            formattedResult = new DecimalFormat("#0%").format(ratio);
        } catch (Exception ex) {}
        return formattedResult;
    }

    public static int computePercent(long numerator, long denominator) {
        return parseDigits(formatPercent(numerator, denominator));
    }

    /**
     * Deletes every non-digit and parses what remains, so "75%" gives 75 and "-5%" gives 5. An
     * empty digit string or one too long for an int falls back to 10.
     */
    public static int parseDigits(String str) {
        int fallback = 10;
        try {
            Pattern pattern = Pattern.compile("[^0-9]");
            Matcher matcher = pattern.matcher(str);
            return Integer.parseInt(matcher.replaceAll("").trim());

        } catch (Exception e) {}
        return fallback;
    }

    public static long getUsedStorage() {
        long total = getTotalStorage();
        long available = getAvailableStorage();
        return total - available;
    }

    /**
     * The block counts are held in long locals, so the product is computed in long and large
     * partitions don't overflow int.
     */
    public static long getTotalStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return blockSize * blockCount;
    }

    /**
     * Counts only the blocks that ordinary apps can use, so getUsedStorage also treats any blocks
     * reserved for the system as used.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }
}
