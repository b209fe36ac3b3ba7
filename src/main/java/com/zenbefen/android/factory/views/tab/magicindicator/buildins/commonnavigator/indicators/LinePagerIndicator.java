/*
 * Draws one rounded bar under the tab titles. The column bar passes in the title views and
 * forwards each scroll. onPageScrolled stores the position and offset and invalidates, and onDraw
 * interpolates between the edges of the current and next tab that edges() computes. Without title
 * views nothing is drawn.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 栏目下方的横线。mode 0 与栏目同宽，1 与栏目文字同宽，2 为固定宽度 lineWidth；
 * 翻页时左右两端分别按 startInterpolator、endInterpolator 移向下一栏目。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    /**
     * Title positions are read from these views at each draw, so layout changes appear on the next
     * draw.
     */
    private List<View> titleViews;
    private int position;
    private float positionOffset;
    /**
     * 0 is the default, so the line matches the tab width unless setMode is called.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(int color) {
        paint.setColor(color);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleViews == null || titleViews.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so on the last tab the current and next views
        // are the same and the line stays under it.
        float[] current = edges(titleViews.get(Math.min(Math.max(position, 0), titleViews.size() - 1)));
        float[] next = edges(titleViews.get(Math.min(Math.max(position + 1, 0), titleViews.size() - 1)));
        // Example: current edges 0..100, next edges 120..200 and offset 0.5 with linear
        // interpolators give left 60 and right 150. Different interpolators make one end lead and
        // the other trail.
        float left = current[0] + (next[0] - current[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = current[1] + (next[1] - current[1]) * endInterpolator.getInterpolation(positionOffset);
        // The line sits yOffset above the bottom and is lineHeight tall. For example, a height of
        // 48, a lineHeight of 6 and a yOffset of 2 give top 40 and bottom 46.
        lineRect.set(left, getHeight() - lineHeight - yOffset, right, getHeight() - yOffset);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    /**
     * 横线在一个栏目下的左右端
     */
    private float[] edges(View title) {
        float center = (title.getLeft() + title.getRight()) / 2f;
        float width;
        if (mode == 2) {
            width = lineWidth;
        } else if (mode == 1 && title instanceof TextView) {
            TextView text = (TextView) title;
            width = text.getPaint().measureText(text.getText().toString()) * title.getScaleX();
        } else {
            width = title.getWidth();
        }
        return new float[]{center - width / 2, center + width / 2};
    }
}
