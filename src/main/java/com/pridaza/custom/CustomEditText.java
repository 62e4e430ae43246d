/*
 * An EditText that stops a surrounding scroll container from taking its drags and passes every
 * text change to an optional listener as a String. onTouchEvent asks canVerticalScroll whether to
 * block the parent on a press. onTextChanged feeds setChangeText, which calls the listener only
 * when one is set.
 */
package com.pridaza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
	private TextChangeListener listener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a press the parent is blocked when canVerticalScroll is true; on release it is
		// unblocked, so the parent can scroll in the next gesture.
		boolean result = canVerticalScroll();
		if (event.getAction() == MotionEvent.ACTION_DOWN && result) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns false only for a field that is focusable, enabled and not focused. A focused field,
	 * or one that is unfocusable or disabled, returns true.
	 */
	private boolean canVerticalScroll() {
		if (isFocusable() && isEnabled()) {
			if (isFocused() && isFocusable() && isEnabled()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// The null check in setChangeText covers text that changes before any listener is set.
		setChangeText(text.toString());
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	public void setPrintListener(TextChangeListener mPrint) {
		this.listener = mPrint;
	}

	public void setChangeText(String msg) {
		if (listener != null) {
			listener.printText(msg);
		}
	}

	public interface TextChangeListener {
		public void printText(String msg);
	}

}
