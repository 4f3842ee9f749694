/*
 * Caches user profile summaries in one static LRU cache of up to 100 entries, keyed by identify,
 * and looks up a uid's avatar or display name from it. A lookup that misses returns null at once
 * and starts an asynchronous profile request through the chat API. The response is stored when it
 * arrives, so only later calls see it. Until then callers get an empty avatar, or the raw uid as
 * the name.
 */
package com.tencent.qcloud.timchat.hub;

import android.support.v4.util.LruCache;

import com.zalnera.android.basic.network.entity.EntitySubscriber;
import com.tencent.qcloud.timchat.engine.ChatApi;
import com.tencent.qcloud.timchat.model.ProfileSummary;
import com.tencent.qcloud.timchat.model.SimpleProfile;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.StringUtil;
import unnamed.RequestTransformer;

public class ProfileHub {
    /**
     * Shared by every caller; once 100 entries are held, LruCache evicts the least recently used
     * one.
     */
    private static LruCache<String, ProfileSummary> map = new LruCache<>(100);

    public static void put(ProfileSummary profile) {
        map.put(profile.getIdentify(), profile);
    }

    public static String avatar(String uid) {
        ProfileSummary profile = get(uid);
        // Empty string while the profile is not cached, for example on the first call for a uid.
        return profile == null ? "" : profile.getAvatarUrl();
    }

    public static String name(String uid) {
        ProfileSummary profile = get(uid);
        return profile == null ? uid : profile.getName();
    }

    public static ProfileSummary get(final String uid) {
        ProfileSummary summary = map.get(uid);
        if (summary == null) {
            // Fire and forget: summary stays null for this call, and every miss before the
            // response arrives starts another fetch.
            fetchProfile(uid);
        }
        return summary;
    }

    private static void fetchProfile(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", uid);

        ChatApi chatApi = ApiClient.create(ChatApi.class);
        chatApi.other(hashMap).compose(new RequestTransformer())
                .subscribe(new EntitySubscriber<SimpleProfile>() {
                    @Override
                    public void onNext(SimpleProfile entity) {
                        // Stored under the response's uid, since SimpleProfile.getIdentify returns
                        // uid.
                        ProfileHub.put(entity);
                    }
                });
    }
}
