/*
 * Null-tolerant stream closing that swallows IOException, and a buffered copy loop that returns
 * the number of bytes moved.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO流工具类
 */
public class StreamUtils {


  public static void closeQuietly(InputStream closeable) {
    closeQuietly((Closeable) closeable);
  }


  public static void closeQuietly(OutputStream closeable) {
    closeQuietly((Closeable) closeable);
  }


  public static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (IOException ioe) {
      // ignore
    }
  }

  public static long copy(InputStream input, OutputStream output) throws IOException {
    // Uses a fresh 4 KB buffer on each call.
    return copy(input, output, new byte[4096]);
  }

  public static long copy(InputStream input, OutputStream output, byte[] buffer)
      throws IOException {
    long count = 0;
    int n = 0;
    // Reads until read returns -1; neither stream is closed or flushed here, so the caller still
    // owns both.
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }
}
