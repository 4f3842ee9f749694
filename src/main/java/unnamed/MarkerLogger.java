/*
 * SLF4J Logger plus one log call taking marker, caller name, numeric level, message, arguments and
 * throwable; level constants run 0 to 40 by tens.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.Marker;

public interface MarkerLogger extends Logger {
    public static final int LEVEL_HIGH = 30;
    public static final int LEVEL_HIGHEST = 40;
    public static final int LEVEL_LOW = 10;
    public static final int LEVEL_LOWEST = 0;
    public static final int LEVEL_MID = 20;

    void log(Marker marker, String callerName, int level, String message, Object[] args, Throwable throwable);
}
