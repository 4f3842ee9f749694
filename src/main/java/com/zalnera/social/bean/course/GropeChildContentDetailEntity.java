/*
 * Adds package-private isLoaded and isEmpty flags, both starting false.
 */
package com.zalnera.social.bean.course;

public class GropeChildContentDetailEntity extends ContentDetailEntity {
    boolean isLoaded = false;
    boolean isEmpty = false;
}
