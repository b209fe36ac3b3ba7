/*
 * Drives the share panel end to end. A news bundle goes through Go2Util to
 * CompShareStyle8Activity, and each tap on a row is judged by what it produces: a toast, a started
 * intent, clipboard text or a bus event. The platform test prepares a picture on disk and an
 * installed package before it opens the panel. The function-row test records events through an
 * Events listener that is registered on EventUtil only for that test. The inherited tap and
 * waitFor helpers drive the rows and poll for results.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.CompShareStyle8Activity;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareTest extends MenuTestBase {

    /** The share action of a news detail, as NewsDetailUtil.shareActivity calls it. */
    private CompShareStyle8Activity openShare(String picUrl) {
        // Builds the bundle a news detail passes: title, summary, link, picture, id 5, and flags
        // that show the collection and font rows. The share activity is then built from the intent
        // Go2Util really started, so the routing extras reach it unchanged.
        startMenu();
        Bundle data = new Bundle();
        data.putString("title", "新闻标题");
        data.putString("content", "摘要");
        data.putString("content_url", "http://127.0.0.1/news?id=5");
        data.putString("pic_url", picUrl);
        data.putString("id", "5");
        data.putBoolean("showCollection", true);
        data.putBoolean("showFont", true);
        Go2Util.goShareActivity(activity, "news", data, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() runs create, start and resume, so the panel's rows exist before tap looks them
        // up.
        ActivityController<CompShareStyle8Activity> share = Robolectric.buildActivity(CompShareStyle8Activity.class, intent).setup();
        return share.get();
    }

    @Test
    public void sharePanelHandsContentToPlatforms() throws Exception {
        // Writes a 40x30 PNG under pic/ in the data dir. The picture URL given to openShare uses
        // the same relative path under the base URL read from a system property, so the sina step
        // has real bytes to load.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File pic = new File(dataDir, "pic/a.png");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registering a package with this name makes the sina row see its client as installed.
        // Nothing is registered for weixin, so that row only shows the not-installed toast.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(activityPackageManager()).installPackage(weibo);
        CompShareStyle8Activity share = openShare(System.getProperty("aijian.base_url") + "/pic/a.png");
        View root = share.findViewById(R.id.share_root_layout);

        tap(root, share.getString(R.string.share_plat_weixin), true);
        waitFor(() -> share.getString(R.string.share_weixin_not_installed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(share.getString(R.string.share_weixin_not_installed), ShadowToast.getTextOfLatestToast());

        tap(root, share.getString(R.string.share_plat_sina), true);
        // The platform starts its activity asynchronously, so the test polls until an intent is
        // queued before taking it.
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent toWeibo = shadowOf(share).getNextStartedActivity();
        assertEquals("com.sina.weibo", toWeibo.getPackage());
        assertTrue(toWeibo.getStringExtra(Intent.EXTRA_TEXT).contains("新闻标题"));
        assertTrue(toWeibo.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/news?id=5"));
        // A non-empty image byte extra shows that the picture reached the intent.
        assertTrue(toWeibo.getByteArrayExtra("_weibo_image_data").length > 0);

        tap(root, share.getString(R.string.share_plat_email), true);
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent mail = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("新闻标题", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Copy link puts content_url on the clipboard and closes the panel.
        tap(root, share.getString(R.string.share_function_copy_link), true);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/news?id=5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(share.isFinishing());
    }

    /**
     * Collects every EventBean it receives as a sign/action/object string, so the assertions can
     * compare plain text.
     */
    public static class Events {
        public final List<String> got = new ArrayList<>();

        public void onEventMainThread(EventBean event) {
            got.add(event.sign + "/" + event.action + "/" + event.object);
        }
    }

    @Test
    public void fontAndFunctionRowsAct() {
        // Registers before the panel opens so nothing posted during setup is missed, and
        // unregisters before asserting so the list stops changing.
        Events events = new Events();
        EventUtil.getInstance().register(events);
        CompShareStyle8Activity share = openShare("");
        View root = share.findViewById(R.id.share_root_layout);
        tap(root, share.getString(R.string.share_function_font), true);
        assertEquals(View.VISIBLE, share.findViewById(R.id.font_view).getVisibility());
        tap(root, share.getString(R.string.share_font_big), false);
        tap(root, share.getString(R.string.share_function_collection), true);
        EventUtil.getInstance().unregister(events);
        // The big-font tap reports size 2 under the news sign, and the collection tap reports the
        // bundle's id 5.
        assertTrue(events.got.contains("news/news_font_size/2"));
        assertTrue(events.got.contains("news/share_action_collect/5"));
        assertTrue(share.isFinishing());
    }

    /**
     * Packages installed here go into the application's package manager, which is the one the
     * share panel's checks see in this test.
     */
    private android.content.pm.PackageManager activityPackageManager() {
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
    }
}
