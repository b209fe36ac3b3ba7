/*
 * Checks VoteJsonUtil.parse, which turns a JSON object, or the first element of a JSON array, into
 * a VoteBean with its title, max_option and option totals, and gives null for an empty array or
 * for text that is not JSON.
 */
package com.zenbefen.android.factory.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.util.VoteJsonUtil;

import org.junit.Test;

public class VoteJsonUtilTest {

    @Test
    public void aVoteIsReadFromAnObjectOrTheFirstOfAnArrayAndNothingElse() {
        VoteBean vote = VoteJsonUtil.parse("[{\"title\":\"t\",\"max_option\":2,\"optionsBean\":[{\"id\":\"1\",\"total\":4}]}]");
        assertEquals("t", vote.getTitle());
        assertEquals(2, vote.getMax_option());
        assertEquals(4, vote.getOptionsBean().get(0).getTotal());
        assertEquals("ing", VoteJsonUtil.parse("{\"status_flag\":\"ing\"}").getStatus_flag());
        assertNull(VoteJsonUtil.parse("[]"));
        assertNull(VoteJsonUtil.parse("not json"));
    }
}
