package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 详情页用到的接口地址。
 */
public class NewsDetailApiUtil {

    /**
     * 相关视频：plus 平台的稿件用 plus 接口；按栏目、从 offset 起取一页
     */
    public static String getVideoRelateUrl(VideoDetailBean bean, int offset, String platformType) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType) ? "publish/relate_url_plus" : "publish/relate_url");
        return url + "&id=" + (bean == null ? "" : bean.getId())
                + "&column_id=" + (bean == null ? "" : bean.getColumn_id())
                + "&offset=" + offset + "&count=" + VideoDetailPresenter.PAGE_COUNT;
    }
}
