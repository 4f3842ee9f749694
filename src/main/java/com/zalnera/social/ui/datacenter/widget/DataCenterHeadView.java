/*
 * Header view that inflates its layout in the constructor. Both constructors end in initView, so
 * the layout is present from creation.
 */
package com.zalnera.social.ui.datacenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnera.social.R;

public class DataCenterHeadView extends RelativeLayout {
	
	public DataCenterHeadView(Context context) {
		this(context, null);
	}
	
	public DataCenterHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context) {
		// Passing this as the root attaches the inflated children directly to this RelativeLayout.
		inflate(context, R.layout.data_center_head_view, this);
	}
	
	public void reset() {
	
	}
	
}
