/*
 * Drives the whole app for manual inspection. A BackendServer is started on a free port before the
 * app runs, and its address is written to the configuration property. The test then resolves and
 * builds the launcher activity, optionally follows one Go2Util target into the activity that
 * target starts, and optionally hands one bridge message to the first X5BridgeWebView on screen.
 * Each stage is followed by settle(), so that posted and network work can finish. The window, and
 * any dialog still showing, is saved as PNG and its visible texts are printed. The server is
 * stopped in a finally block, so a failing step still frees its port.
 */
package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.BackendServer;

/**
 * Starts the app from the manifest's launcher activity against the stand-in server, optionally opens
 * a screen through Go2Util ("sign#Name", or a web page "{base_url}/path" of the server), on a web page plays
 * the page's side of one bridge call (run.call, the message the page's script sends), saves a PNG of the
 * window and prints the texts shown.
 * Run: mvn test -Dtest=AppRun -Drun.data=DIR [-Drun.open=sign#Name] [-Drun.call=MESSAGE] [-Drun.png=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    private static BackendServer server;

    /** Before the application starts, so that the configuration points at this server. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose any free port. That is why the base URL below is built
        // from server.port() after start(), not from a fixed number.
        server = new BackendServer(new File(System.getProperty("run.data", "src/test/data")), 0);
        server.start();
        // run.open may refer to this address as {base_url}, which is replaced with this value
        // further down.
        System.setProperty("aijian.base_url", "http://127.0.0.1:" + server.port());
    }

    @Test
    public void run() throws Exception {
        try {
            // The launcher activity is found through the manifest's MAIN/LAUNCHER filter instead
            // of being named directly. found.get(0) throws if no activity in the package matches.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            Class<? extends Activity> main = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and becoming visible, so
            // its views are attached before settle() runs their posted work.
            Activity activity = Robolectric.buildActivity(main).setup().get();
            settle();
            String open = System.getProperty("run.open", "").replace("{base_url}", System.getProperty("aijian.base_url"));
            if (!open.isEmpty()) {
                // Under Robolectric nothing is really launched. The intent that Go2Util starts is
                // taken back from the shadow and built by hand below.
                Go2Util.goTo(activity, open, "", "", null);
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    // The activity is built with the captured intent, so it receives that intent's
                    // extras. From here on, activity refers to the new screen.
                    activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    settle();
                }
            }
            String call = System.getProperty("run.call", "");
            X5BridgeWebView page = AppTestBase.find(activity.getWindow().getDecorView(), X5BridgeWebView.class);
            // The bridge step runs only when a message was given and the current screen contains
            // an X5BridgeWebView. In any other case it is skipped without a message.
            if (!call.isEmpty() && page != null) {
                // 页面脚本经 JS 桥发来的消息，交给桥读页面消息的接口
                android.webkit.WebView engine = (android.webkit.WebView) page.getView();
                ((X5BridgeWebView.BridgeInterface) shadowOf(engine).getJavascriptInterface("hgBridge")).send(call);
                settle();
                // This prints the last script that was evaluated in the page, which is how the
                // reply to the message is observed.
                System.out.println("Page gets: " + shadowOf(engine).getLastEvaluatedJavascript());
                // Navigation that the message causes is only reported here; it is not followed.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("Opens: " + next);
                }
            }
            // A dialog is saved next to this file under the same name with "-dialog" before
            // ".png", for example target/app-dialog.png.
            File png = new File(System.getProperty("run.png", "target/app.png"));
            show("Text", activity.getWindow().getDecorView(), png);
            // Only the most recent dialog is considered, and only while it is still showing.
            Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show("Dialog", dialog.getWindow().getDecorView(), new File(png.getPath().replace(".png", "-dialog.png")));
            }
            System.out.println("Screen: " + activity.getClass().getName());
        } finally {
            server.stop();
        }
    }

    /**
     * Saves the picture first, then prints every non-empty visible text with the label in front,
     * in view-tree order.
     */
    private static void show(String label, View window, File png) throws Exception {
        save(window, png);
        for (String text : AppTestBase.texts(window)) {
            if (!text.isEmpty()) {
                System.out.println(label + ": " + text);
            }
        }
    }

    /**
     * Runs 50 rounds, about one second in all. idleFor moves the main looper clock forward by 20
     * ms so that delayed posts fire. The real sleep gives network threads time to post their
     * answers back to the looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void save(View view, File file) throws Exception {
        // A view that was never laid out reports a size of 0. A 1080 by 1920 bitmap is used
        // instead, so draw() still has pixels to draw into.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getAbsoluteFile() is needed because a bare name such as "app.png" has no parent
        // directory otherwise.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath());
    }
}
