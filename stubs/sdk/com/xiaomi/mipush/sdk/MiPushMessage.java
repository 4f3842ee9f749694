// Stand-in for the Xiaomi push SDK's message: content plus the extra key/value map.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String content;
    private final HashMap<String, String> extra = new HashMap<>();

    public MiPushMessage(String content, Map<String, String> extra) {
        this.content = content;
        if (extra != null) {
            this.extra.putAll(extra);
        }
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
    }
}
