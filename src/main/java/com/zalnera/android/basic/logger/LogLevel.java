/*
 * Logger checks this before every write: NONE drops all output, and DEBUG lets every priority
 * through.
 */
package com.zalnera.android.basic.logger;

/**
 * How much {@link Logger} prints: everything, or nothing.
 */
public enum LogLevel {
    DEBUG,
    NONE
}
