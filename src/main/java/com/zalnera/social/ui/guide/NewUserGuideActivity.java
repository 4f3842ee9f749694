/*
 * Hosts the new-user guide: it shows a category fragment in its container and leaves for
 * MainTabActivity when the guide ends or back is pressed. A lazily created map caches findViewById
 * results by id.
 */
package com.zalnera.social.ui.guide;

import android.content.Intent;
import android.support.design.R;
import android.view.View;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.social.ui.MainTabActivity;

import java.util.HashMap;


public class NewUserGuideActivity extends WitsActivity {
   private HashMap viewCache;

   @Override
   protected int getContentViewRes() {
      return com.zalnera.social.R.layout.activity_user_guide;
   }

   @Override
   protected void initView() {
      // Adds the fragment only on a fresh start, since after a restore the fragment manager brings
      // the previous fragment back itself.
      if (this.getMSavedInstanceState() == null) {
         // R here is the design support library's R imported at the top, so container resolves
         // from it.
         this.getSupportFragmentManager().beginTransaction().add(R.id.container, new UserGuideCategoryFragment()).commit();
      }

   }

   /**
    * No transition animation is played. The activity finishes so the guide does not remain on the
    * back stack.
    */
   public final void startMainActivity() {
      this.startActivity(new Intent(this, MainTabActivity.class));
      this.overridePendingTransition(0, 0);
      this.finish();
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      this.startMainActivity();
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   /**
    * Ids are boxed to Integer keys. A missing view is stored as null and looked up again on the
    * next call.
    */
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
