/*
 * Result codes that mark which side of the ID card a returned photo belongs to.
 */
package com.zalnera.social.ui.setting;

public final class CertificationRequestCodes {

    public static final int FRONT_CODE = 100001;
    public static final int REVERSE_CODE = 100002;
}
