/*
 * Describes an updatable item with a storage key and an upgrade URL. removeLast, either by default
 * or through DefaultImpls.removeLast, deletes the Paper book entry stored under key().
 */
package com.zalnera.social.bean.hotfix;

import io.paperdb.Paper;

import java.io.File;

import android.support.annotation.NonNull;

public interface IUpdate {
    
    boolean availableVersion();
    
    boolean needUpdate();
    
    default void removeLast() {
        Paper.book().delete(key());
    }
    
    void done(@NonNull
    File file);
    
    @NonNull
    String key();
    
    @NonNull
    String upgradeUrl();
    
    public final class DefaultImpls {
        
        public static void removeLast(IUpdate update) {
            Paper.book().delete(update.key());
        }
    }
}
