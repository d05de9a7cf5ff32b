/*
 * Keeps the text inside its width and line limit by choosing a font size at measure time. A text
 * change asks for a new layout; onMeasure measures once, then resizeText tries pixel sizes one
 * step apart, starting from the size the view was created with. It lays the text out off screen at
 * each size until it fits or reaches the floor. Only when the size really changed is the view
 * measured a second time.
 */
package com.callanix.widget.customComponents;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView that shrinks its text size until its text fits its width within its max lines */
public class AutoResizeTextView extends TextView {

	/**
	 * Floor in pixels; the loop stops once size is no longer above it. Starting at 20.5, the last
	 * size tried is 8.5.
	 */
	private static final float MIN_TEXT_SIZE = 8;
	private float maxTextSize;

	public AutoResizeTextView(Context context) {
		this(context, null);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The size from the XML attributes or style is the upper bound for every resize, so
		// shorter text grows back towards it.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// The fitting size depends on the text, so a new measure pass is forced.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the width between compound drawables and padding is offered to the text.
		if (resizeText(getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight())) {
			// Height was measured with the old size, so it is measured again.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** Returns whether the text size changed */
	private boolean resizeText(int width) {
		// Nothing to fit: no usable width, no positive line limit, or empty text.
		if (width <= 0 || getMaxLines() <= 0 || getText().length() == 0) {
			return false;
		}
		// Trial sizes go on a copy, so the view's own paint keeps its size until setTextSize.
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Example: from 20 px with a 2-line limit, text needing 3 lines at 20 and 19 but 2 at 18
		// ends at 18.
		while (size > MIN_TEXT_SIZE && new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), true).getLineCount() > getMaxLines()) {
			size--;
			paint.setTextSize(size);
		}
		// An unchanged size returns false, which skips the second measure.
		if (size == getTextSize()) {
			return false;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		return true;
	}
}
