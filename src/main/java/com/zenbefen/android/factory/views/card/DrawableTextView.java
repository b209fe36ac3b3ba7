/*
 * Text view that shows one compound drawable at a chosen side, optionally at a fixed size, taken
 * from XML attributes or passed to drawDrawable.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenbefen.android.factory.modcardbase.R;

/**
 * 描述：设置drawable尺寸大小的TextView
 */

public class DrawableTextView extends AppCompatTextView {

    /**
     * Side codes read from the drawable_location attribute, which defaults to LEFT.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    public DrawableTextView(Context context) {
        this(context,null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Views built in code have no attributes, so nothing is drawn until drawDrawable is
        // called.
        if (attrs != null){
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            int width = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_width,0);
            int height = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawable_height,0);
            Drawable drawable = ta.getDrawable(R.styleable.DrawableTextView_drawable_src);
            int location = ta.getInt(R.styleable.DrawableTextView_drawable_location,LEFT);
            ta.recycle();
            drawDrawable(drawable, width, height, location);
        }
    }

    public void drawDrawable(Drawable drawable, int width, int height,int location){
        if (drawable != null){
            // setCompoundDrawables uses the drawable's current bounds, so when the width or height
            // is zero the drawable keeps whatever bounds it already had.
            if (width != 0 && height != 0){
                drawable.setBounds(0,0,width,height);
            }
            // Each case replaces all four compound drawables, clearing any other side. A code
            // outside 1 to 4 changes nothing, and neither does a null drawable.
            switch (location){
                case LEFT:
                    setCompoundDrawables(drawable,null,null,null);
                    break;
                case TOP:
                    setCompoundDrawables(null,drawable,null,null);
                    break;
                case RIGHT:
                    setCompoundDrawables(null,null,drawable,null);
                    break;
                case BOTTOM:
                    setCompoundDrawables(null,null,null,drawable);
                    break;
            }
        }
    }
}
