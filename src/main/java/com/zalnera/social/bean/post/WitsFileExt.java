/*
 * Source-only annotation listing the lowercase extension strings used for FileData.file_ext, such
 * as png, jpg and pdf.
 */
package com.zalnera.social.bean.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WitsFileExt {
    String PNG = "png";
    String JPG = "jpg";
    String GIF = "gif";
    String RAW = "raw";
    String DOC = "doc";
    String MP3 = "mp3";
    String PDF = "pdf";
}
