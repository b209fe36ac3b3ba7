/*
 * Checks that the bus and real-time bus list parsers turn one payload into the same NewsBean list
 * and treat odd input alike. dbWithRead saves a read record for id "a'1" before parsing, so check
 * can expect that list item flagged read and the other one not. The flags and child lists are read
 * by reflection.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.NewsBean;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** 公交图片列表的解析：slide 在前、图片地址拼接、空 host 的子图跳过、已读标记、坏的 slide 不影响 list。 */
public class BusJsonUtilTest extends AppTestBase {

    /**
     * One slide whose picture joins host, dir, empty filepath and filename, with two children of
     * which only one has a non-empty host; a non-object "bad" slide entry; and two list items, the
     * first with an apostrophe in its id.
     */
    private static final String DATA = "{\"slide\":[{\"id\":\"s1\",\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"s.png\"},"
            + "\"childs_data\":[{\"host\":\"\"},{\"host\":\"http://h/\",\"filename\":\"c.png\"}]},\"bad\"],"
            + "\"list\":[{\"id\":\"a'1\",\"outlink\":\"bus#BusLineResult\"},{\"id\":\"b\",\"indexpic\":\"\"}]}";

    /** The beans keep these values for the list views only (no getters): read them directly. */
    private static Object field(Object bean, String name) throws Exception {
        Field field = bean.getClass().getDeclaredField(name);
        // setAccessible lets the value be read even when the field is not public.
        field.setAccessible(true);
        return field.get(bean);
    }

    private static void check(ArrayList<NewsBean> beans) throws Exception {
        // The slide plus the two list items: "bad" adds no bean and does not stop the list from
        // being read.
        assertEquals(3, beans.size());
        assertTrue((Boolean) field(beans.get(0), "slide"));
        assertEquals("http://h/d/s.png", beans.get(0).getImgUrl());
        // Of the two children only the one with a non-empty host is kept.
        assertEquals(1, ((List<?>) field(beans.get(0), "child_datas")).size());
        // This is "a'1", marked read by dbWithRead, so the read lookup must match an id that
        // contains a quote.
        assertTrue((Boolean) field(beans.get(1), "read"));
        assertFalse((Boolean) field(beans.get(2), "read"));
        assertEquals("bus#BusLineResult", beans.get(1).getOutlink());
    }

    private static FinalDb dbWithRead() throws Exception {
        FinalDb fdb = Util.getFinalDb();
        DBReadedBean read = new DBReadedBean();
        Field dataId = DBReadedBean.class.getDeclaredField("dataId");
        dataId.setAccessible(true);
        dataId.set(read, "a'1");
        fdb.save(read);
        return fdb;
    }

    @Test
    public void busListParsing() throws Exception {
        // A bare array is read as list items, and an empty slide array with no list gives no
        // beans.
        check(BusJsonUtil.getNewsBeanList(dbWithRead(), DATA));
        assertEquals(1, BusJsonUtil.getNewsBeanList(Util.getFinalDb(), "[{\"id\":\"x\"}]").size());
        assertEquals(0, BusJsonUtil.getNewsBeanList(Util.getFinalDb(), "{\"slide\":[]}").size());
        // A missing key gives "" rather than throwing.
        assertEquals("", BusJsonUtil.parseJsonBykey(new JSONObject("{}"), "id"));
    }

    @Test
    public void realTimeBusListParsing() throws Exception {
        check(RealTimeBusJsonUtil.getNewsBeanList(dbWithRead(), DATA));
        assertEquals(1, RealTimeBusJsonUtil.getNewsBeanList(Util.getFinalDb(), "[{\"id\":\"x\"}]").size());
        // The real-time parser also gives "" for a null object.
        assertEquals("", RealTimeBusJsonUtil.parseJsonBykey(null, "id"));
    }
}
