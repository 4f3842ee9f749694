/*
 * A plain profile record with public fields, exposed through ProfileSummary. getIdentify returns
 * uid, getName returns the display name, and the description is always empty.
 */
package com.tencent.qcloud.timchat.model;

public class SimpleProfile implements ProfileSummary {
    public String display_name;

    public String avatar;

    public String uid;

    public String member_name;

    public void setDisplay_name(String display_name) {
        // Strips newlines so the name shows on one line; a null argument throws here.
        this.display_name = display_name.replaceAll("\n","");
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    @Override
    public String getName() {
        return display_name;
    }

    @Override
    public String getIdentify() {
        return uid;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
