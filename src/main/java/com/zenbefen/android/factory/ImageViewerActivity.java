/*
 * Shows a swipeable full-screen gallery of image URLs or local paths passed in the launch bundle,
 * with one zoomable PhotoView per page. For each page the adapter derives an extension.
 * loadImgWithProgress then either reads a local path directly, reuses a cached copy named by the
 * URL's md5, or downloads the image with progress before initFile displays it. The fields urls,
 * downloadUrl and isLongPic and the single save icon are shared by all pages: the page listener
 * keeps downloadUrl on the selected page, while each loaded page reconfigures the save icon. A
 * long press tries to read a QR code from the shown bitmap, and tapping a page closes the screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.views.ProgressView;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.security.EncodeUtils;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;
import com.zenbefen.android.widget.fimg.zoom.PhotoViewAttacher;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageViewerActivity extends BaseSimpleActivity {
    private MyViewPager viewpager;
    private TextView tv_index;
    /**
     * Sources for the pages. If onCreate does not finish early, this holds either the bundle array
     * or just the single url.
     */
    private String[] urls;
    private Animation animation;
    private boolean noWifiShowPic;
    /**
     * URL of the currently selected page, passed to download() when the save icon is clicked.
     */
    private String downloadUrl;
    private View image_viewer_layout;
    private String url;
    /**
     * Set by each initFile call from the decoded image height, and read only inside that same call
     * to choose between the local file and the network URL.
     */
    private boolean isLongPic;
    /**
     * The string "0" hides the save icon; any other value, null included, shows it.
     */
    private String needSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A non-empty urls array takes precedence over the single url extra, which is used only
        // when the array is absent or empty; with neither, the screen closes at once.
        urls = (String[]) bundle.getSerializable("urls");
        int position = bundle.getInt("position", 0);
        url = bundle.getString("url");
        if (urls == null || urls.length == 0) {
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            urls = new String[]{url};
        }
        needSave = bundle.getString("needSave");
        // If this ends up false, uncached network images are not downloaded: loadImgWithProgress
        // only hides their spinner.
        noWifiShowPic = bundle.getBoolean("noWifiShowPic", false);

        //仅在无WiFi且开启无图模式时使用传入的设置
        if (!Util.isWifiActive(mContext) && Variable.NO_WIFI_NO_PIC)
            noWifiShowPic = noWifiShowPic;
        else
            noWifiShowPic = true;

        image_viewer_layout = LayoutInflater.from(this).inflate(R.layout.image_viewer_layout, null);
        setContentView(image_viewer_layout, false);
        viewpager = (MyViewPager) findViewById(R.id.viewpager);
        tv_index = (TextView) findViewById(R.id.tv_index);
        animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        viewpager.setAdapter(new MyPhotoAdapter());
        viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Shown one-based: selecting index 2 of 5 gives "3/5".
                tv_index.setText((position + 1) + "/" + urls.length);
                try {
                    // downloadUrl always tracks the selected page. The save button uses it, so it
                    // saves the current page, not the page whose item view set the listener.
                    downloadUrl = urls[position];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Set directly so the label and the save target are correct even when no page-selected
        // callback arrives, as when position is 0 and already current.
        tv_index.setText((position + 1) + "/" + urls.length);
        // position must be a valid index into urls; it is read here without a bound check.
        downloadUrl = urls[position];

        viewpager.setCurrentItem(position);
    }

    @Override
    public void left2Right() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the inherited action bar and makes it transparent so the image fills the window.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
    }

    /**
     * Shared by the root layout of every page, so a tap on the area around a photo closes the
     * viewer.
     */
    private View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //点击关闭弹窗
            finish();
        }
    };

    public class MyPhotoAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as removed on a data-set change and
            // rebuild it through instantiateItem.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Zero when urls was never filled, as happens when onCreate finishes early.
            return urls == null ? 0 : urls.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            LogUtil.d("url:" + urls[position]);
            // Prefixing "" turns a null entry into the text "null", which then takes the
            // local-path branch of loadImgWithProgress.
            String u = "" + urls[position];
            String p = u.contains("?") ? u.substring(0, u.lastIndexOf("?")) : u;
            String picType = p.substring(p.lastIndexOf(".") + 1);
            picType = isPicture(picType) ? picType : "jpeg";
            RelativeLayout layout = (RelativeLayout) mLayoutInflater.inflate(R.layout.image_viewer_item, null);
            layout.setOnClickListener(onclickListener);
            final ProgressView progressView = (ProgressView) layout.findViewById(R.id.progressView);
            final PhotoView image_viewer_img = (PhotoView) layout.findViewById(R.id.image_viewer_img);
            // The save icon belongs to the activity layout, not to the page, so every instantiated
            // page reconfigures this same view.
            final ImageView save = (ImageView) image_viewer_layout.findViewById(R.id.image_viewer_save_iv);

            progressView.setMax(100);
            // Loading starts before the page is added to the pager; for local or cached images,
            // initFile runs directly from this call.
            loadImgWithProgress(u, picType, progressView, image_viewer_img, save);
            ((ViewPager) container).addView(layout, 0);
            //设置最大缩放是原有的8倍
            image_viewer_img.setMaxScale(8);
            //设置中间缩放比例
            image_viewer_img.setMidScale(3);
            image_viewer_img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // The cast fails for any drawable that is not a BitmapDrawable; the catch
                        // below then ends the long press unconsumed.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) ((PhotoView) image_viewer_img).getDrawable();
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        // One int per pixel: a 1080×1920 image needs 2,073,600 ints.
                        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                        //从Bitmap中获取像素数组
                        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                                bitmap.getWidth(), bitmap.getHeight());
                        Class aClass = ReflectUtil.getClass("com.google.zxing.RGBLuminanceSource");
                        // Skips scanning if ReflectUtil cannot find the ZXing class.
                        if (aClass == null) return false;
                        RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
                        // decode returns null when no QR code is found or it cannot be read; the
                        // long press then stays unconsumed.
                        final String result = decode(binaryBitmap);
                        if (result == null) {
                            return false;
                        } else {
                            DialogUtil.showCustomDialog(mContext,
                                    true,
                                    "",
                                    getString(R.string.identification_qr_code),
                                    getString(R.string.dialog_confirm), new DialogUtil.OnDialogClickListener() {
                                        @Override
                                        public void onClick() {
                                            // Confirming passes the decoded text to Go2Util.goTo.
                                            Go2Util.goTo(mContext, "", result, "", null);
                                        }
                                    }, getString(R.string.cancel),
                                    null
                            );

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Always false, so the long press is never reported as consumed, even after
                    // the dialog is shown.
                    return false;
                }
            });
            return layout;
        }

        /**
         * Scans for QR codes only, with UTF-8 text and the TRY_HARDER hint. Returns the decoded
         * text, or null when ZXing reports a not-found, checksum or format error.
         */
        private String decode(BinaryBitmap binaryBitmap) {
            String result = null;
            try {
                Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
                hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
                com.google.zxing.Reader reader = new QRCodeReader();
                Result hellokittyResult = reader.decode(binaryBitmap, hints);
                result = hellokittyResult.getText();
            } catch (NotFoundException | ChecksumException | FormatException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager keeps no adapter state; pages are rebuilt from urls.
            return null;
        }
    }

    public void loadImgWithProgress(String url, String picType, final ProgressView progressView, final PhotoView image_viewer_img, final ImageView image_viewer_save_iv) {
        final String downUrl = url;
        if (!TextUtils.isEmpty(downUrl) && !downUrl.startsWith("http://") && !downUrl.startsWith("https://")) {
            initFile(picType, downUrl, downUrl, image_viewer_img, progressView, image_viewer_save_iv);
            return;
        }
        try {
            final String loadPath = Variable.FILE_PATH + mContext.getPackageName() + "/";
            File loadPathFile = new File(loadPath);
            if (!loadPathFile.exists()) {
                loadPathFile.mkdirs();
            }
            // The cache name hashes the full URL including any query, so URLs that differ only in
            // their query get separate cached files; download() hashes the URL without its query,
            // so gallery names differ from cache names.
            final File photoSaveFile = new File(loadPath, EncodeUtils.md5(downUrl) + "." + picType);
            if (photoSaveFile.exists()) {
                initFile(picType, photoSaveFile.getPath(), downUrl, image_viewer_img, progressView, image_viewer_save_iv);
            } else {
                if (noWifiShowPic) {
                    DataRequestUtil.getInstance(mContext).downLoad(downUrl, loadPath, EncodeUtils.md5(downUrl) + "." + picType, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File imgFile) {
                            initFile(picType, imgFile.getPath(), downUrl, image_viewer_img, progressView, image_viewer_save_iv);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorMsg) {
                            // A failed download can leave a partial file. It is removed so that
                            // initFile finds no file and loads the network URL instead.
                            final File photoSaveFile = new File(loadPath, EncodeUtils.md5(downUrl) + "." + picType);
                            if (photoSaveFile.exists()) {
                                photoSaveFile.delete();
                            }
                            initFile(picType, photoSaveFile.getPath(), downUrl, image_viewer_img, progressView, image_viewer_save_iv);
                        }
                    }, new HGLNet.ProgressResponseListener() {
                        @Override
                        public void progressResponse(int progress) {
                            // Progress goes straight into a view whose maximum was set to 100.
                            progressView.setProgress(progress);
                        }
                    });
                } else {
                    // When pictures are not allowed, the page shows no image and no spinner, and
                    // initFile never runs, so this page does not set up the save icon.
                    progressView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            showToast(Util.getString(R.string.download_fail), 101);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the image and wires the shared save icon and tap-to-close for this page. The bitmap is
     * decoded only to measure it: an image taller than Variable.HEIGHT counts as long and is
     * loaded from netUrl rather than the local file.
     */
    private void initFile(String picType, String path, String netUrl, final PhotoView image_viewer_img, final ProgressView progressView, final ImageView image_viewer_save_iv) {
        image_viewer_img.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        try {
            // A file that cannot be decoded gives null; the resulting exception is caught, and
            // isLongPic keeps whatever value the previous call left.
            Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            if (bitmap.getWidth() < 300) {
                // A narrow image (under 300 px wide) switches the shared save icon, not the photo,
                // to CENTER_INSIDE.
                image_viewer_save_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            if (bitmap.getHeight() > Variable.HEIGHT) {
                isLongPic = true;
            } else {
                isLongPic = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        File photoSaveFile = new File(path);
        // fileSize returns true on every path, so the choice depends on whether the file exists
        // and the image is not long; a missing local path, such as after a failed download, falls
        // through to netUrl.
        if (photoSaveFile.exists() && fileSize(photoSaveFile) && !isLongPic) {
            ImageLoaderUtil.loadingImg(mContext, new File(path), image_viewer_img, ImageLoaderUtil.loading_400);
        } else {
            ImageLoaderUtil.loadingImg(mContext, netUrl, image_viewer_img, ImageLoaderUtil.loading_400);
        }
        if (TextUtils.equals("0", needSave)) {
            image_viewer_save_iv.setVisibility(View.GONE);
        } else {
            image_viewer_save_iv.setVisibility(View.VISIBLE);
        }
        // Each page replaces this listener with an equivalent one.
        image_viewer_save_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download(downloadUrl);
            }
        });

        image_viewer_img.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                //点击关闭弹窗
                finish();
            }
        });
    }

    /**
     * Saves into the gallery directory as md5(url without its query) plus the extension. An
     * existing file counts as success without downloading again.
     */
    private void download(String url) {
        try {
            // An empty url does nothing, with no toast.
            if (TextUtils.isEmpty(url)) return;
            String path = Util.getPicSavePath();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The suffix is taken after the last "." before any query, so a URL without an
            // extension yields an unrecognised suffix and falls back to "jpeg".
            String p = url.contains("?") ? url.substring(0, url.lastIndexOf("?")) : url;
            String suffix = p.substring(p.lastIndexOf(".") + 1);
            suffix = isPicture(suffix) ? suffix : "jpeg";
            final String finlename = EncodeUtils.md5(p) + "." + suffix;
            File saveFile = new File(path + finlename);
            if (saveFile.exists()) {
                showToast(Util.getString(R.string.download_sava_success), 102);
                // The gallery is refreshed even though no new file was written.
                Util.updateGallery(mContext, path + finlename);
            } else {
                // No progress listener is passed, so saving shows no progress, only a toast when
                // it ends.
                DataRequestUtil.getInstance(mContext).downLoad(url, path, finlename, new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        showToast(Util.getString(R.string.download_sava_success), 102);
                        Util.updateGallery(mContext, path + finlename);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        showToast(Util.getString(R.string.download_fail), 101);
                    }
                }, null);
            }
        } catch (Exception e) {
            // Exceptions thrown before or while starting the request end in the same failure
            // toast.
            e.printStackTrace();
            showToast(Util.getString(R.string.download_fail), 101);
        }
    }

    /**
     * Case-insensitive membership test against eleven extensions; null or empty input gives false.
     * It is static, and both page loading and saving use it.
     */
    public static boolean isPicture(String suffix) {
        String[] picsuffix = new String[]
                {
                        "bmp",//windows位图
                        "dib",//windows位图
                        "gif",//动画格式
                        "jfif",//JPEG文件交换格式
                        "jpe",//用于因特网上的JPEG格式
                        "jpeg",//用于因特网上的JPEG格式
                        "jpg",//用于因特网上的JPEG格式
                        "png",//用于因特网上的PNG格式
                        "tif",//标签图像文件格式
                        "tiff",//标签图像文件格式
                        "ico" //windows图标格式
                };
        for (int i = 0; i < picsuffix.length; i++) {
            if (!TextUtils.isEmpty(suffix) && picsuffix[i].equals(suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public boolean fileSize(File photoSaveFile) {
        try {
            // Every path returns true, including a null file and a file that cannot be opened; the
            // stream is opened only to log its available byte count divided by 1000.
            if (photoSaveFile == null) return true;
            try (FileInputStream fis = new FileInputStream(photoSaveFile)) {
                Log.e("SZH", "" + fis.available() / 1000);
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Both tap handlers close the screen through here, so the event with key
        // "jumpimageractivity" and value false is posted on each close through them.
        EventUtil.getInstance().post(sign, "jumpimageractivity", false);
    }
}
