/*
 * Checks that ContributeJsonUtil.getSubmitList turns a JSON array into one bean per element, wraps
 * a lone JSON object as a one-element list, and returns an empty list for text that is not JSON.
 */
package com.zenbefen.android.factory.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;

import org.junit.Test;

import java.util.List;

public class ContributeJsonUtilTest {

    @Test
    public void aContributionIsReadFromAnArrayOrAnObjectAndNothingElse() {
        // The nested avatarUrl object becomes its own bean, so its width is read as an int while
        // ratioWidth stays a string.
        List<ContributeBean> list = ContributeJsonUtil.getSubmitList("[{\"videoSource\":\"v.mp4\",\"ratioWidth\":\"16\",\"avatarUrl\":{\"url\":\"u.png\",\"width\":30}}]");
        assertEquals("v.mp4", list.get(0).getVideoSource());
        assertEquals("16", list.get(0).getRatioWidth());
        assertEquals(30, list.get(0).getAvatarUrl().getWidth());
        assertEquals("t", ContributeJsonUtil.getSubmitList("{\"text\":\"t\"}").get(0).getText());
        assertTrue(ContributeJsonUtil.getSubmitList("<html>").isEmpty());
    }
}
