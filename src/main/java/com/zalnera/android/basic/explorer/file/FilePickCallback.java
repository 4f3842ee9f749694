/*
 * Contract between a picker page and its host: the host owns the mode and selection list, and
 * pages report taps through add, remove or finish.
 */
package com.zalnera.android.basic.explorer.file;

import com.zalnera.android.basic.explorer.data.model.FileBean;

import java.util.List;

public interface FilePickCallback {

    boolean isMultiple();
    void finishWithFile(FileBean fileBean);
    void removeFile(FileBean fileBean);
    List<FileBean> getSelectedFiles();
    void addFile(FileBean fileBean);
}
