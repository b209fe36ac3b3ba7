/*
 * Acts as the shared parent for views that render one row of a card list, and its methods are
 * meant to be called in order. initView keeps the adapter, holder and FinalDb and fills the holder
 * with every known child. setModuleDate reads the module attrs into spacing, scale and font
 * fields, then calls the initLayoutParams hook. setData combines those fields with the row's bean
 * to set side padding, content width, the top line, the base line and the spacer. Subclasses add
 * their own layouts, extend setData and route clicks through goDetail, goDetailByMore and
 * goWeather, which navigate via Go2Util. Ad rows also report impressions and clicks through
 * DataRequestUtil.
 */
package com.zenbefen.android.factory.views.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片列表一行的基类：竖排的 顶线、内容、底线、间隔。
 * initView 把各布局里的控件找进 holder，setModuleDate 读模块的卡片尺寸配置，setData 按这一行的数据定边距和线。
 */
public class BaseCardItemView extends LinearLayout {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Raw module configuration passed to setModuleDate. The numeric fields below are read from it
     * through attrs/ key paths.
     */
    protected Map<String, String> module_data;
    /**
     * 卡片样式配置：模块 attrs，按 "样式号/键" 或 "键" 取
     */
    protected Map<String, String> listStyleSet;
    protected CardListTypeTwoAdapter adapter;
    protected CardItemViewHolder holder;
    protected FinalDb fdb;
    /**
     * The key of ConfigureUtils.module_map whose entry has the same id as module_data, or empty if
     * none matches. goDetail uses it as the fallback module, and subclasses use it as an event
     * tag.
     */
    protected String sign;
    /**
     * Statistics action name supplied through setParams. It is put into the Bundle for every
     * non-ad detail navigation.
     */
    protected String statiticsPreAction_column;
    /**
     * The bean from the latest setData call. upLoadAdData(String) reports against it.
     */
    protected CardItemBean itemBean;
    /**
     * Returned by getSlideImageView. Nothing in this class assigns it, so it stays null unless a
     * subclass sets it.
     */
    protected SliderImageViewBase slideImageView;

    protected boolean isInnerTip;//内容顶边
    protected boolean isOuterTip;//卡片顶边
    /**
     * Position of the row within its group, copied from the bean in setData. These flags decide
     * whether the top line, base line and spacer are shown.
     */
    protected boolean isFirst;
    protected boolean isLast;
    /**
     * Filled by setModuleDate after Util.toDip. The defaults before conversion are 15, 15, 10 and
     * 10.
     */
    protected int card_horizontal_space;
    protected int card_vertical_space;
    protected int card_content_side_distance;
    protected int card_content_top_distance;
    /**
     * Width left for the content after outer padding and content side distance. It is recomputed
     * on every setData.
     */
    protected int cardWidth;
    /**
     * Stored exactly as read, with no conversion. The defaults are 0.5625 and 0.3.
     */
    protected float cardScale;
    protected float moduleIconPercent;
    protected int cardHeaderTitleFont;
    protected int cardTitleColor;
    protected String compUIStyleUniqueid;
    protected int title_font_size;

    public BaseCardItemView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Vertical orientation stacks the inflated parts in the order subclasses add them.
        setOrientation(VERTICAL);
    }

    public void setParams(String statiticsPreAction_column) {
        this.statiticsPreAction_column = statiticsPreAction_column;
    }

    /**
     * 把这一行各布局里的控件找进 holder（布局里没有的控件留 null）
     */
    public void initView(int position, CardListTypeTwoAdapter adapter, CardItemViewHolder holder, View view, FinalDb finalDb) {
        // setData works on the holder passed to it, not on this field, so callers should pass the
        // same holder to both.
        this.adapter = adapter;
        this.holder = holder;
        this.fdb = finalDb;
        // Every lookup runs regardless of the layout. Ids missing from this row's layouts leave
        // the holder field null, which is why setData checks card_item_space before touching its
        // layout params.
        holder.mCardTopLine = view.findViewById(R.id.card_item_topline);
        holder.mTopView = view.findViewById(R.id.card_item_topview);
        holder.mBottomLine = view.findViewById(R.id.card_item_bottomline);
        holder.mCardBaseLine = view.findViewById(R.id.card_item_baseline);
        holder.card_item_space = view.findViewById(R.id.card_item_space);
        // These casts assume the layout declares each id with a matching widget type. A mismatch
        // throws ClassCastException here.
        holder.card_item_layout = (ViewGroup) view.findViewById(R.id.card_item_layout);
        holder.card_item_main_layout = (LinearLayout) view.findViewById(R.id.card_item_main_layout);
        holder.card_content_layout = (LinearLayout) view.findViewById(R.id.card_content_layout);
        holder.home_card_header_mark = view.findViewById(R.id.home_card_header_mark);
        holder.header_text = (TextView) view.findViewById(R.id.home_card_header_text);
        holder.header_more = (ImageView) view.findViewById(R.id.home_card_header_more);
        holder.card_title_tv = (TextView) view.findViewById(R.id.card_title_tv);
        holder.card_brief_tv = (TextView) view.findViewById(R.id.card_brief_tv);
        holder.card_index_img = (ImageView) view.findViewById(R.id.card_index_img);
        holder.card_index_img_layout = (RelativeLayout) view.findViewById(R.id.card_index_img_layout);
        holder.card_playBtn_img = (ImageView) view.findViewById(R.id.card_playBtn_img);
        holder.pic_1 = (ImageView) view.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) view.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) view.findViewById(R.id.pic_3);
        holder.card_pic_nums = (TextView) view.findViewById(R.id.card_pic_nums);
        holder.source_tv = (TextView) view.findViewById(R.id.source_tv);
        holder.time_tv = (TextView) view.findViewById(R.id.time_tv);
        holder.click_tv = (TextView) view.findViewById(R.id.click_tv);
        holder.click_num_tv = (TextView) view.findViewById(R.id.click_num_tv);
        holder.comment_num_tv = (TextView) view.findViewById(R.id.comment_num_tv);
        holder.comment_icon = (ImageView) view.findViewById(R.id.comment_icon);
        holder.praise_num_tv = (TextView) view.findViewById(R.id.praise_num_tv);
        holder.praise_icon = (ImageView) view.findViewById(R.id.praise_icon);
        holder.mark_icon = (ImageView) view.findViewById(R.id.mark_icon);
        holder.tag_tv = (TextView) view.findViewById(R.id.tag_tv);
        holder.module_lab_tv = (TextView) view.findViewById(R.id.module_lab_tv);
        holder.modulelab_tv = (TextView) view.findViewById(R.id.modulelab_tv);
        holder.card_is_top_tv = (TextView) view.findViewById(R.id.card_is_top_tv);
        holder.card_subscribe_image = (CircleImageView) view.findViewById(R.id.card_subscribe_image);
        holder.subscribe_name = (TextView) view.findViewById(R.id.subscribe_name);
        holder.footer_lab_text = (TextView) view.findViewById(R.id.home_card_footer_lab_text);
        holder.footer_lab_moudletext = (TextView) view.findViewById(R.id.home_card_footer_lab_moudletext);
        holder.card_to_more_link = (TextView) view.findViewById(R.id.card_to_more_link);
        holder.card_to_more_link_layout = (LinearLayout) view.findViewById(R.id.card_to_more_link_layout);
        holder.card_to_change_data = (TextView) view.findViewById(R.id.card_to_change_data);
        holder.card_to_change_data_layout = (LinearLayout) view.findViewById(R.id.card_to_change_data_layout);
        holder.card_item_marquee = (MarqueeView) view.findViewById(R.id.card_item_marquee);
        holder.card_marquee_default_pic = (ImageView) view.findViewById(R.id.card_marquee_default_pic);
        holder.card_gridview = (NoScrollGridView) view.findViewById(R.id.card_gridview);
        holder.indicator_layout = (LinearLayout) view.findViewById(R.id.indicator_layout);
        holder.video_view = (LinearLayout) view.findViewById(R.id.video_view);
        holder.card_pagerview = (ViewPager) view.findViewById(R.id.card_pagerview);
        holder.card_weather_icon = (ImageView) view.findViewById(R.id.card_weather_icon);
        holder.card_weather_temperature = (TextView) view.findViewById(R.id.card_weather_temperature);
        holder.card_weather_details = (TextView) view.findViewById(R.id.card_weather_details);
        holder.card_weather_city = (TextView) view.findViewById(R.id.card_weather_city);
        holder.card_weather_week = (TextView) view.findViewById(R.id.card_weather_week);
        holder.card_stock1_name = (TextView) view.findViewById(R.id.card_stock1_name);
        holder.card_stock1_num = (TextView) view.findViewById(R.id.card_stock1_num);
        holder.card_stock1_range = (TextView) view.findViewById(R.id.card_stock1_range);
        holder.card_stock2_name = (TextView) view.findViewById(R.id.card_stock2_name);
        holder.card_stock2_num = (TextView) view.findViewById(R.id.card_stock2_num);
        holder.card_stock2_range = (TextView) view.findViewById(R.id.card_stock2_range);
        holder.card_stock3_name = (TextView) view.findViewById(R.id.card_stock3_name);
        holder.card_stock3_num = (TextView) view.findViewById(R.id.card_stock3_num);
        holder.card_stock3_range = (TextView) view.findViewById(R.id.card_stock3_range);
    }

    /**
     * 读模块配置：卡片外边距、内容边距、图片比例、标题字号颜色
     */
    public void setModuleDate(Map<String, String> module_data) {
        this.module_data = module_data;
        // sign, listStyleSet and every field below are set before initLayoutParams runs at the
        // end, so subclass setup can read all of them.
        sign = getSign(module_data);
        // The whole attrs value is parsed once into listStyleSet for subclass lookups. With a null
        // module, null is passed to toMap.
        listStyleSet = ConfigureUtils.toMap(module_data == null ? null : module_data.get("attrs"));
        // Spacings go through Util.toDip after lookup. For example, a missing
        // card_horizontal_space becomes Util.toDip(15).
        card_horizontal_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 15));
        card_vertical_space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 15));
        card_content_side_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_side_distance", 10));
        card_content_top_distance = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_content_top_distance", 10));
        cardScale = ConfigureUtils.getMultiFloatNum(module_data, "attrs/cardScale", 0.5625f);
        moduleIconPercent = ConfigureUtils.getMultiFloatNum(module_data, "attrs/moduleIconPercent", 0.3f);
        cardHeaderTitleFont = ConfigureUtils.getMultiNum(module_data, "attrs/cardHeaderTitleFont", 16);
        // The string "#333333" is the fallback when the cardTitleColor attr is absent.
        cardTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/cardTitleColor", "#333333");
        compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "");
        title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 18);
        // The subclass hook runs last, after every field above has been assigned.
        initLayoutParams();
    }

    /**
     * 模块配置里不带标识，按配置的 id 在 module_data 里找回模块标识
     */
    private static String getSign(Map<String, String> module_data) {
        if (module_data == null) {
            return "";
        }
        // Scans module_map linearly, parsing each entry's value with toMap, and the first matching
        // id wins. Duplicate ids therefore resolve to whichever entry the map yields first.
        // TextUtils.equals treats two nulls as equal, so a module without an id matches the first
        // entry without one.
        for (Map.Entry<String, String> entry : ConfigureUtils.module_map.entrySet()) {
            if (TextUtils.equals(module_data.get("id"), ConfigureUtils.toMap(entry.getValue()).get("id"))) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * 配置读完之后调用，子类在这里按配置准备自己的控件
     */
    protected void initLayoutParams() {
    }

    /**
     * 定这一行的边距和线：卡片顶边时左右不留外边距，内容顶边时内容宽度不减内边距；
     * 顶线只在一组的第一行显示，底线和间隔只在一组的最后一行显示
     */
    public void setData(CardItemViewHolder holder, CardItemBean bean) {
        itemBean = bean;
        // Only the exact string "1" turns either flag on. Null or any other value keeps the
        // default margins.
        isInnerTip = TextUtils.equals("1", bean.getDingbian_inner_show());
        isOuterTip = TextUtils.equals("1", bean.getDingbian_outer_show());
        isFirst = bean.isFirstItem();
        isLast = bean.isLastItem();
        // Example: with Variable.WIDTH at 1080, side space 45 and content side distance 30 after
        // conversion, cardWidth is 1080 − 90 − 60 = 930. With the outer flag on it is 1080 − 60 =
        // 1020, and with both flags on it is 1080.
        int outer = isOuterTip ? 0 : card_horizontal_space;
        // Only left and right are padded. Top and bottom padding are reset to zero on every call.
        setPadding(outer, 0, outer, 0);
        cardWidth = Variable.WIDTH - outer * 2 - (isInnerTip ? 0 : card_content_side_distance * 2);
        Util.setVisibility(holder.mCardTopLine, isFirst ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.mCardBaseLine, isLast ? View.VISIBLE : View.GONE);
        if (holder.card_item_space != null) {
            // The spacer takes its height from card_vertical_space and shows only on the last row,
            // so consecutive groups are separated by a single gap.
            holder.card_item_space.getLayoutParams().height = card_vertical_space;
            Util.setVisibility(holder.card_item_space, isLast ? View.VISIBLE : View.GONE);
        }
    }

    public SliderImageViewBase getSlideImageView() {
        return slideImageView;
    }

    /**
     * Does nothing here; the listener is dropped unless a subclass overrides this method.
     */
    public void setSliderImageLoadListener(SliderImageLoadListener listener) {
    }

    /**
     * 有视频的行把列表播放器的点击交给子类绑定；默认不处理
     */
    public void setVideoListener(CardItemViewHolder holder, View.OnClickListener onClickListener, int position) {
    }

    /**
     * 打开一条内容：有外链按外链，否则按模块与内容 id（模块#?id=内容id）打开其详情页（Go2Util.goTo 选页面）
     */
    protected void goDetail(CardItemBean bean) {
        if (bean == null) {
            return;
        }
        // The content id is recorded in Variable.READED_ITEM_IDS before any navigation, including
        // for ads. It is added at most once.
        if (!TextUtils.isEmpty(bean.getContent_id()) && !Variable.READED_ITEM_IDS.contains(bean.getContent_id())) {
            Variable.READED_ITEM_IDS.add(bean.getContent_id());
        }
        // Ads skip the statistics Bundle. The click tracker fires first, then ad_outlink opens
        // with an empty title.
        if (bean.isAD()) {
            upLoadClick(bean.getClktracker());
            Go2Util.goTo(mContext, "", bean.getAd_outlink(), "", null);
            return;
        }
        // Both remaining paths carry statiticsPreAction_column under the key
        // Statitics_Action_Name.
        Bundle bundle = new Bundle();
        bundle.putString("Statitics_Action_Name", statiticsPreAction_column);
        if (!TextUtils.isEmpty(bean.getOutlink())) {
            Go2Util.goTo(mContext, "", bean.getOutlink(), "", bundle);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", bean.getContent_id());
        // The bean's own module id takes priority, with this row's sign as the fallback. For
        // example, module "news" and content id 42 call Go2Util.join("news", "", {id=42}), and the
        // bean's title is passed along.
        String module = TextUtils.isEmpty(bean.getModule_id()) ? sign : bean.getModule_id();
        Go2Util.goTo(mContext, Go2Util.join(module, "", params), "", bean.getTitle(), bundle);
    }

    protected void goDetailByPicItem(CardPicBean bean) {
        // Picture items follow exactly the same read-tracking, ad and link rules as ordinary rows.
        goDetail(bean);
    }

    /**
     * 卡片"更多"：空链接不跳
     */
    protected void goDetailByMore(String moreLink) {
        if (TextUtils.isEmpty(moreLink)) {
            return;
        }
        Go2Util.goTo(mContext, "", moreLink, "", null);
    }

    /**
     * 天气卡片点开天气模块（标识 weather）
     */
    protected void goWeather(CardItemViewHolder holder) {
        Go2Util.goTo(mContext, "weather", "", "", null);
    }

    /**
     * 广告图显示出来后上报曝光（type "1"）
     */
    public void upLoadAdData(String type) {
        upLoadAdData(type, itemBean);
    }

    public void upLoadAdData(String type, CardItemBean bean) {
        // Reports only when all of these hold: the bean exists, it is an ad, type is exactly "1"
        // and an impression tracker is set.
        if (bean == null || !bean.isAD() || !TextUtils.equals("1", type) || TextUtils.isEmpty(bean.getImptracker())) {
            return;
        }
        // Fires the tracker URL through DataRequestUtil with no parameters or callbacks, so the
        // result is never checked.
        DataRequestUtil.getInstance(mContext).request(bean.getImptracker(), null, null);
    }

    private void upLoadClick(String clktracker) {
        // Called from goDetail before an ad opens. An empty tracker sends nothing.
        if (!TextUtils.isEmpty(clktracker)) {
            DataRequestUtil.getInstance(mContext).request(clktracker, null, null);
        }
    }
}
