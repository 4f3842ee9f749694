/*
 * Receives tagged log entries and tagged errors with their causes.
 */
package unnamed;

public interface LogListener {
    /**
     * 处理日志打印
     */
    void onLog(String tag, LogEntry logEntry);

    void onError(String tag, String message, Throwable cause);
}
