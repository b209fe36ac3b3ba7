/*
 * Shows a full-screen guide image once for each module and image name, and records through
 * SharedPreferenceService that it was tapped away.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * 引导图：模块第一次打开时整屏显示名为 guideName 的图片（drawable），点一下关闭，之后不再显示。
 * 应用里没有这张图时不显示。
 */
public class GuideDialog {

    public static void checkNeedGuide(Map<String, String> module_data, Context context, String guideName) {
        // getIdentifier returns 0 when no drawable has that name, which ends the method with
        // nothing shown.
        int resId = context.getResources().getIdentifier(guideName, "drawable", context.getPackageName());
        if (resId == 0) {
            return;
        }
        // The key joins the module id and the image name, so each module tracks each guide
        // separately. For example, id 12 with guide_home gives guide_shown_12_guide_home.
        final String key = "guide_shown_" + ConfigureUtils.getMultiValue(module_data, "id", "") + "_" + guideName;
        final SharedPreferenceService sp = SharedPreferenceService.getInstance(context);
        if (sp.get(key, false)) {
            return;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the screen and ignores its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(resId);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written only on a tap. Closing with the back key leaves it unset, so
                // the guide shows again next time.
                sp.put(key, true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
