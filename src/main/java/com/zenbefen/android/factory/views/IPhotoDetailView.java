/*
 * Callbacks for the gallery page: the gallery itself with a success flag, a failure page, the
 * related galleries and the comment count.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/**
 * 图集详情界面：NewsDetailPresenter 把图集、相关图集和评论数交给它。
 */
public interface IPhotoDetailView {

    void showSuccessPage(PhotosBean result, boolean isSuccess);

    void showFailurePage();

    void setPhotoRelateData(ArrayList<PhotosBean> tuplePairBean);

    void setCommentCount(int count);
}
