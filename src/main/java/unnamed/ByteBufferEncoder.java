/*
 * Glide encoder that writes a ByteBuffer's bytes to a file through ByteBufferFiles.write. It
 * returns true only when the write completes, and false when an IOException is thrown, so the
 * caller can treat the file as unusable.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the byte data from a {@link ByteBuffer} to a file.
 */
public class ByteBufferEncoder implements Encoder<ByteBuffer> {
  private static final String TAG = "ByteBufferEncoder";

  @Override
  public boolean encode(@NonNull ByteBuffer data, @NonNull File file, @NonNull Options options) {
    boolean success = false;
    try {
      ByteBufferFiles.write(data, file);
      success = true;
    } catch (IOException e) {
      Log.isLoggable(TAG, Log.DEBUG);
    }
    return success;
  }
}
