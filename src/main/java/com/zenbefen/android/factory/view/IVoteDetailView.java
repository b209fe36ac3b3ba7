/*
 * Callbacks for the vote page: each of three requests reports back through a success method and a
 * fail method, and both are given a String.
 */
package com.zenbefen.android.factory.view;

/**
 * 投票详情页：接收投票详情、更多选项和投票结果的请求回复
 */
public interface IVoteDetailView {

    void loadNetSuccess(String t);

    void loadNetFail(String t);

    void loadMoreSuccess(String t);

    void loadMoreFail(String t);

    void onVoteSuccess(String t);

    void onVoteFail(String t);
}
