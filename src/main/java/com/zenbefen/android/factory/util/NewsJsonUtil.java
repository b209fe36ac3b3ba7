/*
 * Turns a news-list JSON string into NewsBean objects by handing it, with the database, to
 * BusJsonUtil.getNewsBeanList; position and sign take no part.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * 稿件列表数据：JSON 数组，或带 list 数组（和 slide 数组）的对象，按 BusJsonUtil.getNewsBeanList 解析
 */
public class NewsJsonUtil {

    public static ArrayList<NewsBean> getNewsListWithThird(FinalDb fdb, String json, int position, String sign) {
        return BusJsonUtil.getNewsBeanList(fdb, json);
    }
}
