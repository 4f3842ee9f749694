/*
 * Source-only annotation listing the file type strings image, file and voice.
 */
package com.zalnera.social.bean.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WitsFileType {
    String IMAGE = "image";
    String FILE = "file";
    String VOICE = "voice";
}
