package com.zalnera.social.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.zalnera.social.widget.WitsWebview;

import java.util.HashMap;

import kotlin.Metadata;

import android.support.annotation.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014\u00a8\u0006\u0007", d2 = {"Lcom/zalnera/social/ui/setting/PolicyItemActivity;", "Lcom/zalnera/social/ui/topic/detail/ThirdUriActivity;", "()V", "initData", "", "intent", "Landroid/content/Intent;", "wits_WitsRelease"}, k = 1, mv = {1, 1, 15})
public final class PolicyItemActivity extends ThirdUriActivity {
   private HashMap viewCache;

   @Override
   protected void handleNewIntent(@Nullable Intent intent) {
      ((WitsWebview)this.findCachedView(com.zalnera.social.R.id.webview)).loadAsset("articlenode", "index.html");
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   @Override
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cachedView = (View)this.viewCache.get(id);
      View view = cachedView;
      if(cachedView == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
