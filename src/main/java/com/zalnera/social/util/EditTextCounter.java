/*
 * Adds a live "used/max" character counter over the bottom-right corner of an EditText and caps
 * its length. The EditText is moved into a new FrameLayout that takes its place and layout params
 * in the parent, and the counter sits on top.
 */
package com.zalnera.social.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DensityUtil;

public class EditTextCounter {

	/**
	 * 添加字数统计
	 * @param applyText
	 * @param maxLength
	 */
	public static void addWordCounter(EditText applyText, int maxLength) {

		Context context = applyText.getContext();

		final TextView counterView = new TextView(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		counterView.setLayoutParams(layoutParams);
		// Without a ViewGroup parent the method returns at once, and neither the limiter nor the
		// counter is added.
		if (applyText.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) applyText.getParent();
			FrameLayout frameLayout = new FrameLayout(context);
			frameLayout.setLayoutParams(applyText.getLayoutParams());
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			int padding = DensityUtil.dp2px(context, 10f);
			layoutParams2.setMargins(0, 0, padding, padding);
			counterView.setLayoutParams(layoutParams2);

			// 替换EditText
			int index = parent.indexOfChild(applyText);
			parent.removeView(applyText);
			parent.addView(frameLayout, index);

			frameLayout.addView(applyText);
			frameLayout.addView(counterView);
		} else {
			return;
		}

		// With double width off, each UTF-16 char counts as 1 against maxLength.
		applyText.addTextChangedListener(new TextLengthLimiter(maxLength, applyText,false));
		applyText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the text after each change, using the same single-width count as the
				// limiter, e.g. "12/50". The counter stays blank until the first edit.
				counterView.setText(TextLengthLimiter.countWidth(s.toString(),false) + "/" + maxLength);
			}
		});
	}
}
