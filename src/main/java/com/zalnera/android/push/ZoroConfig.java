/*
 * Tags each push channel; toString returns its lowercase wits_ config name, which is passed along
 * with every registration token.
 */
package com.zalnera.android.push;

public enum ZoroConfig {
    XIAOMI("wits_xiaomi"),
    HUAWEI("wits_huawei"),
    MEIZU("wits_meizu"),
    OTHER("wits_other");

    private String configName;

    ZoroConfig(String configName) {
        this.configName = configName;
    }

    @Override
    public String toString() {
        return configName;
    }
}
