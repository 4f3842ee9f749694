/*
 * Holds one setting change as an id, a setting name and an untyped value, with string constants
 * naming the known settings.
 */
package com.tencent.qcloud.presentation.event;

public class ConfigData {

    public static class CONFIG {
        /**
         * Unlike CLEAN, these two names are not final and can be reassigned at runtime.
         */
        public static String SCREEN_TO_ACCOUNT = "SCREEN_TO_ACCOUNT";
        public static String TOP = "TOP";
        public static final String CLEAN = "CLEAN";
    }

    public ConfigData(String id, String configName, Object configValue) {
        this.id = id;
        this.configName = configName;
        ConfigValue = configValue;
    }

    public String id;
    public String configName;
    public Object ConfigValue;
}
