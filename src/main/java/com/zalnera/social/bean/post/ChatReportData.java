/*
 * Report body naming a resource by id and type, with free-form content and attached files.
 */
package com.zalnera.social.bean.post;

import java.util.List;

public class ChatReportData {

    public Object content;
    public long resource_id;
    public String resource_type;

    public List<FileData> files;
}
