/*
 * Turns server JSON into the app's bean objects: card lists with their content and ad items, stock
 * quotes, and help-desk questions with their replies or follow-up comments. parseCard is the entry
 * point for cards; for each card it calls parseCardItem twice, once for the "content" array and
 * once for the "ads" array, and parseCardItem uses parsePic for index pictures and child entries.
 * Read state comes from the FinalDb passed in, and every content id found there is also added to
 * the shared Variable.READED_ITEM_IDS collection. Image and video addresses are built throughout
 * by joining the host, dir, filepath and filename fields of a nested object. Most optional fields
 * are parsed inside their own try blocks, so a malformed part leaves that field unset instead of
 * dropping the whole record.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CardBean;
import com.zenbefen.android.factory.bean.CardHelpListDetailBean;
import com.zenbefen.android.factory.bean.CardItemBean;
import com.zenbefen.android.factory.bean.CardPicBean;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.StackBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods and keeps no state of its own; the only state written across
 * calls is the read-id collection that parseCardItem adds to.
 */
public class CardJosnUtil {

    /**
     * Accepts either a bare JSON array of cards or an object whose "card" key holds that array,
     * and returns null for empty input or an empty array. Exceptions from the top-level JSON
     * parsing propagate to the caller, while failures inside one card's optional parts are printed
     * and skipped. Cards come back in array order.
     */
    public static List<CardBean> parseCard(FinalDb db, String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // An object with a "card" key is unwrapped to that key's text; an object without it falls
        // through unchanged, and the JSONArray constructor below then throws because the text
        // starts with "{".
        if (json.startsWith("{")) {
            JSONObject rs = new JSONObject(json);
            if (rs.has("card")) {
                json = JsonUtil.parseJsonBykey(rs, "card");
            }
        }
        JSONArray mArray = new JSONArray(json);
        // An empty array gives null rather than an empty list, the same result as empty input.
        if (mArray.length() == 0) {
            return null;
        }
        List<CardBean> cards = new ArrayList<CardBean>();
        int mSize = mArray.length();
        for (int i = 0; i < mSize; i++) {
            JSONObject json0 = mArray.getJSONObject(i);
            if (json0 == null) {
                continue;
            }
            CardBean card = new CardBean();
            String currentCardId = JsonUtil.parseJsonBykey(json0, "id");
            card.setCardId(currentCardId);
            card.setTitle(JsonUtil.parseJsonBykey(json0, "title"));
            card.setIs_title(JsonUtil.parseJsonBykey(json0, "is_title"));
            card.setValidtime(JsonUtil.parseJsonBykey(json0, "cardbg"));
            // The contentnumber value also switches reading of the "content" array: when it is
            // empty or "0" the card keeps an empty item list from that source and only ads can
            // fill it.
            String isopencontent = JsonUtil.parseJsonBykey(json0, "contentnumber");
            card.setContentnumber(isopencontent);
            card.setCreate_time(JsonUtil.parseJsonBykey(json0, "create_time"));
            card.setUpdate_time(JsonUtil.parseJsonBykey(json0, "update_time"));
            card.setIs_html(JsonUtil.parseJsonBykey(json0, "is_html"));
            card.setHtmltext(JsonUtil.parseJsonBykey(json0, "htmltext"));
            card.setHtmlWidth(JsonUtil.parseJsonBykey(json0, "htmlwidth"));
            card.setHtmlHeigh(JsonUtil.parseJsonBykey(json0, "htmlheight"));

            card.setIs_front_title(JsonUtil.parseJsonBykey(json0, "is_front_title"));
            card.setFront_color(JsonUtil.parseJsonBykey(json0, "front_color"));
            card.setChange_type(JsonUtil.parseJsonBykey(json0, "change_type"));
            card.setDisplay_num(JsonUtil.parseJsonBykey(json0, "display_num"));
            // A more_link containing a comma is treated as a packed list of key=value settings and
            // split by loadMorelink; otherwise the raw value is stored as the link and the text
            // and visibility setters are not called.
            String more_link = JsonUtil.parseJsonBykey(json0, "more_link");
            if (!Util.isEmpty(more_link) && more_link.contains(",")) {
                try {
                    Map<String, String> moreInfo = loadMorelink(more_link);
                    card.setMore_link(moreInfo.get("moreLink"));
                    card.setMoreText(moreInfo.get("moreText"));
                    card.setShowChange(moreInfo.get("showChange"));
                    card.setShowMore(moreInfo.get("showMore"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                card.setMore_link(JsonUtil.parseJsonBykey(json0, "more_link"));
            }
            // A missing "dingbian_outer_show" defaults to "1" for the outer flag, a missing
            // "dingbian_inner_show" to "0" for the inner flag.
            card.setDingbian_outer_show(TextUtils.isEmpty(JsonUtil.parseJsonBykey(json0, "dingbian_outer_show")) ? "1" : JsonUtil.parseJsonBykey(json0, "dingbian_outer_show"));
            card.setDingbian_inner_show(TextUtils.isEmpty(JsonUtil.parseJsonBykey(json0, "dingbian_inner_show")) ? "0" : JsonUtil.parseJsonBykey(json0, "dingbian_inner_show"));

            // title_icon is read as a nested object only when its string form is non-empty;
            // getJSONObject throws if the value is not an object, which the catch prints, leaving
            // the icon unset. The parts are joined with no separator: host "h/", dir "d/",
            // filepath "p/" and filename "i.png" give "h/d/p/i.png".
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json0, "title_icon"))) {
                    JSONObject title_icon = json0.getJSONObject("title_icon");
                    if (title_icon != null) {
                        String host = JsonUtil.parseJsonBykey(title_icon, "host");
                        String dir = JsonUtil.parseJsonBykey(title_icon, "dir");
                        String filepath = JsonUtil.parseJsonBykey(title_icon, "filepath");
                        String filename = JsonUtil.parseJsonBykey(title_icon, "filename");
                        card.setTitle_icon(host + dir + filepath + filename);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Starting from an empty list lets the ad merge below run when the card has contents
            // switched off.
            List<CardItemBean> cardItems = new ArrayList<CardItemBean>();
            try {
                if (!TextUtils.isEmpty(isopencontent) && !isopencontent.equals("0")) {

                    cardItems = parseCardItem(db, json0, false);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //获取标题
                int titleIndex = -1;
                // Finds the first item whose cssid is "17"; only that item can receive the ads,
                // and titleIndex stays -1 when no item matches.
                int listSize = cardItems.size();
                for (int j = 0; j < listSize; j++) {
                    CardItemBean cardItemBean = cardItems.get(j);
                    if (TextUtils.equals("17", cardItemBean.getCssid())) {
                        titleIndex = j;
                        break;
                    }
                }
                //获取广告 和 其它 合并
                List<CardItemBean> adCardItems = parseCardItem(db, json0, true);
                // With no cssid "17" item the ads are appended at the end as their own
                // CardItemBeans; otherwise each ad is converted into a CardPicBean and added to
                // that item's children, so the ads show inside it. Example: items [A with cssid 5,
                // B with cssid 17] plus two ads stay two items, with B's children grown by two.
                if (adCardItems != null && adCardItems.size() > 0) {
                    if (titleIndex == -1) {
                        cardItems.addAll(adCardItems);
                    } else {
                        CardItemBean listItemLayoutData = cardItems.get(titleIndex);
                        List<CardPicBean> adCardItemBeans = new ArrayList<>();
                        for (int j = 0; j < adCardItems.size(); j++) {
                            CardItemBean cardItemBean = adCardItems.get(j);
                            // The ad's id fills both id and ad_id, its material address becomes
                            // the picture url, and its link fills both outlink fields, so code
                            // reading either the plain or the ad field sees the same value.
                            CardPicBean pictureShow = new CardPicBean();
                            pictureShow.setId(cardItemBean.getAd_id());
                            pictureShow.setAd_id(cardItemBean.getAd_id());
                            pictureShow.setTitle(cardItemBean.getTitle());
                            pictureShow.setBrief(cardItemBean.getBrief());
                            pictureShow.setAd_title(cardItemBean.getAd_title());
                            pictureShow.setAd_brief(cardItemBean.getAd_brief());
                            pictureShow.setUrl(cardItemBean.getMaterial());
                            pictureShow.setOutlink(cardItemBean.getAd_outlink());
                            pictureShow.setAd_outlink(cardItemBean.getAd_outlink());
                            pictureShow.setImptracker(cardItemBean.getImptracker());
                            pictureShow.setClktracker(cardItemBean.getClktracker());
                            pictureShow.setAD(true);
                            adCardItemBeans.add(pictureShow);
                        }
                        listItemLayoutData.getChilds_data().addAll(adCardItemBeans);
                        // Removing and re-inserting at titleIndex puts the same object back into
                        // the same slot, so list order and size are unchanged.
                        cardItems.remove(titleIndex);
                        cardItems.add(titleIndex, listItemLayoutData);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each non-null card element yields one card, even when parsing its items failed.
            card.setCardItems(cardItems);
            cards.add(card);
        }

        return cards;
    }

    /**
     * Parses a comma-separated list of key=value pairs into a map. A segment containing
     * "moreLink=" has that text removed and the rest kept whole, so the link value may itself
     * contain "="; other segments are split on "=" and only the first two parts are used. Example:
     * "moreLink=a=b,moreText=More" yields moreLink "a=b" and moreText "More". A segment without
     * "=" throws on arr[1]; the catch ends the loop there, and the pairs read so far are returned,
     * so the map is never null.
     */
    public static Map<String, String> loadMorelink(String link) {
        Map<String, String> moreInfo = new HashMap<String, String>();
        try {
            String[] array = link.split(",");
            for (String str : array) {
                if (str.contains("moreLink=")) {
                    str = str.replace("moreLink=", "");
                    moreInfo.put("moreLink", str);
                } else {
                    String[] arr = str.split("=");
                    moreInfo.put(arr[0], arr[1]);
                }
            }
        } catch (Exception e) {
        }
        return moreInfo;
    }

    /**
     * Builds one CardItemBean per element of the card's "ads" array when isad is true, or of its
     * "content" array otherwise, and returns null when that array is missing or empty. The item
     * tag is taken from the card object, not the element, so all items of one card share it. An
     * element that is not a JSON object makes getJSONObject throw out of this method; field-level
     * failures are caught block by block.
     */
    public static List<CardItemBean> parseCardItem(FinalDb db, JSONObject json, boolean isad) throws Exception {
        JSONArray mArray = null;
        if (isad) {
            mArray = json.optJSONArray("ads");
        } else {

            mArray = json.optJSONArray("content");
        }

        if (mArray == null || mArray.length() == 0) {
            return null;
        }
        List<CardItemBean> cardItems = new ArrayList<CardItemBean>();
        int mSize = mArray.length();
        for (int i = 0; i < mSize; i++) {
            JSONObject json0 = mArray.getJSONObject(i);
            if (json0 == null) {
                continue;
            }
            CardItemBean cardItem = new CardItemBean();
            // Example: a card with is_title "1" and title "News" tags each item "_News"; any other
            // is_title gives "_列表".
            cardItem.setItemTag("_" + (TextUtils.equals("1", json.optString("is_title")) ? json.optString("title") : "列表"));
            String content_id = JsonUtil.parseJsonBykey(json0, "content_id");
            cardItem.setContent_id(content_id);


            try {
                // The video value is re-parsed from its string form, and unlike the other
                // addresses a "/" is put between dir and filepath: host "h/", dir "v", filepath
                // "p/" and filename "a.mp4" give "h/v/p/a.mp4". Any failure silently leaves video
                // unset.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json0, "video"))) {
                    JSONObject object0 = new JSONObject(JsonUtil.parseJsonBykey(json0, "video"));

                    String host = JsonUtil.parseJsonBykey(object0, "host");
                    String dir = JsonUtil.parseJsonBykey(object0, "dir");
                    String path0 = JsonUtil.parseJsonBykey(object0, "filepath");
                    String name = JsonUtil.parseJsonBykey(object0, "filename");
                    cardItem.setVideo(host + dir + "/" + path0 + name);

                }

            } catch (Exception e) {
            }
            cardItem.setCardId(JsonUtil.parseJsonBykey(json0, "cardid"));
            cardItem.setModule_id(JsonUtil.parseJsonBykey(json0, "module_id"));
            cardItem.setModule_name(JsonUtil.parseJsonBykey(json0, "module_name"));
            cardItem.setTitle(JsonUtil.parseJsonBykey(json0, "title"));


            cardItem.setBrief(JsonUtil.parseJsonBykey(json0, "brief"));
            cardItem.setSource_from(JsonUtil.parseJsonBykey(json0, "source_from"));
            cardItem.setOutlink(JsonUtil.parseJsonBykey(json0, "outlink"));
            // This top-level cssid is provisional, because a "param" object further down replaces
            // it.
            cardItem.setCssid(JsonUtil.parseJsonBykey(json0, "cssid"));//样式id
            cardItem.setCreate_time(JsonUtil.parseJsonBykey(json0, "create_time"));
            cardItem.setComment_num(JsonUtil.parseJsonBykey(json0, "comment_num"));
            cardItem.setPraise_num(JsonUtil.parseJsonBykey(json0, "praise_num"));
            cardItem.setTag(JsonUtil.parseJsonBykey(json0, "tag"));
            cardItem.setTag_color(JsonUtil.parseJsonBykey(json0, "tag_color"));
            cardItem.setDuration(JsonUtil.parseJsonBykey(json0, "duration"));
            cardItem.setLive_status(JsonUtil.parseJsonBykey(json0, "live_status"));
            cardItem.setIs_top(JsonUtil.parseJsonBykey(json0, "is_top"));
            //是否已读
            try {
                // Looks up the content id in the read-history table. Single quotes are doubled so
                // that the id stays inside the SQL string literal, e.g. an id a'b is written as
                // 'a''b'. A hit marks the item read and records the id in
                // Variable.READED_ITEM_IDS; a database error is swallowed and skips both setters.
                List<DBReadedBean> dbOtherBean = db.findAllByWhere(DBReadedBean.class, "dataId='" + String.valueOf(content_id).replace("'", "''") + "'");
                if (dbOtherBean != null && dbOtherBean.get(0) != null) {
                    cardItem.setRead(true);
                    Variable.READED_ITEM_IDS.add(content_id);
                } else {
                    cardItem.setRead(false);
                }
            } catch (Exception e) {
            }
            try {
                // indexpic goes through parsePic, so it carries the same address, size, label and
                // subscribe fields as child entries.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json0, "indexpic"))) {
                    JSONObject indexpic = json0.getJSONObject("indexpic");
                    if (indexpic != null)
                        cardItem.setIndexpic(CardJosnUtil.parsePic(indexpic));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            cardItem.setSubscribe_name(JsonUtil.parseJsonBykey(json0, "subscribe_name"));
            try {
                // The subscribe logo address is the plain join of the four path fields; a value
                // that is not an object is printed and leaves the logo unset.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json0, "subscribe_logo"))) {
                    JSONObject subscribe_logo = json0.getJSONObject("subscribe_logo");
                    String host = JsonUtil.parseJsonBykey(subscribe_logo, "host");
                    String dir = JsonUtil.parseJsonBykey(subscribe_logo, "dir");
                    String path0 = JsonUtil.parseJsonBykey(subscribe_logo, "filepath");
                    String name = JsonUtil.parseJsonBykey(subscribe_logo, "filename");
                    cardItem.setSubscribe_logo(host + dir + path0 + name);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each non-null childs_data element becomes a CardPicBean through parsePic, in
                // array order; an empty array does not call setChilds_data.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json0, "childs_data"))) {
                    JSONArray childs_data = json0.getJSONArray("childs_data");
                    if (childs_data != null && childs_data.length() > 0) {
                        List<CardPicBean> pictures = new ArrayList<CardPicBean>();
                        int c_Size = childs_data.length();
                        for (int j = 0; j < c_Size; j++) {
                            JSONObject json1 = childs_data.getJSONObject(j);
                            if (json1 == null) {
                                continue;
                            }
                            pictures.add(parsePic(json1));
                        }
                        cardItem.setChilds_data(pictures);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Ad items copy title and brief into ad_title and ad_brief, take their target from
            // "link" instead of "outlink", and get the tracker strings and material address that
            // parseCard copies into CardPicBeans.
            cardItem.setAD(isad);
            if (isad) {
                cardItem.setAd_id(JsonUtil.parseJsonBykey(json0, "ad_id"));
                cardItem.setAd_outlink(JsonUtil.parseJsonBykey(json0, "link"));
                cardItem.setAd_title(JsonUtil.parseJsonBykey(json0, "title"));
                cardItem.setAd_brief(JsonUtil.parseJsonBykey(json0, "brief"));
                cardItem.setImptracker(JsonUtil.parseJsonBykey(json0, "imptracker"));
                cardItem.setClktracker(JsonUtil.parseJsonBykey(json0, "clktracker"));
                try {
                    JSONObject indexJsonObject = json0.getJSONObject("material");
                    if (indexJsonObject != null) {
                        String host = JsonUtil.parseJsonBykey(indexJsonObject, "host");
                        String dir = JsonUtil.parseJsonBykey(indexJsonObject, "dir");
                        String filepath = JsonUtil.parseJsonBykey(indexJsonObject, "filepath");
                        String filename = JsonUtil.parseJsonBykey(indexJsonObject, "filename");
                        cardItem.setMaterial(host + dir + filepath + filename);
                    }
                } catch (Exception e) {
                }
            }
            // Runs after the top-level cssid was stored, so the cssid from a "param" object
            // replaces it; card_mark and its color come only from here. Without "param",
            // getJSONObject throws and the catch keeps the earlier values.
            try {
                JSONObject indexJsonObject = json0.getJSONObject("param");
                if (indexJsonObject != null) {
                    cardItem.setCssid(JsonUtil.parseJsonBykey(indexJsonObject, "cssid"));
                    cardItem.setCard_mark(JsonUtil.parseJsonBykey(indexJsonObject, "card_mark"));
                    cardItem.setCard_mark_color(JsonUtil.parseJsonBykey(indexJsonObject, "card_mark_color"));
                }
            } catch (Exception e) {
            }


            cardItems.add(cardItem);
        }
        return cardItems;
    }

    /**
     * 解析图片元素
     */
    public static CardPicBean parsePic(JSONObject indexJsonObject) {

        // Reads one picture entry. The url is the plain join of host, dir, filepath and filename
        // with no separator added, and the width and height stay as the strings sent: host "img/",
        // dir "a/", filepath "b/" and filename "c.jpg" give "img/a/b/c.jpg".
        String host = JsonUtil.parseJsonBykey(indexJsonObject, "host");
        String dir = JsonUtil.parseJsonBykey(indexJsonObject, "dir");
        String filepath = JsonUtil.parseJsonBykey(indexJsonObject, "filepath");
        String filename = JsonUtil.parseJsonBykey(indexJsonObject, "filename");
        String width = JsonUtil.parseJsonBykey(indexJsonObject, "imgwidth");
        String height = JsonUtil.parseJsonBykey(indexJsonObject, "imgheight");

        String id = JsonUtil.parseJsonBykey(indexJsonObject, "id");
        String title = JsonUtil.parseJsonBykey(indexJsonObject, "title");
        String brief = JsonUtil.parseJsonBykey(indexJsonObject, "brief");
        String outlink = JsonUtil.parseJsonBykey(indexJsonObject, "outlink");
        String content_id = JsonUtil.parseJsonBykey(indexJsonObject, "content_id");
        String duration = JsonUtil.parseJsonBykey(indexJsonObject, "duration");


        CardPicBean indexPic = new CardPicBean();
        indexPic.setUrl(host + dir + filepath + filename);
        indexPic.setImgheight(height);
        indexPic.setImgwidth(width);
        indexPic.setId(id);
        indexPic.setTitle(title);
        indexPic.setBrief(brief);
        indexPic.setOutlink(outlink);
        indexPic.setContent_id(content_id);
        indexPic.setDuration(duration);
        indexPic.setModule_id(JsonUtil.parseJsonBykey(indexJsonObject, "module_id"));
        indexPic.setClick_num(JsonUtil.parseJsonBykey(indexJsonObject, "click_num"));
        try {
            // The corner labels sit two levels deep, under catalog and then label. Each level is
            // entered only when its string form is non-empty, and a value there that is not an
            // object is printed and leaves both labels unset.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(indexJsonObject, "catalog"))) {
                JSONObject catalog = indexJsonObject.getJSONObject("catalog");
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(catalog, "label"))) {
                    JSONObject label = catalog.getJSONObject("label");
                    indexPic.setLable_left_down(JsonUtil.parseJsonBykey(label, "label_left_down"));
                    indexPic.setLable_right_up(JsonUtil.parseJsonBykey(label, "label_right_up"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        indexPic.setIs_live(JsonUtil.parseJsonBykey(indexJsonObject, "is_live"));
        indexPic.setLive_status(JsonUtil.parseJsonBykey(indexJsonObject, "live_status"));
        indexPic.setComment_num(JsonUtil.parseJsonBykey(indexJsonObject, "comment_num"));
        indexPic.setSubscribe_name(JsonUtil.parseJsonBykey(indexJsonObject, "subscribe_name"));
        indexPic.setSubscribe_id(JsonUtil.parseJsonBykey(indexJsonObject, "subscribe_id"));
        indexPic.setCreate_time(JsonUtil.parseJsonBykey(indexJsonObject, "create_time"));

        try {
            // Builds the subscriber logo the same way as the picture url; a failure is printed and
            // the other fields already set are kept.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(indexJsonObject, "subscribe_logo"))) {
                JSONObject subscribe_logo = indexJsonObject.getJSONObject("subscribe_logo");
                String logo_host = JsonUtil.parseJsonBykey(subscribe_logo, "host");
                String logo_dir = JsonUtil.parseJsonBykey(subscribe_logo, "dir");
                String logo_filepath = JsonUtil.parseJsonBykey(subscribe_logo, "filepath");
                String logo_filename = JsonUtil.parseJsonBykey(subscribe_logo, "filename");
                indexPic.setSubscribe_logo(logo_host + logo_dir + logo_filepath + logo_filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return indexPic;
    }

    /**
     * Maps each array element to a StackBean in order. An empty array returns null, but malformed
     * text or an element that is not an object returns the list built so far, so the result can be
     * null, empty or partial.
     */
    public static List<StackBean> parseStack(String json) {
        List<StackBean> stacks = new ArrayList<StackBean>();
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() == 0) {
                return null;
            }
            int size = array.length();
            for (int i = 0; i < size; i++) {
                StackBean bean = getStackBean(array.getJSONObject(i));
                stacks.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stacks;
    }

    /**
     * Fills one quote bean inside a single catch. A missing or non-numeric nowPrice stops at the
     * Float parse and returns a bean holding only the fields set before it: code, max, min and
     * name.
     */
    private static StackBean getStackBean(JSONObject json) {
        StackBean bean = new StackBean();
        try {
            String nowPrice = JsonUtil.parseJsonBykey(json, "nowPrice");//当前价格
            String maxPrice = JsonUtil.parseJsonBykey(json, "maxPrice");//今日最高
            String minPrice = JsonUtil.parseJsonBykey(json, "minPrice");//今日最低
            String yestodayClosePrice = JsonUtil.parseJsonBykey(json, "yestodayClosePrice");//昨收
            bean.setCode(JsonUtil.parseJsonBykey(json, "code"));//代码
            bean.setMaxPrice(maxPrice);
            bean.setMinPrice(minPrice);
            bean.setName(JsonUtil.parseJsonBykey(json, "name"));
            // The current price is passed through ConvertUtils.round with 2 places, while max,
            // min, open and close keep the server's text.
            bean.setNowPrice(ConvertUtils.round(Float.valueOf(nowPrice), 2) + "");
            bean.setTime(JsonUtil.parseJsonBykey(json, "time"));
            bean.setName(JsonUtil.parseJsonBykey(json, "name"));
            bean.setTodayOpenPrice(JsonUtil.parseJsonBykey(json, "todayOpenPrice"));
            bean.setTradeAmount(JsonUtil.parseJsonBykey(json, "tradeAmount"));
            bean.setTradeNum(JsonUtil.parseJsonBykey(json, "tradeNum"));
            bean.setYestodayClosePrice(JsonUtil.parseJsonBykey(json, "yestodayClosePrice"));

            float nowPriceF = Float.valueOf(nowPrice);
            float yestodayClosePriceF = Float.valueOf(yestodayClosePrice);
            //涨跌点
            double dot = ConvertUtils.round(nowPriceF - yestodayClosePriceF, 2);
            //涨跌幅度
            float flatPer = (float) (dot / yestodayClosePriceF * 100);
            try {
                double perF = ConvertUtils.round(flatPer, 2);
                // The sign is chosen once from the change and absolute values follow it, so a
                // negative change is not shown with two minus signs, and a zero change counts as a
                // rise shown with "+". Example: nowPrice 10.5 and yestodayClosePrice 10 give a
                // change of 0.5 and a percentage of 0.5 / 10 * 100 = 5.0, so range reads "+0.5
                // +5.0%" and rise is true. nowPrice 9.5 gives "-0.5 -5.0%" and rise false.
                String sign = dot >= 0 ? "+" : "-";
                //设置涨跌幅度
                bean.setRange(sign + Math.abs(dot) + " " + sign + Math.abs(perF) + "%");
                //设置升降
                bean.setRise(dot >= 0);

            } catch (Exception e) {
            }
        } catch (Exception e) {

        }

        return bean;
    }

    /**
     * Parses question entries into CardHelpListDetailBeans. When an entry has a non-empty "reply",
     * the reply fields come from its top-level reply_* keys; otherwise they are filled from the
     * nested "comment_data" follow-up. Each media block has its own try, so a missing array or
     * object skips only that block. Any failure outside those blocks, including a body that is not
     * a JSON array, ends parsing and returns the beans built so far, never null.
     */
    public static ArrayList<CardHelpListDetailBean> getHelpListWithAnswer(String body) {
        ArrayList<CardHelpListDetailBean> mList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(body);
            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CardHelpListDetailBean bean = new CardHelpListDetailBean();

                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setAccount_name(JsonUtil.parseJsonBykey(jsonObject, "account_name"));
                bean.setIsPush(JsonUtil.parseJsonBykey(jsonObject, "is_push"));
                bean.setPass_time(JsonUtil.parseJsonBykey(jsonObject, "pass_time"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setComment_num(JsonUtil.parseJsonBykey(jsonObject, "comment_num"));
                bean.setAttention_num(JsonUtil.parseJsonBykey(jsonObject, "attention_num"));
                bean.setJoint_num(JsonUtil.parseJsonBykey(jsonObject, "joint_num"));
                bean.setMember_name(JsonUtil.parseJsonBykey(jsonObject, "member_name"));
                bean.setAccount_id(JsonUtil.parseJsonBykey(jsonObject, "account_id"));
                bean.setIs_reply(JsonUtil.parseJsonBykey(jsonObject, "is_reply"));
                bean.setIs_recommend(JsonUtil.parseJsonBykey(jsonObject, "is_recommend"));
                bean.setStatus_name(JsonUtil.parseJsonBykey(jsonObject, "status_name"));
                bean.setState(JsonUtil.parseJsonBykey(jsonObject, "state"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                bean.setReplyId(JsonUtil.parseJsonBykey(jsonObject, "reply_id"));
                bean.setTopNum(JsonUtil.parseJsonBykey(jsonObject, "top_num"));

                //解析回复内容
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "reply"))) {

                    bean.setReplyUserName(JsonUtil.parseJsonBykey(jsonObject, "reply_user_name"));
                    bean.setReplyTime(JsonUtil.parseJsonBykey(jsonObject, "reply_time"));
                    bean.setReply(JsonUtil.parseJsonBykey(jsonObject, "reply"));

                    try {
                        // When reply_pic is missing, optJSONArray returns null and length()
                        // throws, so setReplyPic is skipped entirely instead of receiving an empty
                        // list.
                        JSONArray pic_arr = jsonObject.optJSONArray("reply_pic");
                        ArrayList<String> pics = new ArrayList<>();
                        int pic_arr_len = pic_arr.length();
                        for (int j = 0; j < pic_arr_len; j++) {
                            JSONObject pic_obj = pic_arr.optJSONObject(j);
                            String pic_url = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir") +
                                    JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                            pics.add(pic_url);
                        }
                        bean.setReplyPic(pics);
                    } catch (Exception e) {
                    }


                    try {
                        JSONArray video_arr = jsonObject.optJSONArray("reply_video");
                        JSONObject video = video_arr.optJSONObject(0);

                        JSONObject img = video.optJSONObject("img");
                        String imgUrl = JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir") +
                                JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
                        bean.setReplyVideoPic(imgUrl);
                    } catch (Exception e) {
                    }

                    // Reads the first reply_video entry. The reply_video_audio block after it
                    // calls the same three setters, so when both arrays exist the audio values
                    // win. When reply_video_audio is absent, its null array throws before any
                    // setter and these values remain.
                    try {
                        JSONArray video_arr = jsonObject.optJSONArray("reply_video");
                        JSONObject video = video_arr.optJSONObject(0);

                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(video, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(video, "duration"));
                    } catch (Exception e) {
                    }


                    try {
                        JSONArray video_arr = jsonObject.optJSONArray("reply_video_audio");
                        JSONObject video = video_arr.optJSONObject(0);

                        bean.setReplyM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                        bean.setReplyIsAudio(JsonUtil.parseJsonBykey(video, "is_audio"));
                        bean.setReplyDuration(JsonUtil.parseJsonBykey(video, "duration"));
                    } catch (Exception e) {
                    }

                    try {

                        // The reply avatar is the plain join of the four path fields of
                        // reply_avatar.
                        JSONObject reply_avatar = jsonObject.optJSONObject("reply_avatar");
                        bean.setReplyAvatar(JsonUtil.parseJsonBykey(reply_avatar, "host") + JsonUtil.parseJsonBykey(reply_avatar, "dir") +
                                JsonUtil.parseJsonBykey(reply_avatar, "filepath") + JsonUtil.parseJsonBykey(reply_avatar, "filename"));

                    } catch (Exception e) {
                    }


                } else {
                    // Without a reply, the follow-up comment in comment_data fills the same reply
                    // fields, so the bean exposes one set of reply fields for either source.
                    try {
                        //评论（追问）解析

                        JSONObject comment_data = jsonObject.optJSONObject("comment_data");

                        bean.setReplyMemberId(JsonUtil.parseJsonBykey(comment_data, "member_id"));
                        bean.setReply(JsonUtil.parseJsonBykey(comment_data, "content"));
                        bean.setReplyUserName(JsonUtil.parseJsonBykey(comment_data, "member_name"));
                        bean.setReplyTime(JsonUtil.parseJsonBykey(comment_data, "create_time"));

                        try {
                            JSONObject member_avatar = comment_data.optJSONObject("member_avatar");
                            bean.setReplyAvatar(JsonUtil.parseJsonBykey(member_avatar, "host") + JsonUtil.parseJsonBykey(member_avatar, "dir") +
                                    JsonUtil.parseJsonBykey(member_avatar, "filepath") + JsonUtil.parseJsonBykey(member_avatar, "filename"));
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray pic_arr = comment_data.optJSONArray("pic");
                            ArrayList<String> pics = new ArrayList<>();
                            int pic_arr_len = pic_arr.length();
                            for (int j = 0; j < pic_arr_len; j++) {
                                JSONObject pic_obj = pic_arr.optJSONObject(j);
                                String pic_url = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir") +
                                        JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                                pics.add(pic_url);
                            }
                            bean.setReplyPic(pics);
                        } catch (Exception e) {
                        }

                        try {
                            JSONArray video_arr = comment_data.optJSONArray("video");
                            JSONObject video = video_arr.optJSONObject(0);

                            JSONObject img = video.optJSONObject("img");
                            String imgUrl = JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir") +
                                    JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
                            bean.setReplyVideoPic(imgUrl);
                        } catch (Exception e) {
                        }
                        try {
                            JSONArray video_arr = comment_data.optJSONArray("video");
                            JSONObject video = video_arr.optJSONObject(0);

                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(video, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(video, "duration"));
                        } catch (Exception e) {
                        }


                        // Follows the same override order as the reply branch: a "vodeo_audio"
                        // array, when present, replaces the m3u8, is_audio and duration values
                        // taken from "video".
                        try {
                            JSONArray video_arr = comment_data.optJSONArray("vodeo_audio");
                            JSONObject video = video_arr.optJSONObject(0);

                            bean.setReplyM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                            bean.setReplyIsAudio(JsonUtil.parseJsonBykey(video, "is_audio"));
                            bean.setReplyDuration(JsonUtil.parseJsonBykey(video, "duration"));
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                }


                //用户头像
                try {

                    // The asker's avatar is read for every entry, whichever reply branch ran
                    // above.
                    JSONObject member_avatar = jsonObject.optJSONObject("member_avatar");
                    bean.setMember_avatar(JsonUtil.parseJsonBykey(member_avatar, "host") + JsonUtil.parseJsonBykey(member_avatar, "dir") +
                            JsonUtil.parseJsonBykey(member_avatar, "filepath") + JsonUtil.parseJsonBykey(member_avatar, "filename"));

                } catch (Exception e) {
                }

                //图片
                try {
                    JSONArray pic_arr = jsonObject.optJSONArray("pic");
                    ArrayList<String> pics = new ArrayList<>();
                    int pic_arr_len = pic_arr.length();
                    for (int j = 0; j < pic_arr_len; j++) {
                        JSONObject pic_obj = pic_arr.optJSONObject(j);
                        String pic_url = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir") +
                                JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                        pics.add(pic_url);
                    }
                    bean.setPic(pics);
                } catch (Exception e) {
                }


                //视频
                try {
                    // Only the first element of "video" is read, and its nested img gives the
                    // cover address.
                    JSONArray video_arr = jsonObject.optJSONArray("video");
                    JSONObject video = video_arr.optJSONObject(0);
                    JSONObject img = video.optJSONObject("img");
                    String imgUrl = JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir") +
                            JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
                    bean.setVideo_pic(imgUrl);

                } catch (Exception e) {

                }
                try {
                    JSONArray video_arr = jsonObject.optJSONArray("video");
                    JSONObject video = video_arr.optJSONObject(0);
                    bean.setM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));
                } catch (Exception e) {
                }


                //图片自适应属性
                try {
                    // Walks "pic" a second time to keep each address together with its size. A
                    // height or width that is absent is never set, while one that fails to convert
                    // is set to 0.
                    JSONArray pic_arr = jsonObject.optJSONArray("pic");
                    ArrayList<ImageData> list = new ArrayList<>();
                    int pic_arr_len = pic_arr.length();
                    for (int j = 0; j < pic_arr_len; j++) {
                        JSONObject pic_obj = pic_arr.optJSONObject(j);
                        ImageData data = new ImageData();

                        String pic_url = JsonUtil.parseJsonBykey(pic_obj, "host") + JsonUtil.parseJsonBykey(pic_obj, "dir") +
                                JsonUtil.parseJsonBykey(pic_obj, "filepath") + JsonUtil.parseJsonBykey(pic_obj, "filename");
                        data.setUrl(pic_url);

                        try {
                            if (pic_obj.has("imgheight")) {
                                data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgheight")));
                            }
                        } catch (Exception e) {
                            data.setHeight(0);
                        }
                        try {
                            if (pic_obj.has("imgwidth")) {
                                data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(pic_obj, "imgwidth")));
                            }
                        } catch (Exception e) {
                            data.setWidth(0);
                        }

                        list.add(data);
                    }
                    bean.setPicImageData(list);


                } catch (Exception e) {
                }


                //视频自适应
                try {
                    // Builds a one-element list for the first video's cover, using the same size
                    // rules as the pictures.
                    JSONArray video_arr = jsonObject.optJSONArray("video");
                    JSONObject video = video_arr.optJSONObject(0);
                    ArrayList<ImageData> list = new ArrayList<>();
                    JSONObject img = video.optJSONObject("img");

                    ImageData data = new ImageData();

                    String imgUrl = JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir") +
                            JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");

                    data.setUrl(imgUrl);
                    try {
                        if (img.has("imgheight")) {
                            data.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(img, "imgheight")));
                        }
                    } catch (Exception e) {
                        data.setHeight(0);
                    }
                    try {
                        if (img.has("imgwidth")) {
                            data.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(img, "imgwidth")));
                        }
                    } catch (Exception e) {
                        data.setWidth(0);
                    }
                    list.add(data);
                    bean.setVideoImageData(list);
                } catch (Exception e) {
                }

                try {

                    // Sets m3u8 and is_audio from the first video again; the "vodeo_audio" block
                    // below overwrites both when that array exists. Duration is not read for the
                    // question's own media.
                    JSONArray video_arr = jsonObject.optJSONArray("video");
                    JSONObject video = video_arr.optJSONObject(0);
                    bean.setM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));


                } catch (Exception e) {
                }


                try {

                    JSONArray video_arr = jsonObject.optJSONArray("vodeo_audio");
                    JSONObject video = video_arr.optJSONObject(0);
                    bean.setM3u8(JsonUtil.parseJsonBykey(video, "m3u8"));
                    bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));

                } catch (Exception e) {
                }
                // Each entry that gets here is added, even when most of its blocks failed.
                mList.add(bean);
            }


        } catch (Exception e) {
        }

        return mList;
    }

}
