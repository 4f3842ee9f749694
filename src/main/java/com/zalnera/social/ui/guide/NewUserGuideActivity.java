package com.zalnera.social.ui.guide;

import android.content.Intent;
import android.support.design.R;
import android.view.View;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.social.ui.MainTabActivity;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 15},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0016\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\u0006H\u0016J\u0006\u0010\b\u001a\u00020\u0006\u00a8\u0006\t"},
   d2 = {"Lcom/zalnera/social/ui/guide/NewUserGuideActivity;", "Lcom/zalnera/android/basic/app/activity/WitsActivity;", "()V", "getContentViewRes", "", "initView", "", "onBackPressed", "startMainActivity", "wits_WitsRelease"}
)
public class NewUserGuideActivity extends WitsActivity {
   private HashMap viewCache;

   @Override
   protected int getContentViewRes() {
      return com.zalnera.social.R.layout.activity_user_guide;
   }

   @Override
   protected void initView() {
      if (this.getMSavedInstanceState() == null) {
         this.getSupportFragmentManager().beginTransaction().add(R.id.container, new UserGuideCategoryFragment()).commit();
      }

   }

   public final void startMainActivity() {
      this.startActivity(new Intent(this, MainTabActivity.class));
      this.overridePendingTransition(0, 0);
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      this.startMainActivity();
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
