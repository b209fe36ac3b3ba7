/*
 * Row of four equally wide font-size labels, indexed 0 to 3. Tapping one highlights it and posts a
 * news_font_size event carrying that index under the current sign. setData sets the sign and the
 * initially highlighted index.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.library.EventUtil;

/**
 * 分享面板的字号栏：小、标准、大、特大（0-3），选中后通知详情页（事件 sign/news_font_size）
 */
public class CompShareFontView extends LinearLayout {

    private static final int[] FONT_NAMES = {R.string.share_font_small, R.string.share_font_middle, R.string.share_font_big, R.string.share_font_super_big};

    private String sign;
    private int size;

    public CompShareFontView(Context context) {
        this(context, null);
    }

    public CompShareFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FONT_NAMES.length; i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int fontSize = i;
            TextView item = new TextView(context);
            item.setText(FONT_NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 20, 0, 20);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(fontSize);
                    // The sign is whatever setData last stored, so it is null until setData has
                    // been called.
                    EventUtil.getInstance().post(sign, "news_font_size", fontSize);
                }
            });
            // Width 0 with weight 1 splits the row evenly, giving each of the four labels a
            // quarter.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setData(String sign, int size) {
        this.sign = sign;
        setSelected(size);
    }

    /**
     * Recolours every label, highlighting only the one whose index equals size. An index outside 0
     * to 3 leaves every label unhighlighted.
     */
    private void setSelected(int size) {
        this.size = size;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == size ? Color.parseColor("#2f8dd2") : Color.parseColor("#666666"));
        }
    }
}
