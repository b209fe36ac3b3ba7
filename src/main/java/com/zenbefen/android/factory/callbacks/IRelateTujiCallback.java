/*
 * Photo-set pager callbacks: the last page hands over its pager, container and dots, and a tap
 * shows or hides the bars.
 */
package com.zenbefen.android.factory.callbacks;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.NestViewPager;

/**
 * 图集翻页：末页（相关图集）建好时交回其分页、容器与指示点；单击图片时显示或隐藏标题栏与说明。
 */
public interface IRelateTujiCallback {
    void initModuleGridViews(NestViewPager m_pager_module, RelativeLayout moduleGrid, LinearLayout m_layout_page);

    void show();

    void hide();
}
