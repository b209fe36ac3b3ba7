/*
 * Custom RelativeLayout that inflates a weather card, fills it from a WeatherStye1Bean and lets
 * the user share a screenshot. Construction inflates the layout, loads the display typeface and
 * binds each child view. setData then writes current conditions, an air-quality badge, publish
 * time, dates and the today and tomorrow forecasts, and wires the share button. Tapping share runs
 * an AsyncTask that saves a screenshot of the fragment's activity off the UI thread, then opens
 * the share screen with the file path. setData must run before sharing, since it supplies the
 * fragment and the share sign the task uses.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MyProgressDialog;
import com.zenbefen.android.factory.ModWeatherStyle1PagerFragment;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.DateLunarUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenShotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WeatherBaseView extends RelativeLayout{
    private Context mContext;

    private Typeface typeface;

    private RelativeLayout weatherBottomLayout;
    private TextView weatherTodayTemp;
    private TextView weatherTodayStatus;
    private ImageView weatherTodayImg;
    private TextView weatherTomorrowTemp;
    private TextView weatherTomorrowStatus;
    private ImageView weatherTomorrowImg;
    private TextView weatherWind;
    private TextView weatherRain;
    private TextView weatherQuality;
    private TextView weatherPublishTime;
    private LinearLayout weatherTempLayout;
    private TextView weatherTemp;
    private TextView weatherStatus;
    private LinearLayout weatherVoiceLayout;
    private TextView weatherVoiceHost;
    private TextView weatherVoiceMessage;
    private TextView weatherVoiceChange;
    private TextView weatherDate;
    private TextView weatherWeek;
    private TextView weatherDate2;
    private ImageView weatherVoiceImg;
    private ImageView weatherAd1;
    private ImageView weatherShareImg;
    /**
     * Holds setData's downImage argument, which becomes the second argument to
     * Go2Util.goShareActivity when sharing.
     */
    private String sign;
    /**
     * Fragment whose activity is captured in the screenshot. Only setData assigns it.
     */
    private ModWeatherStyle1PagerFragment fragment;

    public WeatherBaseView(Context context) {
        super(context);
        initView(context);
    }

    public WeatherBaseView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this, so it runs once per instance. The layout is inflated with a
     * null parent and then added, making it a single child of this layout.
     */
    public void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_weather_base, null);
        this.mContext = context;
        addView(view);

        // The typeface must exist before assignViews, which applies it to the current temperature
        // text. It is loaded from assets again on every construction.
        typeface = Typeface.createFromAsset(context.getAssets(), "Helvetica_Neue_UltraLight.ttf");
        assignViews(view);
    }

    private void assignViews(View view){
        weatherAd1 = (ImageView) view.findViewById(R.id.weather_ad_1);
        weatherBottomLayout = (RelativeLayout) view.findViewById(R.id.weather_bottom_layout);
        weatherTodayTemp = (TextView) view.findViewById(R.id.weather_today_temp);
        weatherTodayStatus = (TextView) view.findViewById(R.id.weather_today_status);
        weatherTodayImg = (ImageView) view.findViewById(R.id.weather_today_img);
        weatherTomorrowTemp = (TextView) view.findViewById(R.id.weather_tomorrow_temp);
        weatherTomorrowStatus = (TextView) view.findViewById(R.id.weather_tomorrow_status);
        weatherTomorrowImg = (ImageView) view.findViewById(R.id.weather_tomorrow_img);
        weatherWind = (TextView) view.findViewById(R.id.weather_wind);
        weatherRain = (TextView) view.findViewById(R.id.weather_rain);
        weatherQuality = (TextView) view.findViewById(R.id.weather_quality);
        weatherPublishTime = (TextView) view.findViewById(R.id.weather_publish_time);
        weatherTempLayout = (LinearLayout) view.findViewById(R.id.weather_temp_layout);
        weatherTemp = (TextView) view.findViewById(R.id.weather_temp);
        weatherStatus = (TextView) view.findViewById(R.id.weather_status);
        weatherVoiceImg = (ImageView) view.findViewById(R.id.weather_voice_img);
        weatherShareImg = (ImageView) view.findViewById(R.id.weather_share_img);
        weatherVoiceLayout = (LinearLayout) view.findViewById(R.id.weather_voice_layout);
        weatherVoiceHost = (TextView) view.findViewById(R.id.weather_voice_host);
        weatherVoiceMessage = (TextView) view.findViewById(R.id.weather_voice_message);
        weatherVoiceChange = (TextView) view.findViewById(R.id.weather_voice_change);
        weatherDate = (TextView) view.findViewById(R.id.weather_date);
        weatherWeek = (TextView) view.findViewById(R.id.weather_week);
        weatherDate2 = (TextView) view.findViewById(R.id.weather_date2);
        weatherTemp.setTypeface(typeface);

        // The ad image spans Variable.WIDTH, because the DESITY term is multiplied by zero, and
        // its height is 0.374 times that width. For a width of 1080 the height is (int) 403.92 =
        // 403.
        RelativeLayout.LayoutParams linearParams =
                new RelativeLayout.LayoutParams((int)(Variable.WIDTH - Variable.DESITY * 0), (int)((Variable.WIDTH - Variable.DESITY * 0)*0.374f));
        weatherAd1.setLayoutParams(linearParams);
    }

    /**
     * A null bean returns at once and leaves whatever the view showed before. downImage becomes
     * the share sign, and an isAppear of "1" reveals the voice icon and layout.
     */
    public void setData(final WeatherStye1Bean bean, ModWeatherStyle1PagerFragment modWeatherStyle1PagerFragment ,String downImage, String isAppear){
        if (bean == null){
            return;
        }
        this.fragment = modWeatherStyle1PagerFragment;
        this.sign = downImage;
        Util.setText(weatherTemp, bean.getNow_tmp());
        Util.setText(weatherWind, bean.getNow_sc() + Util.getString(R.string.weather_wind_unit));
        // When the quality text is empty, the badge keeps its previous visibility and background.
        // Bands by AQI are: below 51, 51 to 100, 101 to 150, 151 to 200, 201 to 300, and above
        // 300. For example, an AQI of 120 fails the first two checks and gets the 150 background.
        if (!TextUtils.isEmpty(bean.getQlty())){
            Util.setVisibility(weatherQuality, View.VISIBLE);
            weatherQuality.setText(bean.getQlty());
            int aqi = ConvertUtils.toInt(bean.getAqi());
            if (aqi < 51){
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_50));
            }else if (aqi < 101){
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_100));
            }else if (aqi < 151){
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_150));
            }else if (aqi < 201){
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_200));
            }else if (aqi < 301){
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_300));
            }else{
                weatherQuality.setBackground(getResources().getDrawable(R.drawable.weather_quality_bg_500));
            }
        }

        // The update timestamp is in seconds, hence the multiplication by 1000; a non-numeric
        // value makes Long.parseLong throw NumberFormatException. The formatters use the default
        // locale and time zone, so "EEEE" gives a localized full weekday name.
        long now_ts = Long.parseLong(bean.getUpdate_timestamp());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat formatter3 = new SimpleDateFormat("EEEE");
        java.util.Date date = new Date(now_ts*1000);
        Util.setText(weatherPublishTime, mContext.getString(R.string.weather_publish_time, formatter.format(date)));
        Util.setText(weatherDate, formatter2.format(date));
        Util.setText(weatherRain, bean.getHum() + "%");
        // The lunar date comes from DateLunarUtil.getNongLi, not from the bean's timestamp.
        Util.setText(weatherDate2, DateLunarUtil.getNongLi());
        Util.setText(weatherWeek, formatter3.format(date));

        final WeatherDayBean weatherDayBean1;
        WeatherDayBean weatherDayBean2;
        // Entry 0 fills the today row and entry 1 the tomorrow row, so the daily list needs at
        // least two entries.
        weatherDayBean1 = bean.getDailyBean().get(0);
        weatherDayBean2 = bean.getDailyBean().get(1);

        Util.setText(weatherStatus, bean.getTxt());

        // A minimum of 3 and maximum of 12 show as "3/12℃".
        Util.setText(weatherTodayTemp, weatherDayBean1.getTmpMin() + "/" + weatherDayBean1.getTmpMax() + "℃");
        Util.setText(weatherTodayStatus, weatherDayBean1.getTxt_d());

        Util.setText(weatherTomorrowTemp, weatherDayBean2.getTmpMin() + "/" + weatherDayBean2.getTmpMax() + "℃");
        Util.setText(weatherTomorrowStatus, weatherDayBean2.getTxt_d());

        // Each icon loads into a 30dp target with the default weather icon as placeholder, and the
        // icon's own width and height are passed along.
        HashMap<String, String> load_param_today = ImageLoaderUtil.setImageLoadMap(weatherDayBean1.getIcon_d().getUrl(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), weatherDayBean1.getIcon_d().getWidth(), weatherDayBean1.getIcon_d().getHeight());
        ImageLoaderUtil.loadingImg(mContext, weatherTodayImg, load_param_today, null);
        HashMap<String, String> load_param_tomorrow = ImageLoaderUtil.setImageLoadMap(weatherDayBean2.getIcon_d().getUrl(), R.drawable.weather_default_icon, false, true, Util.toDip(30), Util.toDip(30), weatherDayBean2.getIcon_d().getWidth(), weatherDayBean2.getIcon_d().getHeight());
        ImageLoaderUtil.loadingImg(mContext, weatherTomorrowImg, load_param_tomorrow, null);

        // The listener is set on every setData call, replacing any earlier one.
        weatherShareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(bean);
            }
        });
        // Only the exact value "1" shows these views. Any other value leaves them as they were,
        // since nothing here hides them.
        if (TextUtils.equals("1",isAppear)){
            Util.setVisibility(weatherVoiceImg,VISIBLE);
            Util.setVisibility(weatherVoiceLayout,VISIBLE);
        }
    }

    private void goShare(WeatherStye1Bean bean){
        ScreenShot2ShareTask screenShot2ShareTask = new ScreenShot2ShareTask();
        screenShot2ShareTask.execute();
    }

    /**
     * The screenshot and file write run on a background thread. The progress dialog in
     * onPreExecute and the share launch in onPostExecute run on the UI thread before and after it.
     */
    private class ScreenShot2ShareTask extends AsyncTask<String, Void, String> {
        private String screenShotPath;
        private Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new MyProgressDialog(mContext,
                    R.style.CommunityDialogStyle, false);
            // The dialog can be dismissed with back, but that does not stop the task.
            // onPostExecute still opens sharing once the path is set.
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // 关闭dialog
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            // screenShotPath is written in doInBackground and read here. AsyncTask makes the
            // background thread's writes visible to onPostExecute.
            if (!TextUtils.isEmpty(screenShotPath)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("pic_path", screenShotPath);
                mBundle.putString("wx_share_is_bitmap", "1");
                Go2Util.goShareActivity(mContext, sign,
                        mBundle, null);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The directory is created first so savePic has somewhere to write. The file name is
            // the current time in milliseconds plus ".png", appended to StorageUtils.getPath with
            // no separator added.
            File f = new File(StorageUtils.getPath(mContext));
            if (!f.exists()) {
                f.mkdirs();
            }
            screenShotPath = StorageUtils.getPath(mContext)
                    + System.currentTimeMillis() + ".png";
            // The capture covers the whole activity of the fragment set by setData, not only this
            // view.
            Bitmap bitmap = ScreenShotUtil.takeScreenShot(fragment.getActivity());
            ScreenShotUtil.savePic(bitmap,
                    screenShotPath);
            return screenShotPath;
        }
    }
}
