// Stand-in for Tencent IM: log levels (the app stores one by ordinal).
package com.tencent.imsdk;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}
