// Stand-in for Tencent IM: a file part of a message. Files stay on this device, so getToFile
// copies the file from its path.
package com.tencent.imsdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TIMFileElem extends TIMElem {
    /** Code given to getToFile's callback when the file cannot be read or written. */
    public static final int ERR_FILE = 1;

    private String path = "";
    private String fileName = "";

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void getToFile(String target, TIMCallBack callback) {
        File source = new File(path);
        if (!source.isFile()) {
            callback.onError(ERR_FILE, "file not found: " + path);
            return;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            callback.onError(ERR_FILE, e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
