/*
 * Shows a titled toolbar, places an address list fragment in the container view, and opens the
 * address editor with a null argument when the add button is tapped.
 */
package com.zalnera.social.ui.address;

import android.widget.TextView;

import com.zalnera.android.basic.app.activity.WitsActivity;
import com.zalnera.android.basic.widget.WitsToolBar;
import com.zalnera.social.R;

public final class SelectAddressActivity extends WitsActivity {


  @Override
  protected void initView() {
    WitsToolBar toolbar = findViewById(R.id.toolbar);
    toolbar.setToolbarTitle(this, "收货地址");

    AddressListFragment addressListFragment = new AddressListFragment();
    // A failed commit is only printed, which leaves the screen without its list.
    try {
      getSupportFragmentManager().beginTransaction()
          .add(android.support.design.R.id.container, addressListFragment).commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    TextView tvAdd = findViewById(R.id.tv_add);
    tvAdd.setOnClickListener(v -> AddressEditActivity.Companion.start(this, null));

  }

  @Override
  protected int getContentViewRes() {
    return R.layout.activity_select_address;
  }
}
