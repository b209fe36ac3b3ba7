/*
 * Builds request addresses for the detail screens from the configured api maps, choosing the plus
 * variants by platformType.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.presenter.VideoDetailPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 详情页用到的接口地址。
 */
public class NewsDetailApiUtil {

    /**
     * 评论接口（取评论数用）：模块自己的 comment_url，否则 plus 平台用 comment_plus，其余用 comment
     */
    public static String getCommentCountUrl(Map<String, String> detail_api_data, String platformType) {
        // Any non-null map wins, whatever the platform type.
        if (detail_api_data != null) {
            return ConfigureUtils.getUrl(detail_api_data, "comment_url");
        }
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType) ? "comment_plus/comment_url" : "comment/comment_url");
    }

    /**
     * 相关视频：plus 平台的稿件用 plus 接口；按栏目、从 offset 起取一页
     */
    public static String getVideoRelateUrl(VideoDetailBean bean, int offset, String platformType) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "plus".equals(platformType) ? "publish/relate_url_plus" : "publish/relate_url");
        // Parameters are appended with &. For example, offset 40 ends the url with
        // &offset=40&count=20. A null bean sends an empty id and column_id.
        return url + "&id=" + (bean == null ? "" : bean.getId())
                + "&column_id=" + (bean == null ? "" : bean.getColumn_id())
                + "&offset=" + offset + "&count=" + VideoDetailPresenter.PAGE_COUNT;
    }
}
