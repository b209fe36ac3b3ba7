/*
 * Sends the three vote-detail requests through the DataRequestUtil the caller passes in, and hands
 * each raw response or error text to the matching IVoteDetailView method without parsing it. Only
 * vote looks at the body, to tell a server-side rejection from success.
 */
package com.zenbefen.android.factory.presenter;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.view.IVoteDetailView;
import com.zenbefen.android.util.HGLNet;

/**
 * 发出投票详情页的请求，回复交给界面
 */
public class VoteDetailPresenter implements IVoteDetailPresenter {

    private IVoteDetailView view;

    public VoteDetailPresenter(IVoteDetailView view) {
        this.view = view;
    }

    @Override
    public void getNetVote(DataRequestUtil dataRequestUtil, String url) {
        // Detail and more-options responses pass through unchanged, on success and on error.
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                view.loadNetSuccess(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.loadNetFail(error);
            }
        });
    }

    @Override
    public void getMore(DataRequestUtil dataRequestUtil, String url) {
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                view.loadMoreSuccess(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                view.loadMoreFail(error);
            }
        });
    }

    /**
     * 带 ErrorCode 的回复算投票失败
     */
    @Override
    public void vote(DataRequestUtil dataRequestUtil, String url) {
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // ErrorCode appearing anywhere in the text counts, whatever the JSON shape. A null
                // body goes to onVoteSuccess.
                if (response != null && response.contains("ErrorCode")) {
                    view.onVoteFail(response);
                } else {
                    view.onVoteSuccess(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error reaches onVoteFail with null, while a server rejection brings
                // the response text, so the view can tell the two apart.
                view.onVoteFail(null);
            }
        });
    }
}
