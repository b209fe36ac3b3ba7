/*
 * Unit checks for parsing the phone-number JSON into MobileBean objects and for Util.splitList,
 * run under Robolectric so Android classes are available to the parser.
 */
package com.zenbefen.android.factory.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobileJsonUtilTest {

    @Test
    public void iconJoinsItsPartsFirstTelIsTheNumberAndABadBlockOnlySkipsItself() {
        // The first entry's image object is joined host, dir, filepath, filename into the icon,
        // and its first tel item becomes the mobile number. The second entry's tel is a plain
        // string instead of an array, which leaves its mobile null but keeps its title.
        List<MobileBean> list = MobileJsonUtil.getMobileList("[{\"id\":\"1\",\"image\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.png\"},"
                + "\"tel\":[{\"telname\":\"总机\",\"tel\":\"1\"},{\"telname\":\"值班\",\"tel\":\"2\"}]},{\"id\":\"2\",\"tel\":\"bad\",\"title\":\"t\"}]");
        assertEquals("http://h/d/p/a.png", list.get(0).getIcon());
        assertEquals("1", list.get(0).getMobile());
        assertNull(list.get(1).getMobile());
        assertEquals("t", list.get(1).getTitle());
        // 顶层不是数组时整个列表为空
        assertTrue(MobileJsonUtil.getMobileList("{\"ErrorCode\":\"x\"}").isEmpty());
    }

    @Test
    public void splitListGroupsInPairsWithAShortLastGroup() {
        // Five items split by 2 give [1,2], [3,4], [5]: the last group keeps the remainder instead
        // of being padded or dropped.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), Util.splitList(Arrays.asList(1, 2, 3, 4, 5), 2));
    }
}
