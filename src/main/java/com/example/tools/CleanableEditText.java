/*
 * Keeps the clear icon as the right compound drawable exactly while the text is non-empty, using a
 * TextWatcher. It treats a finger lifted over that icon as a tap that clears the text.
 */
package com.example.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end while it holds text. Tapping the icon empties the
 * text and tells the OnTextClearListener.
 */
public class CleanableEditText extends EditText {
	public interface OnTextClearListener {
		void onTextClear(CleanableEditText editText);
	}

	private final Drawable clearDrawable;
	private OnTextClearListener onTextClearListener;

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// Sized to a square one text line high; the hit test in onTouchEvent reads this width.
		clearDrawable.setBounds(0, 0, getLineHeight(), getLineHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClearIcon(s.length() > 0);
			}
		});
		// Sets the starting state, since text from the layout attributes is set during super and
		// never passed through the watcher.
		showClearIcon(length() > 0);
	}

	public void setOnTextClearListener(OnTextClearListener listener) {
		onTextClearListener = listener;
	}

	private void showClearIcon(boolean show) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a release within the icon's width of the right padding edge counts: width 400,
		// right padding 10 and icon 40 give x ≥ 350. Returning true consumes the event.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			// Emptying the text fires afterTextChanged, which hides the icon again.
			setText("");
			if (onTextClearListener != null) {
				onTextClearListener.onTextClear(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
