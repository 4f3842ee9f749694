/*
 * Holds a type code, title and summary; the no-argument constructor leaves type at -1.
 */
package com.zalnera.social.bean;

public class RadioParam {
    public int type = -1;

    public String title;
    public String summary;

    public RadioParam() {

    }

    public RadioParam(int type, String title, String summary) {
        this.type = type;
        this.title = title;
        this.summary = summary;
    }
}
