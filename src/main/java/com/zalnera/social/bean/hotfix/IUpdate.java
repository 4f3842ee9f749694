package com.zalnera.social.bean.hotfix;

import io.paperdb.Paper;

import java.io.File;

import android.support.annotation.NonNull;

public abstract interface IUpdate {
    
    public abstract boolean availableVersion();
    
    public abstract boolean needUpdate();
    
    public default void removeLast() {
        Paper.book().delete(key());
    }
    
    public abstract void done(@NonNull
    File file);
    
    @NonNull
    public abstract String key();
    
    @NonNull
    public abstract String upgradeUrl();
    
    public final class DefaultImpls {
        
        public static void removeLast(IUpdate update) {
            Paper.book().delete(update.key());
        }
    }
}
