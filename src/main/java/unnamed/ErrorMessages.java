/*
 * Turns a Throwable into a user-facing message and passes API errors to one static handler
 * installed through setHandler.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ApiException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

public class ErrorMessages {
    private static ErrorHandler handler;

    public static String getErrorMessage(Throwable t) {
        if (t instanceof ApiException) {
            return ((ApiException) t).getErrorMsg();
        } else if (t instanceof SSLException) {
            return "证书错误";
        } else if (t instanceof TimeoutException) {
            return "网络异常";
        } else if (t instanceof IOException) {
            return "网络异常";
        } else if (t instanceof NullPointerException) {
            return "";
        }
        return "未知错误";
    }

    public static boolean dispatchError(int code, ApiException e) {
        // Returns false when no handler has been set; each setHandler call replaces the previous
        // handler.
        return handler != null && handler.onApiError(code, e);
    }

    public static void setHandler(ErrorHandler handler) {
        ErrorMessages.handler = handler;
    }

    public interface ErrorHandler {
        boolean onApiError(int code, ApiException e);
    }
}
