/*
 * Draws an ImageSpan's drawable so that its vertical middle lines up with the middle of the text
 * line, instead of with the baseline.
 */
package com.altetro.todaystock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Text ImageSpan 垂直居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of ascent and descent around baseline y, minus half the drawable's height. For
        // example, with y=100, ascent −40, descent 10 and a bottom bound of 20: (110+60)/2 − 10 =
        // 75, so the drawable spans 75–95 around 85. This treats the bounds as starting at top 0.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        // save and restore keep the translation from affecting whatever is drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
