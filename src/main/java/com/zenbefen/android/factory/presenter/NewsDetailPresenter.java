/*
 * Loads the data for the photo gallery detail screen with DataRequestUtil and passes the results
 * to IPhotoDetailView. The calls are independent of each other. getPhotoDetailData picks the
 * success or failure page, getPhotoRelateData adds related galleries only when some exist, and
 * getCommentCount fills in the comment count. Each result is dropped once the activity is
 * finishing, so a closed screen is not updated.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.CommentCountProcessor;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.DetailJsonUtil;
import com.zenbefen.android.factory.views.IPhotoDetailView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图集详情数据：图集、相关图集和评论数，结果交给 IPhotoDetailView。
 */
public class NewsDetailPresenter {
    private Activity mActivity;
    private IPhotoDetailView mPhotoDetailView;

    public NewsDetailPresenter(Activity activity, IPhotoDetailView view) {
        this.mActivity = activity;
        this.mPhotoDetailView = view;
    }

    /**
     * 评论数：api 为评论接口，带上图集的评论标识（cmid 为稿件 id）
     */
    public void getCommentCount(String api, PhotosBean bean, String id) {
        // The gallery's bundle, module, content-from and column ids are sent alongside cmid, and
        // the parameter a is fixed to count.
        Map<String, String> params = new HashMap<>();
        params.put("cmid", id);
        params.put("app_uniqueid", bean.getBundle_id());
        params.put("mod_uniqueid", bean.getModule_id());
        params.put("content_id", bean.getContent_fromid());
        params.put("column_id", bean.getColumn_id());
        params.put("a", "count");
        // The handler is bound to the main looper, so setCommentCount runs on the UI thread. Only
        // a COMMENT_COUNT message is used, with the count in arg1; any other what is ignored.
        new CommentCountProcessor().getCommentCount(mActivity, ConfigureUtils.getUrl(api, params), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CommentCountProcessor.COMMENT_COUNT && !mActivity.isFinishing()) {
                    mPhotoDetailView.setCommentCount(msg.arg1);
                }
            }
        });
    }

    public void getPhotoDetailData(String url) {
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // A null response, a response DetailJsonUtil cannot turn into a bean, or a gallery
                // without images shows the failure page instead of an empty gallery.
                PhotosBean bean = response == null ? null : DetailJsonUtil.getPhotosBean(response);
                if (bean == null || bean.getImgs() == null || bean.getImgs().isEmpty()) {
                    mPhotoDetailView.showFailurePage();
                    return;
                }
                mPhotoDetailView.showSuccessPage(bean, true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (!mActivity.isFinishing()) {
                    mPhotoDetailView.showFailurePage();
                }
            }
        });
    }

    /**
     * 相关图集：有内容时才交给界面（界面据此多加一页）
     */
    public void getPhotoRelateData(String url) {
        // No error listener is passed, so a failed request leads to no view call from this
        // presenter.
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<PhotosBean> list = response == null ? null : DetailJsonUtil.getRelateList(response);
                if (!mActivity.isFinishing() && list != null && !list.isEmpty()) {
                    mPhotoDetailView.setPhotoRelateData(list);
                }
            }
        }, null);
    }
}
