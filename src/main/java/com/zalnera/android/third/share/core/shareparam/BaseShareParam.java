/*
 * Serializable so that a whole request can go into an Intent extra, which is how
 * SinaAssistActivity receives it. Any field may be null; SinaAssistActivity skips empty fields
 * when it builds its text.
 */
package com.zalnera.android.third.share.core.shareparam;

import java.io.Serializable;

/**
 * What is shared: a title, a text and the link it leads to. Subclasses add the media.
 */
public abstract class BaseShareParam implements Serializable {

    protected String title;
    protected String content;
    /**
     * Has no setter, so it keeps its constructor value.
     */
    protected String targetUrl;

    public BaseShareParam(String title, String content, String targetUrl) {
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
