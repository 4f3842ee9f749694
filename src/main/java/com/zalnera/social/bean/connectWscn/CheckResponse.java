/*
 * Plain holder of a has_wscn flag, false until set, and a wscn_uid string, null until set, each
 * with one getter and one setter.
 */
package com.zalnera.social.bean.connectWscn;

/**
 * 描述: 是否已关联账号的返回体
 */
public class CheckResponse {

    private boolean has_wscn;
    private String wscn_uid;

    public String getWscn_uid() {
        return wscn_uid;
    }

    public boolean isHas_wscn() {
        return has_wscn;
    }

    public void setHas_wscn(boolean has_wscn) {
        this.has_wscn = has_wscn;
    }

    public void setWscn_uid(String wscn_uid) {
        this.wscn_uid = wscn_uid;
    }
}
