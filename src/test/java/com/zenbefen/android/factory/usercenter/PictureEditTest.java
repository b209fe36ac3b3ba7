/*
 * Checks the screenshot editor. Black PNG files are written and passed through the app's routing
 * in a nested bundle, and the editor's comment, shape, save and delete actions are judged by the
 * files they leave behind. The save test decodes the written picture and looks for drawn colours.
 * The delete test follows the reversed page order and expects the editor to close once no picture
 * remains.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.PictureEditActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * NATIVE graphics really renders canvas drawing, PNG encoding and decoding, so the pixel checks on
 * the saved file see what the editor drew.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditTest extends MenuTestBase {

    /** Black screenshots of 200x100 written to files. */
    private static ArrayList<String> screenshots(int count) throws Exception {
        // Each file is shotN.png in the data dir, with N counting from 1. The files are pure
        // black, so any red or white pixel in a result must come from the editor.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            File file = new File(dataDir, "shot" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLACK);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** The editor as the app's routing opens it, with the screenshots in the "extra" bundle. */
    private PictureEditActivity open(ArrayList<String> pictures) throws Exception {
        // The routing link is built by Go2Util.join from mine and PictureEdit, and the picture
        // list travels as a Serializable inside the nested extra bundle.
        startMenu();
        Bundle extra = new Bundle();
        extra.putSerializable("pictures", pictures);
        Bundle bundle = new Bundle();
        bundle.putBundle("extra", extra);
        Go2Util.goTo(activity, Go2Util.join("mine", "PictureEdit", null), null, null, bundle);
        PictureEditActivity page = Robolectric.buildActivity(PictureEditActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Returns only once the first picture has loaded into the touch image view, so later taps
        // act on a shown image.
        waitFor(() -> ((ImageView) page.findViewById(R.id.imageviewtouch)).getDrawable() != null);
        return page;
    }

    @Test
    public void textAndShapeAreDrawnIntoTheSavedPicture() throws Exception {
        PictureEditActivity page = open(screenshots(1));
        // Counting the files before saving lets the wait detect the new file without knowing its
        // name.
        File dir = new File(Util.getScreenShotSaveOnPath());
        int before = dir.list().length;
        // Adds a comment through its dialog, then a shape, then saves. Each dialog step has to
        // come before the next tap, because the dialog is found as the latest dialog.
        page.findViewById(R.id.comment).performClick();
        ((EditText) latestDialog().findViewById(R.id.edit_picture_comment)).setText("好");
        latestDialog().findViewById(R.id.add_comment).performClick();
        page.findViewById(R.id.shape).performClick();
        page.findViewById(R.id.save).performClick();
        waitFor(() -> dir.list().length > before);
        File saved = new File(dir, dir.list()[0]);
        byte[] png = Files.readAllBytes(saved.toPath());
        Bitmap result = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The saved picture keeps the source width of 200.
        assertEquals(200, result.getWidth());
        boolean red = false, white = false;
        // Scans all 200x100 pixels. Red means a red channel above 150 with green below 120, and
        // white means all three channels above 200. Pure black meets neither test, so both flags
        // turning true means two differently coloured additions reached the file.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int c = result.getPixel(x, y);
                red |= Color.red(c) > 150 && Color.green(c) < 120;
                white |= Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200;
            }
        }
        assertTrue(red && white);
    }

    @Test
    public void deletedScreenshotIsRemovedAndTheLastOneClosesTheEditor() throws Exception {
        ArrayList<String> shots = screenshots(2);
        // A copy is passed so the test's own path list stays as built, whatever the editor does
        // with the list it receives.
        PictureEditActivity page = open(new ArrayList<>(shots));
        TextView title = page.findViewById(R.id.pager_title);
        // With two pictures, the title reads page 1 of 2.
        assertEquals("1/2", title.getText().toString());
        page.findViewById(R.id.delete).performClick();
        UserCenterTest.click(latestDialog().getWindow().getDecorView(), page.getString(R.string.video_delete_picture_ok));
        // 列表倒过来显示，第一页是最后一张
        assertFalse(new File(shots.get(1)).exists());
        assertTrue(new File(shots.get(0)).exists());
        assertEquals("1/1", title.getText().toString());
        page.findViewById(R.id.delete).performClick();
        UserCenterTest.click(latestDialog().getWindow().getDecorView(), page.getString(R.string.video_delete_picture_ok));
        assertFalse(new File(shots.get(0)).exists());
        // Deleting the only remaining picture removes its file and finishes the editor.
        assertTrue(page.isFinishing());
    }
}
