/*
 * Plain holder of public references to one card's child views, filled by whatever inflates the
 * card. Each field stays null until it is assigned, and a card reads only the fields its layout
 * provides, as CardItemView8 reads just card_gridview.
 */
package com.zenbefen.android.factory.views.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.views.MarqueeView;

public class CardItemViewHolder {

    public View home_card_header_mark;

    public View mTopView;
    public View mBottomLine;

    public ViewGroup card_item_layout;
    public LinearLayout video_view;
    public LinearLayout indicator_layout;
    public LinearLayout card_item_main_layout;
    public TextView click_num_tv;
    public TextView comment_num_tv;
    public ImageView pic_1;
    public ImageView pic_2;
    public ImageView pic_3;
    public TextView source_tv;
    public View card_item_space;
    public View mCardBaseLine;
    public TextView tag_tv;
    public TextView header_text;
    public ImageView header_more;
    public TextView card_title_tv;
    public TextView card_brief_tv;
    public TextView time_tv;
    public TextView click_tv;
    public TextView praise_num_tv;
    public ImageView card_playBtn_img;
    public ImageView mark_icon;
    public ImageView praise_icon;
    public ImageView comment_icon;
    public ImageView card_index_img;
    public RelativeLayout card_index_img_layout;
    public CircleImageView card_subscribe_image;
    public TextView card_pic_nums;
    public TextView subscribe_name;
    public TextView card_is_top_tv;
    public TextView footer_lab_text;
    public TextView footer_lab_moudletext;
    public TextView modulelab_tv;
    public TextView card_to_more_link;
    public LinearLayout card_to_more_link_layout;
    public TextView card_to_change_data;
    public LinearLayout card_to_change_data_layout;
    public MarqueeView card_item_marquee;
    public ImageView card_marquee_default_pic;
    public TextView module_lab_tv;

    public ViewPager card_pagerview;

    public ImageView card_weather_icon;
    public TextView card_weather_temperature;
    public TextView card_weather_details;
    public TextView card_weather_city;
    public TextView card_weather_week;

    /**
     * Three stock rows, each held as a name, number and range text in parallel triples.
     */
    public TextView card_stock1_name;
    public TextView card_stock1_num;
    public TextView card_stock1_range;

    public TextView card_stock2_name;
    public TextView card_stock2_num;
    public TextView card_stock2_range;

    public TextView card_stock3_name;
    public TextView card_stock3_num;
    public TextView card_stock3_range;

    public LinearLayout card_content_layout;
    /**
     * CardItemView8 sets this grid's columns, adapter, click listener and height. It casts the
     * grid's layout params to RelativeLayout.LayoutParams, so for that card the parent must be a
     * RelativeLayout.
     */
    public NoScrollGridView card_gridview;

    public View mCardTopLine;

}
