/*
 * Builds one slider page: a full-size, centre-cropped image plus, depending on the configured
 * style, a dimmed overlay with date, line and title, a configurable title bar, or a bottom strip.
 * The constructors read the style, rounding flag and corner radius from module_data before
 * initView runs, so those fields must be set first. With the attribute constructor or null data
 * the style stays null and only a plain image is added. Callers fill the parts through the
 * getters, which return null for parts the style did not build.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SliderImageViewItem extends RelativeLayout{

	protected Context mContext;
	protected ImageView imageView;
	protected TextView titleView;
	protected View slider_suspend_view;
	protected TextView suspend_date;
	protected View suspend_line;
	protected TextView suspend_title;
	protected String sliderStyle;
	protected boolean contentShowCircularBead;//所有的样式均增加圆形展示
	protected int slider_item_image_corner;

	/**
	 * When false, rounding is never applied, even for styles 11 and 18.
	 */
	protected boolean user = true;//是否使用圆角及圆形

	protected Map<String,String> module_data;

	/**
	 * Inflation path: module_data stays null, so no style is read and only the plain image is
	 * added.
	 */
	public SliderImageViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	public SliderImageViewItem(Context context,Map<String,String> module_data) {
		super(context);
		this.mContext = context;
		this.module_data = module_data;
		if (module_data != null){
			// Defaults are style CompSliderStyle1, no circular display and a corner radius of 6.
			sliderStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
			contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/contentShowCircularBead", "0"));
			slider_item_image_corner = ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/slider_item_image_corner",6);
		}
		initView();
	}

	/**
	 * Same as the two-argument constructor, but sets user first, since initView reads it.
	 */
	public SliderImageViewItem(Context context,Map<String,String> module_data,boolean user) {
		super(context);
		this.mContext = context;
		this.user = user;
		this.module_data = module_data;
		if (module_data != null){
			sliderStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
			contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/contentShowCircularBead", "0"));
			slider_item_image_corner = ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/slider_item_image_corner",6);
		}
		initView();
	}

	protected void initView() {



		// Uses a rounded image when circular display is on or the style is 11 or 18, and user
		// allows it. The corner radius is the configured value passed through Util.toDip.
		if ((contentShowCircularBead || TextUtils.equals("CompSliderStyle11",sliderStyle) || TextUtils.equals("CompSliderStyle18",sliderStyle)) && user){
			imageView = new RoundedImageView(mContext,null);
			((RoundedImageView)imageView).setCornerRadius(Util.toDip(slider_item_image_corner));
		}else{
			imageView = new ImageView(mContext,null);
		}

		imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The params given to addView are the ones kept, replacing those set on the line above.
		addView(imageView,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		//样式2加载悬浮布局
		if (TextUtils.equals("CompSliderStyle2",sliderStyle)){

			// Style 2 darkens the image and floats a date, line and title block over it.
			findSuspendView();

		}else if (TextUtils.equals("CompSliderStyle11",sliderStyle) || TextUtils.equals("CompSliderStyle18",sliderStyle)
				|| TextUtils.equals("CompSliderStyle20",sliderStyle) || TextUtils.equals("CompSliderStyle21",sliderStyle)){

			// Styles 11, 18, 20 and 21 may add a title bar along the bottom.
			initSliderTitleView();

		}else if(TextUtils.equals("CompSliderStyle13",sliderStyle)){

			initSliderShadeView();

		}

	}

	/**
	 * Adds a 75 dp image strip, stretched to fit and pinned to the bottom centre. Its local
	 * imageView shadows the field, so getImageView still returns the main image.
	 */
	protected void initSliderShadeView(){

		//13阴影
		LayoutParams shadeViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(75));
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		shadeViewParams.addRule(CENTER_HORIZONTAL);
		shadeViewParams.addRule(ALIGN_PARENT_BOTTOM);
		LayoutParams layoutParams = shadeViewParams;
		addView(imageView,layoutParams);

	}

	protected void initSliderTitleView() {

		// The title bar appears only when title_show_status is true. Defaults are white text, 18
		// sp, a height of 45 passed through Util.toDip, and one line.
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/CompSlider/title_show_status","0"))){

			//标题
			int title_color = ConfigureUtils.getMultiColor(module_data,"attrs/CompSlider/title_textColor","#ffffff");
			int title_font_size = ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/title_font_size",18);
			int height = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data,"attrs/CompSlider/titleHeight",45));
			int title_max_line = ConfigureUtils.getMultiNum(module_data,"attrs/CompSlider/title_numLines",1);

			titleView = Util.getNewTextView(getContext());
			titleView.setTextColor(title_color);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,title_font_size);
			titleView.setMaxLines(title_max_line);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			// Full width at the configured height, pinned to the bottom of the page.
			LayoutParams titleViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
			titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			titleViewParams.addRule(RelativeLayout.BELOW,imageView.getId());
			addView(titleView,titleViewParams);

		}

	}

	protected void findSuspendView() {
		//2悬浮框
		View view = new View(mContext);
		// Black layer at alpha 76 of 255, about 30 percent, covering the whole image.
		view.setBackgroundColor(Color.parseColor("#000000"));
		view.getBackground().setAlpha(76);
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		LayoutInflater inflater = LayoutInflater.from(mContext);
		slider_suspend_view = inflater.inflate(R.layout.slider_suspend_view, null);
		suspend_date = (TextView) slider_suspend_view.findViewById(R.id.suspend_date);
		suspend_line = slider_suspend_view.findViewById(R.id.suspend_line);
		suspend_title = (TextView) slider_suspend_view.findViewById(R.id.suspend_title);
		suspend_date.getTextColors().withAlpha(178);
		// Separator line at alpha 178 of 255, about 70 percent.
		suspend_line.getBackground().setAlpha(178);
		LayoutParams sliderSuspendViewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		sliderSuspendViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		sliderSuspendViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The block sits 50 dp in from each side and 30 dp above the bottom, converted with
		// Util.dip2px.
		sliderSuspendViewParams.setMargins(Util.dip2px(50),0, Util.dip2px(50),Util.dip2px(30));
		addView(slider_suspend_view,sliderSuspendViewParams);

	}

	/**
	 * Never null after construction, since initView creates the image for every style.
	 */
	public ImageView getImageView() {
		return imageView;
	}

	public View getSlider_suspend_view() {
		return slider_suspend_view;
	}

	public TextView getSuspend_date() {
		return suspend_date;
	}

	public View getSuspend_line() {
		return suspend_line;
	}

	public TextView getSuspend_title() {
		return suspend_title;
	}

	public TextView getTitleView() {
		return titleView;
	}
}
