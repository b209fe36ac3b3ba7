/*
 * Image span that draws its drawable vertically centred on the text line rather than on the
 * baseline.
 */
package com.zenbefen.android.factory.views.card;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CusImageSpan extends ImageSpan {

	public CusImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		Drawable b = getDrawable();
		// 图标与文字垂直居中
		int transY = fm.descent + y + y + fm.ascent;
		// Midpoint of ascent and descent less half the drawable height. Example: baseline 100,
		// ascent -30, descent 10 and height 20 give 80.
		transY = transY / 2 - b.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
