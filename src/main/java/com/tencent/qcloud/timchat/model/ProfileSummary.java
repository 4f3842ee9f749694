/*
 * A read-only view of a profile; each implementation decides where its four strings come from.
 */
package com.tencent.qcloud.timchat.model;

/**
 * What chat shows of a profile: avatar, name, id (identify) and a description line.
 */
public interface ProfileSummary {

    String getAvatarUrl();

    String getName();

    String getIdentify();

    String getDescription();
}
