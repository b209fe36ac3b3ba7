/*
 * Checks DetailJsonUtil. getNewsDetailContent builds a NewsDetailBean from the first object of an
 * array and returns null for an empty array or text that is not JSON. parseJson walks a key path
 * and leaves the value in a shared string that getJsonString reads, so initJsonString must reset
 * it before each walk.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.NewsDetailBean;

import org.json.JSONObject;
import org.junit.Test;

public class DetailJsonUtilTest {

    @Test
    public void detailIsFirstObjectWithPictureUrlsAndDefaults() {
        // The numeric id 7 becomes "7"; the second object {"id":8} is ignored.
        NewsDetailBean bean = DetailJsonUtil.getNewsDetailContent("[{\"id\":7,\"title\":\"T\",\"brief\":null,"
                + "\"indexpic\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"i.jpg\"},"
                + "\"material\":[{\"host\":\"h/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"a.jpg\",\"outlink\":\"x#Y\"}]},{\"id\":8}]");
        assertEquals("7", bean.getId());
        // A JSON null brief becomes "".
        assertEquals("", bean.getBrief());
        assertEquals("h/d/i.jpg", bean.getIndexpic());
        // Material URLs and their outlinks come out as parallel arrays, one slot per material
        // entry.
        assertArrayEquals(new String[]{"h/a.jpg"}, bean.getMaterial());
        assertArrayEquals(new String[]{"x#Y"}, bean.getOuturl());
        // Absent content fields default to "[]" and "".
        assertEquals("[]", bean.getContent_material_list());
        assertEquals("", bean.getContent());
        assertNull(DetailJsonUtil.getNewsDetailContent("[]"));
        assertNull(DetailJsonUtil.getNewsDetailContent("not json"));
    }

    @Test
    public void templatePathReadsNestedValueOrNothing() throws Exception {
        JSONObject obj = new JSONObject("{\"a\":{\"b\":\"v\"},\"c\":\"w\"}");
        DetailJsonUtil.initJsonString();
        DetailJsonUtil.parseJson(obj, new String[]{"a", "b"}, 0);
        assertEquals("v", DetailJsonUtil.getJsonString());
        DetailJsonUtil.initJsonString();
        // "c" holds a string, not an object, so the walk stops at "d" and the string stays "".
        DetailJsonUtil.parseJson(obj, new String[]{"c", "d"}, 0);
        assertEquals("", DetailJsonUtil.getJsonString());
    }
}
