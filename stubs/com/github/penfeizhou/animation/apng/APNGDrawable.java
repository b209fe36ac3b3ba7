/*
 * Stand-in for the APNG library (com.github.penfeizhou.animation:apng, not served here): shows the
 * first frame of an animated PNG resource, which is the PNG image that Android decodes itself.
 */
package com.github.penfeizhou.animation.apng;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class APNGDrawable extends BitmapDrawable {

    private APNGDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public static APNGDrawable fromResource(Context context, int resId) {
        return new APNGDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
