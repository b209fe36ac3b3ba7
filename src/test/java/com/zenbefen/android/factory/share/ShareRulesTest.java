/*
 * Checks share rules without opening the share panel. It covers which platforms ShareUtils builds
 * from the SHARE_PLATS list and in what order, how startShare fills an email intent from a bundle,
 * an override map and the default link, and how the image viewer counts its pages and closes. The
 * tests write global ShareVariable settings, so the fields capture them at construction and
 * restore() puts them back after each test. Each share test reads the intent the email share
 * started through the activity's shadow.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.Email;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.SinaWeibo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareRulesTest extends AppTestBase {
    /**
     * Each field takes a snapshot of a static ShareVariable setting when JUnit creates the test
     * instance, before any test body runs, so restore() can put back whatever a test overwrites;
     * the settings are global, and a change left in place would carry into later tests in the same
     * process.
     */
    private final String plats = ShareVariable.SHARE_PLATS;
    private final String defaultUrl = ShareVariable.SHARE_URL_DEFAULT;
    private final boolean clientName = ShareVariable.SHARE_PREIX_CONMENT;

    @After
    public void restore() {
        ShareVariable.SHARE_PLATS = plats;
        ShareVariable.SHARE_URL_DEFAULT = defaultUrl;
        ShareVariable.SHARE_PREIX_CONMENT = clientName;
    }

    /**
     * Of the four names, one matches no platform and is dropped, and the picture share moves to
     * the front although it is listed third: the expected order is picture, qq, sina.
     */
    @Test
    public void pictureShareComesFirstAndUnknownPlatformsAreSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareVariable.SHARE_PLATS = "qq,nothing,picture,sina";
        ArrayList<IShare> plats = ShareUtils.getSharePlats(activity);
        assertEquals(3, plats.size());
        assertTrue(plats.get(0) instanceof PicShare);
        assertTrue(plats.get(1) instanceof QQ);
        assertTrue(plats.get(2) instanceof SinaWeibo);
    }

    @Test
    public void mapOverridesTheBundleAndEmptyLinkGetsTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bundle has no link, so the default link fills the third line of the text.
        ShareVariable.SHARE_URL_DEFAULT = "http://127.0.0.1/app";
        // With this flag off, the assertions expect the text to begin directly with the title.
        ShareVariable.SHARE_PREIX_CONMENT = false;
        Bundle bundle = new Bundle();
        bundle.putString("title", "原标题");
        bundle.putString("content", "内容");
        Map<String, String> map = new HashMap<>();
        map.put("title", "新标题");
        map.put("content", "新内容");
        // The map's values replace the bundle's keys of the same name, so the subject and text
        // both use the new title and content.
        ShareUtils.startShare(activity, "news", new Email(activity), bundle, map);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("新标题", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("新标题\n新内容\nhttp://127.0.0.1/app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sourceLineAloneBecomesTheContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareVariable.SHARE_URL_DEFAULT = "http://127.0.0.1/app";
        ShareVariable.SHARE_PREIX_CONMENT = false;
        Bundle bundle = new Bundle();
        bundle.putString("title", "标题");
        // No content is given, so the share_from line takes the content's place between the title
        // and the link.
        bundle.putString("share_from", "来自新闻客户端");
        ShareUtils.startShare(activity, "news", new Email(activity), bundle, null);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("标题\n来自新闻客户端\nhttp://127.0.0.1/app", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerWithOneUrlHasOnePageAndWithoutPicturesCloses() {
        // A single url extra gives a one-page viewer, so its index reads 1/1.
        Intent one = new Intent().putExtra("url", "http://127.0.0.1:1/a.png");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, one).setup().get();
        assertEquals("1/1", ((android.widget.TextView) viewer.findViewById(com.zenbefen.android.factory.compwidget.R.id.tv_index)).getText().toString());
        // Only create() runs, because with no picture extra the viewer is already finishing after
        // onCreate.
        ImageViewerActivity empty = Robolectric.buildActivity(ImageViewerActivity.class, new Intent()).create().get();
        assertTrue(empty.isFinishing());
    }
}
