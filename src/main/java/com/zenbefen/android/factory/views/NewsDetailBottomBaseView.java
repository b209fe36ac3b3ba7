/*
 * Shared bottom bar for article pages: it inflates its buttons into itself and forwards each tap
 * to a MixBottomLayoutListener, and subclasses add their own helpers on top. The module settings
 * map only feeds getDaftBullet, and changeStyle swaps the background between the night and day
 * colours.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * 文稿详情底部栏：写评论、评论数、收藏、分享，按钮交给 MixBottomLayoutListener；夜间模式换底色。
 */
public class NewsDetailBottomBaseView extends LinearLayout {
    protected MixBottomLayoutListener listener;
    protected Map<String, String> module_data;
    protected TextView commentNum;

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this bar, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_layout, this, true);
        commentNum = (TextView) findViewById(R.id.detail_bottom_comment_num);
        findViewById(R.id.detail_bottom_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setCallBackListener are ignored; the same holds for every button.
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        // Tapping the count opens the comment list, while the comment entry above starts writing a
        // new comment.
        commentNum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });
        findViewById(R.id.detail_bottom_favor).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });
        findViewById(R.id.detail_bottom_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    public void setCommentNum(String num) {
        commentNum.setText(num);
        // Empty or null text hides the count instead of showing an empty box.
        Util.setVisibility(commentNum, TextUtils.isEmpty(num) ? GONE : VISIBLE);
    }

    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    public void changeStyle(boolean isNight) {
        setBackgroundResource(isNight ? R.color.night_bg_color : R.color.news_detail_bottom_bg);
    }

    /**
     * 是否开启评论弹幕（模块设置 attrs/daftBullet 为 1）
     */
    public boolean getDaftBullet() {
        // Anything other than "1" means off, including a missing entry, which falls back to "0".
        return "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/daftBullet", "0"));
    }

    /**
     * 图集页：底部栏透明地盖在图片上，多一个保存当前图片的按钮
     */
    public void initPhotoView() {
        // Clears the background so the bar sits over the picture; a later changeStyle call sets a
        // solid colour again.
        setBackgroundColor(Color.TRANSPARENT);
        View download = findViewById(R.id.detail_bottom_download);
        // The download button's click is wired only here, so pages that do not call this method
        // never report it.
        download.setVisibility(VISIBLE);
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDownloadPicAction();
                }
            }
        });
    }
}
