/*
 * Checks the full-screen image viewer opened from a news detail: the index label, long-press QR
 * recognition that opens the decoded link, saving the current picture, and paging. Three PNGs are
 * written into dataDir and addressed through the base URL system property, and the middle one
 * holds a real QR code. Native graphics mode is used so that bitmap pixels are really stored and
 * can be read back for decoding.
 */
package com.zenbefen.android.factory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerTest extends MenuTestBase {

    /**
     * Creates the parent directories first so that nested paths such as pic/1.png can be written.
     */
    private static void writePng(String path, Bitmap bitmap) throws Exception {
        File file = new File(dataDir, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap qrCode(String text) throws Exception {
        // Encodes the text into a 200x200 matrix and copies it pixel by pixel, black for set
        // modules and white otherwise. The 200 px width is later what identifies this page.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void viewerPagesSavesAndReadsQrCode() throws Exception {
        // Points the viewer's file cache at a fresh directory beside dataDir, ending with the
        // slash that file names are appended to.
        Variable.FILE_PATH = new File(dataDir.getParentFile(), "viewer-cache").getPath() + "/";
        String base = System.getProperty("aijian.base_url");
        writePng("pic/1.png", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        writePng("pic/2.png", qrCode("http://127.0.0.1/qr-target"));
        writePng("pic/3.png", Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888));
        startMenu();
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", new String[]{base + "/pic/1.png", base + "/pic/2.png", base + "/pic/3.png"});
        // Position 1 opens on the second picture, so the index reads 2/3.
        bundle.putInt("position", 1);
        // as a news detail opens a tapped picture
        Go2Util.goTo(activity, Go2Util.join("news", "ImageViewer", null), null, null, bundle);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView index = viewer.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());

        MyViewPager pager = viewer.findViewById(R.id.viewpager);
        // Pages load their pictures asynchronously, so the test waits until the QR page's drawable
        // is present.
        waitFor(() -> qrPhoto(pager) != null);
        qrPhoto(pager).performLongClick();
        waitFor(() -> latestDialog() != null);
        // The long press shows a confirm dialog; confirming starts an activity with the decoded QR
        // text as the outlink extra.
        View confirm = findByText(latestDialog().getWindow().getDecorView(), viewer.getString(R.string.dialog_confirm));
        confirm.performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        assertEquals("http://127.0.0.1/qr-target", open.getStringExtra("outlink"));

        viewer.findViewById(R.id.image_viewer_save_iv).performClick();
        // The saved file is named by the MD5 of the current picture's URL plus .png under the
        // picture save path. The current picture is the QR image at position 1.
        File saved = new File(Util.getPicSavePath() + EncodeUtils.md5(base + "/pic/2.png") + ".png");
        waitFor(saved::exists);
        assertTrue(saved.exists());

        pager.setCurrentItem(2);
        // Moving to item 2 updates the label to the last page, 3/3.
        assertEquals("3/3", index.getText().toString());
    }

    /** The page showing the 200 px QR picture (page 2 of the set). */
    private static PhotoView qrPhoto(MyViewPager pager) {
        // Scans only the pager's created child pages and matches the 200 px intrinsic width, so it
        // returns null until the QR picture has loaded into its page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView photo = pager.getChildAt(i).findViewById(R.id.image_viewer_img);
            if (photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 200) {
                return photo;
            }
        }
        return null;
    }
}
