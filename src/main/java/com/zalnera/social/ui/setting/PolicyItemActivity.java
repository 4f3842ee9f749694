/*
 * Web screen that, on each new intent, loads index.html under articlenode through loadAsset,
 * whatever the intent holds. View lookups by id are cached in a map that clearViewCache empties.
 */
package com.zalnera.social.ui.setting;

import android.content.Intent;
import android.view.View;

import com.zalnera.social.ui.topic.detail.ThirdUriActivity;
import com.zalnera.social.widget.WitsWebview;

import java.util.HashMap;

import android.support.annotation.Nullable;

public final class PolicyItemActivity extends ThirdUriActivity {
   /**
    * Raw map from view id to view, created lazily on the first lookup.
    */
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

      // A lookup that returns null is also stored, but it reads as a miss, so that id is searched
      // again on the next call.
      View cachedView = (View)this.viewCache.get(id);
      View view = cachedView;
      if(cachedView == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
