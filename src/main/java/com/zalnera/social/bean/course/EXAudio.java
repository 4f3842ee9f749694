/*
 * Plain data with no logic: a play flag and a progress value.
 */
package com.zalnera.social.bean.course;

/**
 * Play state of a bought audio row, kept on its item so a recycled row can restore it.
 */
public class EXAudio {
    public boolean isPlay;
    public int progress;
}
