/*
 * Reads the running device's API level and checks it against the adjustable MIN_SDK threshold.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion {

  public static int MIN_SDK = 11;

  public static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  public static boolean isMinSdk() {
    return getSdkVersion() >= MIN_SDK;
  }
}
