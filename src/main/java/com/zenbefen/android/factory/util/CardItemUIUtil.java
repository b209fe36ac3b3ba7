/*
 * Static helpers that style one card item in a feed list from a per-style configuration map. Each
 * method reads its settings through ConfigureUtils, passing a style-prefixed key such as
 * "3/titleFontSize", the plain key and a default. It then writes sizes, colors, visibility, text
 * and layout rules into the views held by a CardItemViewHolder or passed in directly. The methods
 * keep no state of their own and can be called independently. Some read the same keys:
 * showLogoImage and logoImageAlign govern both the play icon and the mark icon, with different
 * defaults in each place.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.card.BaseCardItemView;
import com.zenbefen.android.factory.views.card.CardItemViewHolder;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

/**
 * Stateless: every member is a static method working on the views passed in.
 */
public class CardItemUIUtil {

    /**
     * Convenience overload that lets the width be recomputed from config by passing
     * adjustBondWidth as true.
     */
    public static void setIndexImage(Context mContext, int style, Map<String, String> config, ViewGroup group, ImageView image, String url, int indexPicWidth, int height, int defaultDrawable, BaseCardItemView retryImp) {
        setIndexImage(true, mContext, style, config, group, image, url, indexPicWidth, height, defaultDrawable, retryImp);

    }
    /**
     * Sizes the image or its container, then loads url into image, choosing a rounded loader when
     * a corner radius is configured. indexPicWidth and height are the caller's values and are
     * replaced only when imageHeightAsWidthRatio is set. Returns at once if image is null.
     */
    public static void setIndexImage(boolean adjustBondWidth,Context mContext, int style, Map<String, String> config, ViewGroup group, ImageView image, String url, int indexPicWidth, int height, int defaultDrawable, BaseCardItemView retryImp) {

        if (image == null) {
            return;
        }
        // The width ratio defaults to 1, the full screen width. The height ratio defaults to
        // empty, which leaves the caller's size as given.
        String img_width_ratio = ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/imageWidthAsScreenRatio", "imageWidthAsScreenRatio", "1");
        String img_height_width_ratio = ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio", "");
        // The corner radius is read from config and converted through Util.toDip. A result of 0
        // selects the plain loader below.
        int indexPicRadian = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/indexPicRadian", "indexPicRadian", "")));//圆角
        if (!TextUtils.isEmpty(img_height_width_ratio)) {
            // Style 4, or a call with adjustBondWidth false, keeps the caller's width and only
            // derives the height from it.
            if (style != 4 && adjustBondWidth) {
                indexPicWidth = (int) (ConvertUtils.toFloat(img_width_ratio) * Variable.WIDTH);
            }
            // Height is the width divided by the ratio. With Variable.WIDTH 1080,
            // imageWidthAsScreenRatio 0.5 and imageHeightAsWidthRatio 1.5, the width becomes 540
            // and the height 360.
            float w_h_ratio = ConvertUtils.toFloat(img_height_width_ratio);
            height = (int) (indexPicWidth / w_h_ratio);
        }

        // Outside style 1, a given container takes the size. Otherwise the image itself is
        // resized, but only when adjustBondWidth is true, so a call with false and no container
        // leaves layout params alone.
        if (group != null && style != 1) {
            ViewGroup.LayoutParams lp = group.getLayoutParams();
            lp.width = indexPicWidth;
            lp.height = height;
            // Vertical centering applies only when the container sits in a RelativeLayout and the
            // style is not 7.
            if (lp instanceof RelativeLayout.LayoutParams && style != 7) {
                ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_VERTICAL);
            }
            group.setLayoutParams(lp);
        }else if(adjustBondWidth){
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.width = indexPicWidth;
            lp.height = height;
            image.setLayoutParams(lp);
        }
        // Sizing happens even without a url, so an item with no picture still gets its slot sized;
        // only the loading is skipped.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (indexPicRadian == 0) {
            // Plain load, passing the computed width and height. On success the card item view, if
            // given, receives upLoadAdData("1"); a failed load does nothing.
            ImageLoaderUtil.loadingImg(mContext, url, image, defaultDrawable, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    if (retryImp != null) {
                        retryImp.upLoadAdData("1");
                    }
                }

                @Override
                public void onLoadFailed() {
                }
            }, indexPicWidth, height);
        } else {
            // The rounded-corner variant gets the same size plus the radius, and its success and
            // failure handling matches the plain branch.
            ImageLoaderUtil.loadingCircleImage(mContext, url, image, indexPicWidth, height, indexPicRadian, defaultDrawable, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    if (retryImp != null) {
                        retryImp.upLoadAdData("1");
                        
                    }
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }

    }

    /**
     * Applies the divider and background for one item. When the holder has no mBottomLine, nothing
     * is done, and that includes the background color. The divider's layout params are cast to
     * LinearLayout.LayoutParams, so its parent must be a LinearLayout.
     */
    public static void setCardBaseView(int style, Map<String, String> config, CardItemViewHolder holder, boolean fullBorder, int marginLeft, boolean isHeader) {
        if (holder.mBottomLine != null) {
            // Header items always hide the divider. Other items get margins, color and the
            // configured visibility.
            if (!isHeader) {

                LinearLayout.LayoutParams LineParams = (LinearLayout.LayoutParams) holder.mBottomLine.getLayoutParams();
                if (fullBorder) {
                    LineParams.setMargins(0, 0, 0, 0);

                } else {
                    // Without fullBorder, the divider is inset by marginLeft on both sides, so it
                    // is narrower than its parent by twice that value.
                    LineParams.setMargins(marginLeft, 0, marginLeft, 0);
                }
                holder.mBottomLine.setLayoutParams(LineParams);
                if (config != null) {
                    holder.mBottomLine.setBackgroundColor(ConfigureUtils.getMultiColorByMain(config, ConfigureUtils.config_map, style + "/contentLineColor", "contentLineColor", "#e0e0e0"));
                }
                // isShowContentLine defaults to "1", so the divider shows unless config turns it
                // off.
                Util.setVisibility(holder.mBottomLine, ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/isShowContentLine", "isShowContentLine", "1")) ? View.VISIBLE : View.GONE);
            } else {
                Util.setVisibility(holder.mBottomLine, View.GONE);
            }
            // The background defaults to white and is applied to header items as well.
            holder.card_item_layout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(config, ConfigureUtils.config_map, style + "/contentBgColor", "contentBgColor", "#ffffff"));
        }

    }

    /**
     * Symmetric overload whose argument order is vertical first, then horizontal.
     * setViewPadding(s, h, false, 10, 20) yields left 20, top 10, right 20, bottom 10.
     */
    @SuppressLint("InlinedApi")
    public static void setViewPadding(int style, CardItemViewHolder holder, boolean fullBorder, int verticalPadding, int horizontalPadding) {
        setViewPadding(style, holder, fullBorder, horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * With fullBorder, the content edges are dropped. Styles 8, 20 and 21 still keep vertical
     * padding, using contentTop for both top and bottom, so contentBottom is ignored there.
     */
    @SuppressLint("InlinedApi")
    public static void setViewPadding(int style, CardItemViewHolder holder, boolean fullBorder, int contentLeft, int contentTop, int contentRight, int contentBottom) {

        if (fullBorder) {
            if (style == 8 || style == 20 || style == 21) {
                holder.card_item_layout.setPadding(0, contentTop, 0, contentTop);
            } else {
                holder.card_item_layout.setPadding(0, 0, 0, 0);
            }
        } else {
            holder.card_item_layout.setPadding(contentLeft, contentTop, contentRight, contentBottom);
        }
    }

    /**
     * Binds the title and brief text and styles them from config. Each is skipped when its view is
     * absent from the holder. The titleAlign step runs afterwards and can override the brief's
     * visibility.
     */
    public static void setCardTitleBrief(int style, Map<String, String> config, CardItemViewHolder holder, boolean isAd, String title, String brief, boolean toHtmlBrief, boolean contentShow) {
        if (holder.card_title_tv != null) {

            // Only ads hide an empty title; a non-ad with an empty title keeps a visible, empty
            // view.
            if (TextUtils.isEmpty(title) && isAd) {
                Util.setVisibility(holder.card_title_tv, View.GONE);
            } else {
                Util.setVisibility(holder.card_title_tv, View.VISIBLE);
                holder.card_title_tv.setText(title);

                // The default title color is white for style 1 and dark grey for other styles.
                // Other defaults are size 16, line spacing 4 and 2 lines.
                String titleFontColor = style == 1 ? "#ffffff" : "#222222";
                int titleColor = ConfigureUtils.getMultiColorByMain(config, ConfigureUtils.config_map, style + "/titleFontColor", "titleFontColor", titleFontColor);
                int titleLineSpace = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/titleLineDistance", "titleLineDistance", 4);
                int titleTextSize = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/titleFontSize", "titleFontSize", 16);
                int titleMaxLine = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/titleLineNum", "titleLineNum", 2);


                // showTitle false does not hide the title. For style 1 it only removes the title's
                // background, and other styles ignore it.
                boolean isShowTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/showTitle", "showTitle", "1"), true);
                if (!isShowTitle && style == 1) {
                    //样式1的title默认有背景色
                    holder.card_title_tv.setBackgroundColor(Color.TRANSPARENT);
                }
                initText(holder.card_title_tv, titleTextSize, titleColor, titleLineSpace, titleMaxLine);
            }

        }

        if (holder.card_brief_tv != null) {
            // The brief is hidden when empty, or when neither showBrief nor contentShow is true.
            // showBrief defaults to on for style 5 only, so style 2 with no config and contentShow
            // false hides the brief.
            if (TextUtils.isEmpty(brief) || !(ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/showBrief", "showBrief", (style == 5 ? "1" : "0"))) || contentShow)) {
                Util.setVisibility(holder.card_brief_tv, View.GONE);
            } else {
                Util.setVisibility(holder.card_brief_tv, View.VISIBLE);
                // toHtmlBrief renders the brief as HTML markup instead of raw text.
                if (toHtmlBrief) {
                    holder.card_brief_tv.setText(Html.fromHtml(brief));
                } else {
                    holder.card_brief_tv.setText(brief);
                }

                int textFontColor = ConfigureUtils.getMultiColorByMain(config, ConfigureUtils.config_map, style + "/briefFontColor", "briefFontColor", "#858585");
                int briefLineSpace = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/briefLineDistance", "briefLineDistance", 0);
                int briefTextSize = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/briefFontSize", "briefFontSize", 14);
                // Brief defaults are grey text, size 14, no extra spacing, and 3 lines for style 5
                // or 1 line otherwise.
                int briefMaxLine = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/briefLineNum", "briefLineNum", (style == 5 ? 3 : 1));
                initText(holder.card_brief_tv, briefTextSize, textFontColor, briefLineSpace, briefMaxLine);
            }

        }
        // titleAlign set to true makes the title fill the row. Styles 2 and 3 lose the brief. The
        // title either takes weight 1 centered vertically or, in style 5, is centered
        // horizontally.
        boolean isTitleExclude = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/titleAlign", "titleAlign", "0"));
        if (isTitleExclude) {
            if ((style == 2 || style == 3) && holder.card_brief_tv != null) {
                Util.setVisibility(holder.card_brief_tv, View.GONE);
            }
            if (holder.card_title_tv != null) {
                if (style != 5) {
                    // This cast requires the title's parent to be a LinearLayout in every style
                    // except 5.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.card_title_tv.getLayoutParams();
                    lp.weight = 1;
                    holder.card_title_tv.setLayoutParams(lp);
                    holder.card_title_tv.setGravity(Gravity.CENTER_VERTICAL);
                } else {
                    holder.card_title_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }

        }

    }


    /**
     * Shows the play icon for live and vod items and positions it within its RelativeLayout
     * parent. A null view or an empty typeIdentity leads to the hide call through
     * Util.setVisibility.
     */
    public static void setPlayIcon(int style, Map<String, String> config, CardItemViewHolder holder, String typeIdentity) {
        if (holder.card_playBtn_img != null && !TextUtils.isEmpty(typeIdentity)) {
            if (typeIdentity.equals("live") || typeIdentity.equals("vod")) {
                Util.setVisibility(holder.card_playBtn_img, View.VISIBLE);
            } else {
                Util.setVisibility(holder.card_playBtn_img, View.GONE);
            }
            // The default position is 3 (center), or 6 for styles 2 and 3. Since 6 matches no
            // case, those styles hide the icon unless config supplies another value.
            int logoImageAlign = 3;
            if (style == 2 || style == 3) {
                logoImageAlign = 6;
            }
            // With showLogoImage off, only the visibility chosen above applies and the layout
            // params are left as they are.
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/showLogoImage", "showLogoImage", "1"))) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.card_playBtn_img.getLayoutParams();

                int logoSize = ConvertUtils.toInt(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/playIconWidth", "playIconWidth", "0"));
                // A playIconWidth of 0 keeps the size from the layout. Any other value sets a
                // square icon of that size, passed through Util.toDip.
                if (logoSize != 0) {
                    lp.width = Util.toDip((float) logoSize);
                    lp.height = Util.toDip((float) logoSize);
                }
                logoImageAlign = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/logoImageAlign", "logoImageAlign", logoImageAlign);

                switch (logoImageAlign) {

                    case 1:
                        //左上
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 2
                            :
                        //左下
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case 3
                            :
                        //居中
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        break;
                    case 4
                            :
                        //右上
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 5
                            :
                        //右下
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    // Any other position value, including 6, hides the icon even for live or vod
                    // items.
                    default

                            :
                        Util.setVisibility(holder.card_playBtn_img, View.GONE);

                }
                holder.card_playBtn_img.setLayoutParams(lp);
            }

        } else {
            Util.setVisibility(holder.card_playBtn_img, View.GONE);

        }
    }

    /**
     * Recolors a title as already read. bean must not be null, and items without a content id are
     * skipped.
     */
    public static void setReadedText(final Context mContext, final TextView titleTextView, final CardItemBean bean, boolean delay) {
        if (titleTextView == null || TextUtils.isEmpty(bean.getContent_id())) {
            return;
        }
        // The check is posted to the handler with a 500 ms delay when delay is set, otherwise with
        // none. It therefore sees the read state at the time it runs, not at call time.
        int time = delay ? 500 : 0;
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // An item counts as read when its own flag is set or its id is in
                // Variable.READED_ITEM_IDS. Unread items keep their current color, since no color
                // is restored here.
                if (bean.isRead() || Variable.READED_ITEM_IDS.contains(bean.getContent_id())) {
                    titleTextView.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
                }
            }
        }, time);
    }

    /**
     * Fills the bottom info row: source, date, comment count, click count, praise count, module
     * mark icon and tag. Ads return before any view is touched. Source, date and the counts show
     * only when their config switch equals 1, and the switches default to 0, which hides them.
     * Each view is skipped when the holder lacks it.
     */
    public static void seBottomCommentView(Context mContext, int style, Map<String, String> config, CardItemViewHolder holder, CardItemBean bean) {
        if (bean.isAD()) {
            return;
        }
        if (holder.source_tv != null) {
            int showSource = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/showSource", "showSource", 0);
            if (showSource == 1) {
                holder.source_tv.setVisibility(View.VISIBLE);
                holder.source_tv.setText(bean.getSource_from());
            } else {
                holder.source_tv.setVisibility(View.GONE);
            }
        }


        if (holder.time_tv != null) {
            int showDate = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/showDate", "showDate", 0);
            if (showDate == 1) {
                holder.time_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getCreate_time())) {
                    try {
                        // The date first tries Util.getTibetanTime and falls back to
                        // DataConvertUtil.standard_MixList when that returns empty. Both get the
                        // create time with the pattern yyyy-MM-dd HH:mm:ss. An exception is
                        // printed, and the view keeps its previous text.
                        String tibetanTime = Util.getTibetanTime(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss");
                        if (!TextUtils.isEmpty(tibetanTime)) {
                            holder.time_tv.setText(tibetanTime);
                        } else {
                            holder.time_tv.setText(DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            } else {
                holder.time_tv.setVisibility(View.GONE);
            }
        }


        if (holder.comment_num_tv != null) {
            int showCommentsNum = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/showCommentsNum", "showCommentsNum", 0);
            if (showCommentsNum == 1) {
                // An empty count, or one that ConvertUtils.toInt reads as 0 or less, is hidden
                // along with its icon. For example, "0" hides and "12" shows 12.
                if (!TextUtils.isEmpty(bean.getComment_num()) && ConvertUtils.toInt(bean.getComment_num()) > 0) {
                    holder.comment_num_tv.setVisibility(View.VISIBLE);
                    holder.comment_num_tv.setText(bean.getComment_num());
                    if (holder.comment_icon != null)
                        holder.comment_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.comment_num_tv.setVisibility(View.GONE);
                    if (holder.comment_icon != null)
                        holder.comment_icon.setVisibility(View.GONE);
                }
            } else {
                holder.comment_num_tv.setVisibility(View.GONE);
                if (holder.comment_icon != null)
                    holder.comment_icon.setVisibility(View.GONE);
            }
        }
        if (holder.click_num_tv != null) {
            int showClickNum = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/showClickNum", "showClickNum", 0);
            // Only the click count's visibility is set; its text is not written here.
            if (showClickNum == 1) {
                holder.click_num_tv.setVisibility(View.VISIBLE);
            } else {
                holder.click_num_tv.setVisibility(View.GONE);
            }
        }

        if (holder.praise_num_tv != null) {
            int showPraiseNum = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/showPraiseNum", "showPraiseNum", 0);

            if (showPraiseNum == 1) {
                // Same rule as the comment count: shown only for a count above 0.
                if (!TextUtils.isEmpty(bean.getPraise_num()) && ConvertUtils.toInt(bean.getPraise_num()) > 0) {
                    holder.praise_num_tv.setVisibility(View.VISIBLE);
                    holder.praise_icon.setVisibility(View.VISIBLE);
                    holder.praise_num_tv.setText(bean.getPraise_num());
                } else {
                    holder.praise_num_tv.setVisibility(View.GONE);
                    holder.praise_icon.setVisibility(View.GONE);
                }
            } else {
                holder.praise_num_tv.setVisibility(View.GONE);
                if (holder.praise_icon != null)
                    holder.praise_icon.setVisibility(View.GONE);
            }


        }
        if (holder.mark_icon != null) {
            boolean showLogoImage = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(config, ConfigureUtils.config_map, style + "/showLogoImage", "showLogoImage", "1"));
            // Unlike setPlayIcon, logoImageAlign defaults to 6 here, so with no config the mark
            // icon is set. Style 4 gets it whatever the alignment. When the condition fails, the
            // icon's visibility is left unchanged.
            int logoImageAlign = ConfigureUtils.getMultiNumByMain(config, ConfigureUtils.config_map, style + "/logoImageAlign", "logoImageAlign", 6);
            if (showLogoImage && (logoImageAlign == 6 || style == 4)) {
                CardModuleUtil.getModuleLabModuleResource(mContext, bean.getModule_id(), holder.mark_icon);
            }
        }

        if (holder.tag_tv != null) {
            if (!Util.isEmpty(bean.getTag())) {
                holder.tag_tv.setVisibility(View.VISIBLE);
                holder.tag_tv.setText(bean.getTag());
                // The tag color comes from the bean. Any parse failure, including a missing value,
                // falls back to one fixed color for both the text and the 2-unit stroke.
                try {
                    holder.tag_tv.setTextColor(Color.parseColor(bean.getTag_color()));
                    ThemeUtil.setStrokeBg(holder.tag_tv, Color.parseColor(bean.getTag_color()), Util.toDip(2.0f));
                } catch (Exception e) {
                    holder.tag_tv.setTextColor(Color.parseColor("#f97a14"));
                    ThemeUtil.setStrokeBg(holder.tag_tv, Color.parseColor("#f97a14"), Util.toDip(2.0f));
                }

            } else {
                holder.tag_tv.setVisibility(View.GONE);
            }
        }

    }

    //广告角标
    public static void setAMakerData(TextView adMaker, CardItemBean bean) {
        // Shows the ad badge only for ads. For a non-ad or a null view, it calls
        // Util.setVisibility with GONE instead.
        if (adMaker == null || !bean.isAD()) {
            Util.setVisibility(adMaker, View.GONE);
        } else {
            Util.setVisibility(adMaker, View.VISIBLE);

            // The badge color defaults to white. An unparseable card_mark_color is printed and
            // white is kept.
            int defaultAdkMarkerColor = Color.WHITE;
            try {
                if (!TextUtils.isEmpty(bean.getCard_mark_color())) {
                    defaultAdkMarkerColor = Color.parseColor(bean.getCard_mark_color());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Transparent pill outline in the badge color: a 1-unit stroke and a radius of 11.5,
            // both through Util.dip2px. The radius is repeated in all eight corner values, x and y
            // for each of the four corners.
            GradientDrawable bgShape = new GradientDrawable();
            bgShape.setColor(Color.TRANSPARENT);
            bgShape.setStroke(Util.dip2px(1.0f), defaultAdkMarkerColor);
            int cornerRadius = Util.dip2px(11.5f);
            bgShape.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
            adMaker.setBackgroundDrawable(bgShape);
            adMaker.setTextColor(defaultAdkMarkerColor);
            // The badge text falls back to the card_promote string when the bean has no card_mark.
            String cardMarker = TextUtils.isEmpty(bean.getCard_mark()) ? BaseApplication.getInstance().getString(R.string.card_promote) : bean.getCard_mark();
            adMaker.setText(cardMarker);
        }
    }

    public static void setSubscribleLogo(Context context, CardItemViewHolder holder, String logo, String name) {
        if (holder.subscribe_name != null) {
            holder.subscribe_name.setText(name);
        }
    }

    /**
     * Shared text styling: the size uses TextView's default unit (sp), then the color, extra line
     * spacing of spa through Util.toDip with multiplier 1, and a maximum line count, after which
     * the text ends with an ellipsis.
     */
    public static void initText(TextView textView, int size, int cor, int spa, int line) {
        textView.setTextSize(size);
        textView.setTextColor(cor);
        textView.setLineSpacing(Util.toDip(spa), 1);
        textView.setMaxLines(line);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.invalidate();
    }
}
