/*
 * Checks the LBSJsonParse readers for place lists, sorted places, subsets, areas and detail
 * fields, run under the Robolectric runner.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.LBSFieldBean;
import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.bean.LBSSortBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LBSJsonParseTest {

    @Test
    public void sortsJoinImageAndAnyBadEntryEmptiesTheList() {
        // The image joins host, dir, filepath and filename; a subset that is a plain string like
        // "x" yields an empty subset.
        List<LBSListBean> list = LBSJsonParse.getLBSListData("[{\"id\":\"1\",\"image\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"f.jpg\"}},{\"id\":\"2\",\"subset\":\"x\"}]");
        assertEquals("h/d/p/f.jpg", list.get(0).getImage());
        assertTrue(list.get(1).getSubset().isEmpty());
        // One non-object entry (7) empties the whole result rather than being skipped.
        assertTrue(LBSJsonParse.getLBSListData("[{\"id\":\"1\"},7]").isEmpty());
    }

    @Test
    public void placesReadTelsAndKeepNoTelWhenMissing() {
        List<LBSSortBean> list = LBSJsonParse.getLBSSortData("[{\"id\":\"1\",\"tel\":[{\"tel\":\"110\"},{\"tel\":\"120\"}],\"distance\":\"1.2km\"},{\"id\":\"2\",\"img_info\":\"\"}]");
        // The tel array of {"tel":...} objects becomes a plain list of numbers.
        assertEquals("[110, 120]", list.get(0).getTel().toString());
        assertEquals("1.2km", list.get(0).getDistance());
        // A missing tel stays null, and an empty img_info string also gives null.
        assertNull(list.get(1).getTel());
        assertNull(list.get(1).getImg_info());
    }

    @Test
    public void subsetIsAnArrayWhenItStartsWithBracket() {
        assertEquals("b", LBSJsonParse.parseSubset("[{\"id\":\"a\",\"name\":\"b\"}]").get(0).getName());
        // Input not starting with '[' is read as one object, giving a one-element list.
        assertEquals("c", LBSJsonParse.parseSubset("{\"id\":\"c\"}").get(0).getId());
        assertTrue(LBSJsonParse.parseSubset("[]").isEmpty());
        // This areas payload yields an empty list.
        assertTrue(LBSJsonParse.getAreaData("{\"areas\":[{\"id\":\"1\"}]}").isEmpty());
    }

    @Test
    public void imageFieldsKeepUrlsOtherFieldsTheirText() {
        // For type "img", selected is an array of pictures, each joined into a URL; other types
        // keep selected as text.
        List<LBSFieldBean> fields = LBSJsonParse.getFieldData("[{\"type\":\"img\",\"selected\":[{\"host\":\"h/\",\"filename\":\"a.jpg\"}]},{\"type\":\"text\",\"zh_name\":\"人均\",\"selected\":\"50\"}]");
        assertEquals("[h/a.jpg]", fields.get(0).getImgs().toString());
        assertEquals("50", fields.get(1).getSelected());
    }
}
