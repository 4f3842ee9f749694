/*
 * Source-only annotation whose constants are the allowed topic type strings. FILE sends the value
 * doc.
 */
package com.zalnera.social.bean.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 话题类型选择
 */
@Retention(RetentionPolicy.SOURCE)
public @interface TopicType {
    String TEXT = "text";
    String IMAGE = "image";
    String VOICE = "voice";
    String FILE = "doc";
    String ARTICLE = "article";
}
