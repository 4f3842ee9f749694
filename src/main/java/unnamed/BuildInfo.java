/*
 * Holds a version name in a volatile static field; both getters return that same value.
 */
package unnamed;

public final class BuildInfo {
    private static volatile boolean debuggable;
    private static volatile String versionName = "";

    public static String getVersionName() {
        return versionName;
    }
    public static String getChannelName(){
        return versionName;
    }
}
