/*
 * Holds one design's settings and loads its typeface from the app assets when it is built.
 */
package com.callanix.widget.models;

import android.content.Context;
import android.graphics.Typeface;

/** One widget design of the designs list */
public class DesignItem {

	public String designFont, designColor, designBackgroundPrefix, designImgMask, designImgPrefix;
	public boolean isLocked;
	public Typeface font;

	public DesignItem(Context context, String designFont, String designColor, String designBackgroundPrefix,
			String designImgMask, String designImgPrefix, boolean isLocked) {
		this.designFont = designFont;
		this.designColor = designColor;
		this.designBackgroundPrefix = designBackgroundPrefix;
		this.designImgMask = designImgMask;
		this.designImgPrefix = designImgPrefix;
		this.isLocked = isLocked;
		// designFont is used as the asset path, so each new item reads the font file again.
		font = Typeface.createFromAsset(context.getAssets(), designFont);
	}
}
