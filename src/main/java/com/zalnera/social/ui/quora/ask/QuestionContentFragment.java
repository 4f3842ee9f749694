/*
 * Hosts the question editor, forwards every edit to the hosting activity and shows the length as
 * "n/300". The host must implement TextChangeListener, because onAttach casts the context to it.
 */
package com.zalnera.social.ui.quora.ask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.social.R;

import unnamed.DensityUtil;
import unnamed.WitsFragment;

public class QuestionContentFragment extends WitsFragment {

	private TextChangeListener listener;
	private EditText titleEditText;
	private TextView countView;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// listener is set in onAttach, which runs before the view and its watcher exist.
			listener.onTextChanged(s, start, before, count);
			// Only shows the length; no limit is enforced here, for example 12 characters give
			// "12/300".
			countView.setText(s.length() + "/300");
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public static QuestionContentFragment newInstance() {
		return new QuestionContentFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement TextChangeListener fails here with ClassCastException.
		listener = (TextChangeListener) context;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View getView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_content, container, false);
	}

	@Override
	public void initView(View mRoot) {
		titleEditText = (EditText) mRoot.findViewById(R.id.edit_question_title);
		titleEditText.addTextChangedListener(textWatcher);
		countView = (TextView) mRoot.findViewById(R.id.txt_count);
		// The keyboard is raised after 350 ms, and the null check skips it if the editor is gone.
		new Handler().postDelayed(() -> {
			if (titleEditText != null) {
				DensityUtil.showSoftInput(titleEditText);
			}
		}, 350);
	}

	@Override
	public void getData() {
	}

	public interface TextChangeListener {
		void onTextChanged(CharSequence s, int start, int before, int count);
	}


}
