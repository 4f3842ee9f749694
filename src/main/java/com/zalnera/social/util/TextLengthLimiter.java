/*
 * Caps an EditText's text by a width measure in which each UTF-16 char counts as 1 if it encodes
 * to one UTF-8 byte, and as 2 (or 1 with double width off) otherwise. countWidth measures text,
 * truncateToWidth cuts it, and the watcher uses both on every edit.
 */
package com.zalnera.social.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalnera.android.basic.logger.Logger;

import java.io.UnsupportedEncodingException;

public class TextLengthLimiter implements TextWatcher {

	private int maxLength = 0;
	private EditText editText = null;
	private boolean useDoubleWidth = true;

	/**
	 * @param maxLength 每个汉字算 两个字符长度
	 */
	public TextLengthLimiter(int maxLength, EditText editText) {
		this(maxLength, editText, true);
	}

	public TextLengthLimiter(int maxLength, EditText editText, boolean useDoubleWidth) {
		this.maxLength = maxLength;
		this.useDoubleWidth = useDoubleWidth;
		this.editText = editText;
	}

	public static String truncateText(String input, int width) {
		return truncateToWidth(input, width, true);
	}

	/**
	 * Stops at the first char that would overflow and does not skip ahead: "ab中c" with width 3 and
	 * double width gives "ab", since a=1, b=2 and 中 would make 4. A surrogate pair is measured as
	 * the sum of its two halves and is kept or dropped as one unit.
	 */
	public static String truncateToWidth(String input, int width, boolean useDoubleWidth) {
		StringBuffer sb = new StringBuffer();
		int length = 0;
		for (int i = 0, n = input.length(); i < n; ) {
			// Measures one UTF-16 char at a time but keeps a surrogate pair whole. A lone half of a
			// surrogate pair does not encode as one byte, so it counts as wide.
			String tem = input.substring(i, i + 1);
			int step = Character.isHighSurrogate(input.charAt(i)) && i + 1 < n
					&& Character.isLowSurrogate(input.charAt(i + 1)) ? 2 : 1;
			int telLength = 0;
			try {
				telLength = tem.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			}
			if (telLength == 1) {
				length++;
			} else if (telLength > 1) {
				length += useDoubleWidth ? 2 : 1;
			}
			if (step == 2) {
				// The low half is measured with countWidth, so this measure matches countWidth's
				// per-char total.
				length += countWidth(input.substring(i + 1, i + 2), useDoubleWidth);
			}
			if (length <= width) {
				sb.append(input, i, i + step);
				Logger.e("string", "tem is " + tem + "\tlength is " + length + "\tsb is " + sb.toString());
				i += step;
			} else {
				break;
			}
		}
		return sb.toString();
	}

	public static int countWidth(String input) {
		return countWidth(input, true);
	}

	/**
	 * Example: "ab中" is 1+1+2=4 with double width and 3 without. Empty input gives 0.
	 */
	public static int countWidth(String input, boolean useDoubleWidth) {
		int length = 0;
		for (int i = 0, n = input.length(); i < n; ) {
			String tem = input.substring(i, i + 1);
			int telLength = 0;
			try {
				telLength = tem.getBytes("utf-8").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				break;
			}
			if (telLength == 1) {
				length++;
			} else if (telLength > 1) {
				length += useDoubleWidth ? 2 : 1;
			}
			i++;
		}
		return length;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Editable editable = editText.getText();
		// Measures the whole current text, not just the inserted part, so a paste that goes over
		// the limit is cut too.
		int len = countWidth(editable+"", useDoubleWidth); //编辑框的查看字数
		if (len > maxLength) {
			int selEndIndex = Selection.getSelectionEnd(editable);
			String str = truncateToWidth(editable.toString(),
					maxLength, useDoubleWidth);
			//新字符串
			editText.setText(str);
			editable = editText.getText();

			//新字符串的长度
			int newLen = editable.length();
			//旧光标位置超过字符串长度
			if (selEndIndex > newLen) {
				selEndIndex = editable.length();
			}
			//設置新光標所在的位置
			Selection.setSelection(editable, selEndIndex);

		}
	}

}
