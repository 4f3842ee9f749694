/*
 * Computes a CRC32 over a ZIP file's central directory, a checksum that changes whenever the
 * archive's entry list changes. getZipCrc opens the file and passes it to findCentralDirectory,
 * which scans backwards from the end for the end-of-central-directory record and reads the
 * directory's size and offset. computeCrcOfCentralDir then checksums exactly that many bytes from
 * that offset. Both helpers share one file pointer, so each one seeks before it reads.
 */
package androidx.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipUtil {
    /**
     * Largest chunk read per pass while checksumming.
     */
    private static final int BUFFER_SIZE = 16384;
    private static final int ENDSIG = 101010256;
    /**
     * Fixed length of the end record before its optional comment; the scan starts this far from
     * the end, so a whole record always fits.
     */
    private static final int ENDHDR = 22;

    /**
     * Where the central directory lies, as read from the end record; both values are unsigned
     * 32-bit fields widened to long.
     */
    static class CentralDirectory {
        long offset;
        long size;

        CentralDirectory() {
        }
    }

    static long getZipCrc(File zipFile) throws IOException {
        RandomAccessFile zipRaf = new RandomAccessFile(zipFile, "r");
        try {
            // The file is closed even if locating the end record or checksumming throws.
            return computeCrcOfCentralDir(zipRaf, findCentralDirectory(zipRaf));
        } finally {
            zipRaf.close();
        }
    }

    // 从文件末尾向前查找中央目录结束记录（EOCD）
    static CentralDirectory findCentralDirectory(RandomAccessFile zipFile) throws IOException, ZipException {
        // Example: a 1000-byte file starts the scan at 978, the last place where a full end record
        // can begin.
        long scanOffset = zipFile.length() - ENDHDR;
        if (scanOffset < 0) {
            throw new ZipException("File too short to be a zip file: " + zipFile.length());
        }
        // A trailing comment can reach 65535 bytes, so the scan goes back at most 64 KiB and stops
        // at file start.
        long stopOffset = scanOffset - 65536;
        if (stopOffset < 0) {
            stopOffset = 0;
        }
        // readInt is big-endian while ZIP fields are little-endian, so the signature is compared
        // byte-reversed.
        int eocdConst = Integer.reverseBytes(ENDSIG);
        do {
            zipFile.seek(scanOffset);
            if (zipFile.readInt() == eocdConst) {
                // 跳过磁盘编号与条目数量字段
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                CentralDirectory eocd = new CentralDirectory();
                // The central directory's size and then its offset, both read as unsigned 32-bit
                // values.
                eocd.size = 4294967295L & Integer.reverseBytes(zipFile.readInt());
                eocd.offset = 4294967295L & Integer.reverseBytes(zipFile.readInt());
                return eocd;
            }
            // Stepping back one byte at a time finds the record whatever the length of the comment
            // that follows it.
            scanOffset--;
        } while (scanOffset >= stopOffset);
        throw new ZipException("End Of Central Directory signature not found");
    }

    // 计算中央目录区域的 CRC32
    static long computeCrcOfCentralDir(RandomAccessFile zipFile, CentralDirectory eocd) throws IOException {
        CRC32 crc = new CRC32();
        long cdSize = eocd.size;
        zipFile.seek(eocd.offset);
        byte[] buffer = new byte[BUFFER_SIZE];
        // This reads at most 16 KiB per pass. A size of 0 reads nothing and yields the CRC of no
        // data.
        int read = zipFile.read(buffer, 0, (int) Math.min(BUFFER_SIZE, cdSize));
        while (read != -1) {
            crc.update(buffer, 0, read);
            // Stopping when exactly 0 bytes remain keeps the checksum from running past the
            // directory; a read of -1 ends the loop early if the file is shorter than the recorded
            // size.
            cdSize -= read;
            if (cdSize == 0) {
                break;
            }
            read = zipFile.read(buffer, 0, (int) Math.min(BUFFER_SIZE, cdSize));
        }
        return crc.getValue();
    }
}
