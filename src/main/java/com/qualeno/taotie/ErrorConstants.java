/*
 * Fixed error-type names used to label internal failures.
 */
package com.qualeno.taotie;

public class ErrorConstants {
    public static final String PAYLOAD_PARSE_ERROR = "InternalPayloadParseToJsonError";
    public static final String SOCKET_TIMEOUT_ERROR = "SocketTimeoutException";
}
