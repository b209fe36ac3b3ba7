/*
 * Shows image files, whose paths arrive in the launching intent, as pages of a ViewPager and lets
 * the user add text labels and a shape sticker over the current page. It can then render that
 * page, with its overlays, into a new PNG for saving or sharing. onCreate builds one page per path
 * and loads each bitmap asynchronously, and every toolbar action works on the page the adapter
 * last reported as primary. Save and share both run through savePicture, which stores a callback
 * in a field, reloads the source bitmap and starts SaveStickersTask. The isSave flag, set just
 * before that call, picks the progress dialog text and how the dialog closes.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.Matrix3;
import com.zenbefen.android.factory.pictureedit.StickerItem;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.pictureedit.TextItem;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureEditActivity extends BaseSimpleActivity {

    /**
     * One inflated page per path, in the same order as pics; this exact list object is handed to
     * SimplePagerAdapter, so adapter.remove shrinks it too.
     */
    private List<View> views = new ArrayList<View>();
    private TextView pager_title;
    private ViewPager viewpager;
    /**
     * Paths from the "pictures" entry of the "extra" bundle, reversed in onCreate; deletePicture
     * keeps it in step with views, and onPageSelected reads its size as the page total.
     */
    private ArrayList<String> pics;
    private String root = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * True when the save button started the task and false when sharing did; SaveStickersTask
     * reads it in onPreExecute, onPostExecute and onCancelled(String).
     */
    public boolean isSave;
    /**
     * Label inside savePicDialog, created once with the dialog and retitled on every later run.
     */
    private TextView process_name;
    private CustomDialog savePicDialog;
    /**
     * Built on the first comment tap and reused after that; editComment and add_comment belong to
     * it.
     */
    private CustomDialog editCommentDialog;

    private ImageView tv_delete;
    private LinearLayout tv_comment;
    private ImageView tv_save;
    private LinearLayout tv_shape;

    private EditText editComment;
    private Button add_comment;

    private SimplePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_typetwo_picture_edit);

        pager_title = (TextView) findViewById(R.id.pager_title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_delete = (ImageView) findViewById(R.id.delete);
        tv_comment = (LinearLayout) findViewById(R.id.comment);
        tv_save = (ImageView) findViewById(R.id.save);
        tv_shape = (LinearLayout) findViewById(R.id.shape);


        Bundle bundle = getIntent().getBundleExtra("extra");
        pics = (ArrayList<String>) bundle.getSerializable("pictures");
        // After reversing, the last path passed in becomes page 0 and the first page of the pager.
        Collections.reverse(pics);
        for (int i = 0; i < pics.size(); i++) {
            String path = pics.get(i);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_typetwo_picture_edit_item, null);
            // The page's tag holds its path; deletePicture reads it from the current page to find
            // the file to remove.
            view.setTag(path);
            final ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
            // savePicture reads this tag to reload the full source bitmap instead of using what is
            // on screen.
            imageviewtouch.setTag(path);
            // The bitmap arrives asynchronously; if loading fails, the page stays blank with no
            // message.
            HGLImageLoader.loadingImg(mContext, path, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    imageviewtouch.setImageBitmap((Bitmap) resource);
                }

                @Override
                public void onLoadFailed() {
                }
            });
            views.add(view);
        }

        // 根据屏幕宽高比设置viewpager的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewpager.getLayoutParams();
        int height = Variable.HEIGHT;
        int width = Variable.WIDTH;
        // Height becomes short side squared over long side; for example, 1920 by 1080 gives 1080 *
        // 1080 / 1920 = 607 after integer division.
        if (height > width) {
            layoutParams.height = width * width / height;
        } else {
            layoutParams.height = height * height / width;
        }

        adapter = new SimplePagerAdapter(views);
        viewpager.setAdapter(adapter);
        // The label is 1-based; with an empty list it still reads "1/0".
        pager_title.setText("1" + "/" + views.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so page 0 shows as 1.
                pager_title.setText(position + 1 + "/" + pics.size());

            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing once every picture has been deleted; isSave must be set before
                // savePicture so the task's onPreExecute shows the saving text.
                if (pics.size() == 0) return;
                isSave = true;
                savePicture(new SavePictureCallback() {

                    @Override
                    public void savePictureSucess(String path) {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

            }

        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePicture();
            }
        });

        tv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap inflates the dialog, focuses the input and forces the soft
                // keyboard to stay visible; later taps only clear and reshow it.
                if (editCommentDialog == null) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_eidt_comment, null);
                    editComment = (EditText) view.findViewById(R.id.edit_picture_comment);
                    editComment.setFocusable(true);
                    editComment.setFocusableInTouchMode(true);
                    editComment.requestFocus();
                    add_comment = (Button) view.findViewById(R.id.add_comment);
                    add_comment.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Empty input is ignored and the dialog stays open; otherwise the text
                            // goes to the current page and the field is cleared before closing.
                            if (!editComment.getText().toString().equals("")) {

                                addComment(editComment.getText().toString());

                                editComment.setText("");
                                CustomDialog.dissmissDialog(editCommentDialog.getDialog());
                            }

                        }

                    });
                    editCommentDialog = new CustomDialog(mContext, view, R.style.myDialogTheme);
                    editCommentDialog.showOfCommentPopDialogView();

                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.showSoftInput(editComment, 0);
                    editCommentDialog.getDialog().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                } else {
                    editComment.setText("");
                    editCommentDialog.showOfCommentPopDialogView();
                }
            }
        });

        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShape();
            }
        });

    }

    @Override
    protected void right2Left() {
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.picture_edit_title));
        View rightView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_edit_menu, null);
        TextView share_pic = (TextView) rightView.findViewById(R.id.share_screen_shot);
        share_pic.setTextColor(ConfigureUtils
                .getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // Menu id 1003 is the one onMenuClick checks to start sharing.
        actionBar.addMenu(1003, rightView, true);
    }

    @Override
    public void onMenuClick(int menu, View view) {
        super.onMenuClick(menu, view);
        if (menu == 1003) {
            sharePicture();
        }
    }

    private void sharePicture() {
        // Checks the pager's attached children rather than views; isSave = false makes the task
        // close its dialog as soon as rendering ends.
        if (viewpager.getChildCount() == 0) return;
        isSave = false;
        savePicture(new SavePictureCallback() {

            @Override
            public void savePictureSucess(String path) {
                // An empty path means the PNG was not found after writing, so the share screen is
                // not opened.
                if (!TextUtils.isEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pic_path", path);
                    bundle.putString("wx_share_is_bitmap", "1");
                    Go2Util.goShareActivity(mContext, sign, bundle, null);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected void deletePicture() {
        // 询问用户是否删除图片
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(R.string.video_delete_picture_title), "",
                ResourceUtils.getString(R.string.video_delete_picture_cancle), new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onClick() {
                    }
                }, true, ResourceUtils.getString(R.string.video_delete_picture_ok), new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onClick() {
                        // The current page's tag is its path; the file is deleted only if it
                        // exists as a regular file, but the page and path are removed either way.
                        String currentPath = (String) adapter.getCurrentView().getTag();
                        File file = new File(currentPath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        // Removes from the list shared with views; because getItemPosition returns
                        // POSITION_NONE, the pager then rebuilds every page.
                        adapter.remove(viewpager.getCurrentItem());
                        // Removes by value, so only the first equal entry goes when a path appears
                        // twice.
                        pics.remove(currentPath);
                        if (adapter.getCount() == 0) {// 如果删除之后viewPager中再无内容
                            // Closes any progress dialog before the activity finishes, since there
                            // is nothing left to show.
                            DialogUtil.dismissProgress();
                            finish();
                            return;
                        }
                        // views has already shrunk through the adapter, so the total is the new
                        // count.
                        pager_title.setText(viewpager.getCurrentItem() + 1 + "/" + views.size());
                    }
                }, 0);
    }

    /**
     * 保存图片。
     */
    protected void savePicture(SavePictureCallback savePictureCallback) {
        // Stored before the empty check; the task's callbacks read this field rather than a
        // parameter.
        this.savePictureCallback = savePictureCallback;
        if (views.size() == 0) {
            return;
        }
        // Keeps every page instantiated, so no page is destroyed while the task reads the current
        // one.
        viewpager.setOffscreenPageLimit(views.size());
        ImageViewTouch imageView = (ImageViewTouch) adapter.getCurrentView().findViewById(R.id.imageviewtouch);
        // 保存图片
        final SaveStickersTask saveStickers = new SaveStickersTask();
        // The task starts only when the reload succeeds; on failure no dialog appears and no
        // callback fires.
        final String path = (String) imageView.getTag();
        HGLImageLoader.loadingImg(mContext, path, new LoadingImageListener() {

            @Override
            public <T> void onResourceReady(T resource) {
                saveStickers.execute((Bitmap) resource);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    protected void addComment(String text) {
        if (views.size() == 0) {
            return;
        }
        // Text goes onto the current page's LabelTextView in white with the default typeface.
        LabelTextView labelTextView = (LabelTextView) adapter.getCurrentView().findViewById(R.id.labeltextview);
        labelTextView.setTextColor(Color.WHITE);
        labelTextView.addText(Typeface.DEFAULT, text);
    }

    protected void addShape() {
        if (views.size() == 0) {
            return;
        }
        StickerView stickerView = (StickerView) adapter.getCurrentView().findViewById(R.id.stickerview);
        // Each tap adds one more copy of the shape bitmap to the current page's stickers.
        Bitmap bitmap = createShareBitmap();
        stickerView.addBitImage(bitmap);
    }

    /**
     * Draws the picture_shape drawable into a transparent 50 by 50 dp ARGB bitmap through an
     * ImageView that is never attached; the explicit layout call gives it a size, without which it
     * would draw nothing.
     */
    private Bitmap createShareBitmap() {
        int width = 50;
        int height = 50;
        ImageView shapeIV = new ImageView(mContext);
        shapeIV.setBackgroundColor(Color.TRANSPARENT);
        shapeIV.setImageDrawable(ThemeUtil.getDrawable(R.drawable.picture_shape));
        shapeIV.setScaleType(ImageView.ScaleType.FIT_START);
        Bitmap bitmap = Bitmap.createBitmap(Util.dip2px(width), Util.dip2px(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        shapeIV.layout(0, 0, Util.dip2px(width), Util.dip2px(height));
        shapeIV.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bm as PNG, where the quality argument has no effect, then adds it to MediaStore and
     * broadcasts a media scan for the file.
     */
    public void saveBitmap(Bitmap bm, String picName) {
        try {
            File f = new File(picName);
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.flush();
            out.close();
            // 保存图片后发送广播通知更新数据库
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bm, f.toString(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            mContext.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so the caller's exists check fails and it returns an
            // empty path.
            new File(picName).delete();
        }

    }

    /**
     * savePictureSucess receives the saved path or an empty string; onCancel is reached only
     * through the task's onCancelled().
     */
    public interface SavePictureCallback {
        void savePictureSucess(String path);

        void onCancel();
    }

    private SavePictureCallback savePictureCallback;

    /**
     * Renders the current page's stickers and text labels onto a copy of its source bitmap and
     * writes the result as a PNG, returning its path or "" on failure.
     */
    private final class SaveStickersTask extends AsyncTask<Bitmap, Void, String> {
        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(Bitmap... params) {
            View currentView = adapter.getCurrentView();
            ImageViewTouch imageViewTouch = (ImageViewTouch) currentView.findViewById(R.id.imageviewtouch);
            StickerView stickerView = (StickerView) currentView.findViewById(R.id.stickerview);
            LabelTextView labelTextView = (LabelTextView) currentView.findViewById(R.id.labeltextview);
            Matrix baseMatrix = new Matrix();
            // A copy of the image view's matrix, which maps bitmap pixels to view coordinates.
            baseMatrix.set(imageViewTouch.getImageViewMatrix());
            Bitmap fakeBitmap = Bitmap.createBitmap(params[0]);// 创建一个一样 的shareBitmap
            // Canvas needs a mutable bitmap, so a mutable copy is made; RGB_565 drops any alpha in
            // the source.
            Bitmap shareBitmap = fakeBitmap.copy(Bitmap.Config.RGB_565, true);
            Canvas canvas = new Canvas(shareBitmap);
            float[] baseValues = new float[9];
            baseMatrix.getValues(baseValues);
            Matrix3 baseMatrix3 = new Matrix3(baseValues);
            // The inverse maps view coordinates back to bitmap pixels: with a scale of 2 and an x
            // offset of 10, a sticker at view x = 30 lands at bitmap x = (30 - 10) / 2 = 10.
            baseMatrix3 = baseMatrix3.inverseMatrix();
            Matrix invertMatrix = new Matrix();
            invertMatrix.setValues(baseMatrix3.getValues());

            LinkedHashMap<Integer, StickerItem> bank_s = stickerView.getBank();
            if (bank_s != null) {
                for (Integer index : bank_s.keySet()) {
                    StickerItem sticker = bank_s.get(index);
                    // postConcat changes the sticker's own matrix, so a copy is kept and put back
                    // afterwards to leave the on-screen sticker where it was.
                    Matrix backupMatrix = new Matrix(sticker.matrix);
                    Rect backupRect = sticker.srcRect;
                    // Applies the inverse after the sticker's view transform, placing it in bitmap
                    // space for this draw only.
                    sticker.matrix.postConcat(invertMatrix);
                    canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
                    sticker.matrix = backupMatrix;
                    sticker.srcRect = backupRect;
                }
            }
            LinkedHashMap<Integer, TextItem> bank = labelTextView.getBank();
            if (bank != null) {
                for (Integer index : bank.keySet()) {
                    TextItem cornerItem = bank.get(index);
                    // Unlike stickers, text items receive the forward baseMatrix rather than its
                    // inverse.
                    cornerItem.drawText(canvas, baseMatrix);
                }
            }

            // 生成一个唯一的图片名
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
            // hh is the 12-hour field and there are no milliseconds, so two saves in the same
            // second produce the same name and the second file overwrites the first.
            String format = dateFormat.format(new Date());

            saveBitmap(shareBitmap, Util.getScreenShotSaveOnPath() + format + ".png");
            // The path is rebuilt from the same format string, so the exists check tests the file
            // saveBitmap just wrote.
            if (!new File(Util.getScreenShotSaveOnPath() + format + ".png").exists()) {
                return "";
            }

            return Util.getScreenShotSaveOnPath() + format + ".png";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (savePictureCallback != null) {
                savePictureCallback.onCancel();
            }
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            if (isSave && savePicDialog != null) {
                CustomDialog.dissmissDialog(savePicDialog.getDialog());
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The callback runs before the dialog changes, so sharing can start while the dialog
            // is still closing.
            if (savePictureCallback != null) {
                savePictureCallback.savePictureSucess(s);
            }
            if (savePicDialog != null) {
                // When saving, the label switches to a saved message and the dialog closes 1200 ms
                // later; when sharing, it closes at once.
                if (isSave) {
                    process_name.setText("已保存");
                    Util.getHandler(mContext).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            CustomDialog.dissmissDialog(savePicDialog.getDialog());

                        }
                    }, 1200);
                } else {
                    CustomDialog.dissmissDialog(savePicDialog.getDialog());
                }
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (savePicDialog == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.process_dialog, null);
                process_name = (TextView) view.findViewById(R.id.process_name);
                if (isSave) {
                    process_name.setText("正在保存");
                } else {
                    process_name.setText(R.string.picture_synthesis);
                }
                savePicDialog = new CustomDialog(mContext, view);
            } else {
                if (isSave) {
                    process_name.setText("正在保存");
                } else {
                    process_name.setText(R.string.picture_synthesis);
                }
            }
            savePicDialog.showOfProgressView();
        }
    }

    /**
     * Serves the prebuilt page views from the shared list without inflating anything, and records
     * the primary page so the activity's actions know where to draw.
     */
    public class SimplePagerAdapter extends PagerAdapter {

        List<View> views;
        View currentView;

        public SimplePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are returned by instantiateItem as the views themselves, so identity
            // comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Updated each time the pager settles on a primary page; it stays null until the first
            // layout pass.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }

        public void remove(int position) {
            // Skips null entries only; a position outside the list still throws.
            if (views.get(position) != null) {
                views.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so after a removal the pager drops all its pages and
            // reattaches them at their new positions.
            return POSITION_NONE;
        }
    }

}
