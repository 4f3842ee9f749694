package com.zalnera.social.bean.hotfix;

import io.paperdb.Paper;

import java.io.File;

import kotlin.Metadata;

import android.support.annotation.NonNull;

@Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 1, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&J\b\u0010\b\u001a\u00020\tH&J\b\u0010\n\u001a\u00020\u0003H&J\b\u0010\u000b\u001a\u00020\u0005H\u0016J\b\u0010\f\u001a\u00020\tH&\u00a8\u0006\r", d2 = {"Lcom/zalnera/social/bean/hotfix/IUpdate;", "", "availableVersion", "", "done", "", "file", "Ljava/io/File;", "key", "", "needUpdate", "removeLast", "upgradeUrl", "wits_WitsRelease"})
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
    
    @Metadata(mv = {1, 1, 15}, bv = {1, 0, 3}, k = 3)
    public final class DefaultImpls {
        
        public static void removeLast(IUpdate $this) {
            Paper.book().delete($this.key());
        }
    }
}
