/*
 * Serializable data holders. QiniuFile holds url, base_url and media_token strings. genQiniuBody
 * packs a parameter string and any number of file tokens into a QiniuBody, leaving deadline at 0.
 */
package com.zalnera.android.basic.bean;

import java.io.Serializable;

public class QiniuFile implements Serializable {

    public String url;
    public String base_url;
    public String media_token;


    public static QiniuBody genQiniuBody(String parameters, String... files) {
        QiniuBody b = new QiniuBody();

        b.file_tokens = files;
        b.read_parameters = parameters;

        return b;
    }

    public static class QiniuBody implements Serializable {

        public long deadline;

        public String[] file_tokens;

        public String read_parameters;

    }

}
