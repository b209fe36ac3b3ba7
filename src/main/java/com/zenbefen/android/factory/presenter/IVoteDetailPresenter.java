/*
 * Each call gets the request helper and a full url from the caller, so an implementation needs no
 * request helper of its own.
 */
package com.zenbefen.android.factory.presenter;

import com.zenbefen.android.factory.util.DataRequestUtil;

/**
 * 投票详情页的请求：详情、更多选项、投票
 */
public interface IVoteDetailPresenter {

    void getNetVote(DataRequestUtil dataRequestUtil, String url);

    void getMore(DataRequestUtil dataRequestUtil, String url);

    void vote(DataRequestUtil dataRequestUtil, String url);
}
