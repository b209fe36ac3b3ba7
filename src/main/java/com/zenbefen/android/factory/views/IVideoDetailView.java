/*
 * Callbacks for the video page. They cover the detail result, the praise count and its toggling,
 * the comment count, a paged related list and a past-programme list, and each request has a
 * success and a failure path.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.VideoDetailBean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 视频详情界面：VideoDetailPresenter 把请求结果交给它。
 */
public interface IVideoDetailView {

    void showSuccessPage(JSONObject obj, VideoDetailBean detail, boolean isRefresh);

    void showFailurePage();

    /**
     * Both praise values arrive as strings.
     */
    void setDataToPraiseView(String praise, String is_praised);

    void praiseSuccess();

    void canclePraiseSuccess();

    void setCommentCount(int count);

    /**
     * hasMore and isRefresh come with the list, and the failure call carries isRefresh too. This
     * lets the view tell a refresh apart from a page append.
     */
    void loadRelateNewsSuccess(ArrayList<VideoDetailBean> list, boolean hasMore, boolean isRefresh);

    void loadRelateNewsFailure(boolean isRefresh);

    void loadPastProgrameSuccess(ArrayList<VideoDetailBean> list);

    void loadPastProgrameFailure();
}
