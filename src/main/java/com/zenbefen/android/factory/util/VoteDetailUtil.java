/*
 * Actions for a vote detail page, all launched from the context given to the constructor. It plays
 * a video in the system viewer and opens an image gallery or share page through Go2Util routes
 * built from the sign. It also builds the statistics bean that travels with a share and reports a
 * credit operation. Each method returns silently on empty input instead of throwing.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;

import java.util.List;

/**
 * 投票详情页的媒体播放、分享、统计和积分
 */
public class VoteDetailUtil {

    /**
     * Every activity launch in this class goes through this context.
     */
    private Context mContext;

    public VoteDetailUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 用系统的视频播放打开
     */
    public void playVideo(String url, VoteBean bean, String title, String sign) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // The bean's title is used only when title is empty and a bean exists. For example, title
        // "" with bean title "Best photo" gives "Best photo"; with a null bean the empty title is
        // passed on.
        intent.putExtra(Intent.EXTRA_TITLE, TextUtils.isEmpty(title) && bean != null ? bean.getTitle() : title);
        mContext.startActivity(intent);
    }

    /**
     * 图集用看图页打开，从第一张开始
     */
    public void playPics(List<String> pics, String sign) {
        if (pics == null || pics.isEmpty()) {
            return;
        }
        Bundle data = new Bundle();
        // The viewer receives the list as a String array under "urls", with starting index 0.
        data.putStringArray("urls", pics.toArray(new String[pics.size()]));
        data.putInt("position", 0);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", data);
    }

    /**
     * 打开分享页，分享投票的标题、说明和图片
     */
    public void goShare(VoteBean bean, String sign, String id) {
        if (bean == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("title", bean.getTitle());
        data.putString("content", bean.getDescribes());
        data.putString("pic_url", bean.getIndexPic());
        data.putString("id", id);
        // The share page receives the bean built by getCloudShareBean, so vote shares carry
        // content type vote.
        data.putSerializable("CloudStatisticsbean", getCloudShareBean(bean));
        Go2Util.goTo(mContext, Go2Util.join(sign, "CompShareStyle8", null), "", "", data);
    }

    /**
     * 统计用的内容信息，内容类型为 vote
     */
    public CloudStatisticsShareBean getCloudShareBean(VoteBean bean) {
        // Only title and content type are filled. bean must be non-null, which goShare checks
        // before calling.
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        cloud.setTitle(bean.getTitle());
        cloud.setContent_type("vote");
        return cloud;
    }

    /**
     * 投票成功后给登录用户报一次积分操作
     */
    public void handlerJifen(VoteBean vote) {
        // Inside creditOpration the report is skipped when no user token is set. Its reply goes
        // nowhere because no listener is passed.
        if (vote != null) {
            CCMemberCreditUtil.creditOpration("vote", null);
        }
    }
}
