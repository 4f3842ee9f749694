// Stand-in for Huawei HMS 2.x: an API a HuaweiApiClient is built with (e.g. HuaweiPush.PUSH_API).
package com.huawei.hms.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
