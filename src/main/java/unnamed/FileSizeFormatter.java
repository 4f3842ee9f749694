/*
 * Formats a byte count in steps of 1024 with at most one decimal, so 1536 gives 1.5 KB and 1000
 * gives 1,000 B, while zero or a negative size returns "0".
 */
package unnamed;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
