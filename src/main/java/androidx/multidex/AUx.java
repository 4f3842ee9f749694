package androidx.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class AUx {
    private static final int c = 16384;
    private static final int b = 101010256;
    private static final int a = 22;

    static class aux {
        long a;
        long b;

        aux() {
        }
    }

    static long a(File zipFile) throws IOException {
        RandomAccessFile zipRaf = new RandomAccessFile(zipFile, "r");
        try {
            // The file is closed even if locating the end record or checksumming throws.
            return a(zipRaf, a(zipRaf));
        } finally {
            zipRaf.close();
        }
    }

    // 从文件末尾向前查找中央目录结束记录（EOCD）
    static aux a(RandomAccessFile zipFile) throws IOException, ZipException {
        long scanOffset = zipFile.length() - 22;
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
        int eocdConst = Integer.reverseBytes(101010256);
        do {
            zipFile.seek(scanOffset);
            if (zipFile.readInt() == eocdConst) {
                // 跳过磁盘编号与条目数量字段
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                zipFile.skipBytes(2);
                aux eocd = new aux();
                // b is the central directory size and a its offset, both read as unsigned 32-bit
                // values.
                eocd.b = 4294967295L & ((long) Integer.reverseBytes(zipFile.readInt()));
                eocd.a = 4294967295L & ((long) Integer.reverseBytes(zipFile.readInt()));
                return eocd;
            }
            scanOffset--;
        } while (scanOffset >= stopOffset);
        throw new ZipException("End Of Central Directory signature not found");
    }

    // 计算中央目录区域的 CRC32
    static long a(RandomAccessFile zipFile, aux eocd) throws IOException {
        CRC32 crc = new CRC32();
        long cdSize = eocd.b;
        zipFile.seek(eocd.a);
        byte[] buffer = new byte[16384];
        // This reads at most 16 KiB per pass. A size of 0 reads nothing and yields the CRC of no
        // data.
        int read = zipFile.read(buffer, 0, (int) Math.min(16384, cdSize));
        while (read != -1) {
            crc.update(buffer, 0, read);
            cdSize -= (long) read;
            if (cdSize == 0) {
                break;
            }
            read = zipFile.read(buffer, 0, (int) Math.min(16384, cdSize));
        }
        return crc.getValue();
    }
}
