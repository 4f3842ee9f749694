/*
 * Holds an upload token with its key and URL; UploadParams carries a file count and a private
 * flag.
 */
package com.zalnera.social.bean;

import java.io.Serializable;

public class UploadToken implements Serializable {
    public String token;
    public String key;
    public String url;

    public static class UploadParams {
        public int count;
        public boolean is_private;

        public UploadParams(int count, boolean is_private) {
            this.count = count;
            this.is_private = is_private;
        }
    }
}
