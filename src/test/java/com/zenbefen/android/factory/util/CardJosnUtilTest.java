/*
 * Checks how card JSON becomes CardBean and CardItemBean objects and how CardListTypeTwoAdapter
 * picks an item view. One adapter is built from an empty config and one from attrs with
 * cardTitleStyle "2" and cardChangeStyle "1". Title and footer rows choose different views under
 * each config, while other rows go by cssid. The parse tests feed one card both wrapped in
 * {"card":[...]} and as a bare array, then show ads joining a slider's pages or following the
 * items.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.adapter.CardListTypeTwoAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.views.card.CardBottomItemView;
import com.zenbefen.android.factory.views.card.CardBottomTwoItemView;
import com.zenbefen.android.factory.views.card.CardHeaderStyleThreeView;
import com.zenbefen.android.factory.views.card.CardHeaderView;
import com.zenbefen.android.factory.views.card.CardItemView2;
import com.zenbefen.android.factory.views.card.CardItemView34;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class CardJosnUtilTest extends AppTestBase {

    /**
     * Sets only the three fields the view choice reads; "" means unset.
     */
    private static CardItemBean bean(String cssid, String isTitle, String showMore) {
        CardItemBean bean = new CardItemBean();
        bean.setCssid(cssid);
        bean.setIs_title(isTitle);
        bean.setShowMore(showMore);
        return bean;
    }

    @Test
    public void viewIsChosenByTitleFooterAndStyleNumber() {
        CardListTypeTwoAdapter plain = new CardListTypeTwoAdapter(BaseApplication.getInstance(), ConfigureUtils.toMap("{}"));
        CardListTypeTwoAdapter styled = new CardListTypeTwoAdapter(BaseApplication.getInstance(),
                ConfigureUtils.toMap("{\"attrs\":{\"cardTitleStyle\":\"2\",\"cardChangeStyle\":\"1\"}}"));
        // is_title "1" picks a header, and the styled config swaps in the style-three header.
        assertTrue(plain.getViewByCssid(bean("", "1", "")) instanceof CardHeaderView);
        assertTrue(styled.getViewByCssid(bean("", "1", "")) instanceof CardHeaderStyleThreeView);
        // showMore "1" picks a footer view, again different under the styled config.
        assertTrue(plain.getViewByCssid(bean("", "", "1")) instanceof CardBottomItemView);
        assertTrue(styled.getViewByCssid(bean("", "", "1")) instanceof CardBottomTwoItemView);
        assertTrue(plain.getViewByCssid(bean("34", "", "")) instanceof CardItemView34);
        // 应用里没有的样式号（9）用列表样式 2
        assertTrue(plain.getViewByCssid(bean("9", "", "")) instanceof CardItemView2);
    }

    @Test
    public void cardsParseFromObjectOrArrayWithMoreLinkAndEdgeDefaults() throws Exception {
        // more_link holds comma-separated key=value pairs; contentnumber "1" reads one content
        // entry, whose cssid comes from param and whose picture URL joins host, dir, filepath and
        // filename.
        String card = "{\"id\":\"c1\",\"title\":\"要闻\",\"contentnumber\":\"1\",\"more_link\":\"moreLink=news#List?a=1,moreText=更多,showMore=1\","
                + "\"content\":[{\"content_id\":\"5\",\"title\":\"一\",\"param\":{\"cssid\":\"3\"},\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"f/\",\"filename\":\"a.png\"}}]}";
        List<CardBean> cards = CardJosnUtil.parseCard(Util.getFinalDb(), "{\"card\":[" + card + "]}");
        CardBean first = cards.get(0);
        // Only the first '=' separates key from value, so "news#List?a=1" keeps its own '='.
        assertEquals("news#List?a=1", first.getMore_link());
        assertEquals("更多", first.getMoreText());
        assertEquals("1", first.getShowMore());
        // With no dingbian values given, the outer flag defaults to "1" and the inner to "0".
        assertEquals("1", first.getDingbian_outer_show());
        assertEquals("0", first.getDingbian_inner_show());
        CardItemBean item = first.getCardItems().get(0);
        assertEquals("3", item.getCssid());
        assertEquals("http://h/d/f/a.png", item.getIndexpic().getUrl());
        // The item tag is derived while parsing; for this cssid 3 item it is "_列表".
        assertEquals("_列表", item.getItemTag());
        // 裸数组同样可以；contentnumber 为 0 时不读内容
        assertTrue(CardJosnUtil.parseCard(Util.getFinalDb(), "[" + card.replace("\"contentnumber\":\"1\"", "\"contentnumber\":\"0\"") + "]").get(0).getCardItems().isEmpty());
        // An empty array gives null, not an empty list.
        assertNull(CardJosnUtil.parseCard(Util.getFinalDb(), "[]"));
        // "broken" has no '=' and does not stop the other pairs from being read.
        Map<String, String> more = CardJosnUtil.loadMorelink("moreLink=a=b,showChange=1,broken");
        assertEquals("a=b", more.get("moreLink"));
        assertEquals("1", more.get("showChange"));
    }

    @Test
    public void adsJoinTheFirstSliderOrFollowTheItems() throws Exception {
        String ad = "\"ads\":[{\"ad_id\":\"9\",\"title\":\"广告\",\"link\":\"http://ad/\",\"material\":{\"host\":\"http://m/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"x.png\"}}]";
        // With a cssid 17 item, the ad is appended to that item's children as page 1, after the
        // single picture, so the card still has one item.
        List<CardBean> slider = CardJosnUtil.parseCard(Util.getFinalDb(), "[{\"contentnumber\":\"1\",\"content\":[{\"cssid\":\"17\",\"childs_data\":[{\"title\":\"图\"}]}]," + ad + "}]");
        List<CardItemBean> items = slider.get(0).getCardItems();
        assertEquals(1, items.size());
        CardPicBean adPage = (CardPicBean) items.get(0).getChilds_data().get(1);
        assertTrue(adPage.isAD());
        assertEquals("http://m/x.png", adPage.getUrl());
        assertEquals("http://ad/", adPage.getOutlink());
        // With a cssid 2 item, the ad instead becomes a second item carrying isAD and ad_id "9".
        List<CardItemBean> list = CardJosnUtil.parseCard(Util.getFinalDb(), "[{\"contentnumber\":\"1\",\"content\":[{\"cssid\":\"2\"}]," + ad + "}]").get(0).getCardItems();
        assertEquals(2, list.size());
        assertTrue(list.get(1).isAD() && "9".equals(list.get(1).getAd_id()));
    }
}
