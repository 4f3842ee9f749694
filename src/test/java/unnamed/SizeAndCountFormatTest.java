/*
 * Checks the text helpers: FileUtils sizes step by 1024 with two decimals unless another count is
 * given, and StringUtil counts switch to 万 (ten thousand) from 10000 with one decimal, dropped
 * when zero.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SizeAndCountFormatTest {

    @Test
    public void cacheAndFileSizesShowTwoDecimalsOfTheirUnit() {
        // the settings screen shows the emptied cache as "0.00B"
        assertEquals("0.00B", FileUtils.formatSize(0));
        assertEquals("512.00B", FileUtils.formatSize(512));
        assertEquals("1.50KB", FileUtils.formatSize(1536));
        assertEquals("2.25MB", FileUtils.formatFileSize(2359296));
        // the gallery's "查看原图 (5MB)"
        assertEquals("5MB", FileUtils.formatSize(5 * 1024 * 1024 + 1000, 0));
    }

    @Test
    public void countsFromTenThousandAreShownIn万() {
        assertEquals("9999", StringUtil.formatCount(9999));
        assertEquals("1万", StringUtil.formatCount(10000));
        assertEquals("1.2万", StringUtil.formatCount(12345));
        assertEquals("35.7万", StringUtil.formatCount(357000));
    }
}
