/*
 * Reads list-style settings for a grid card and turns a container width into per-cell sizes that
 * subclasses use to build and bind item views. The constructor does all the work. It parses the
 * card's "attrs/_listStyleSet" entry into listStyleSet, then resolves each text and click option
 * through ConfigureUtils using a cssid-prefixed key, a plain key and a trailing literal, and
 * finally computes itemWidth and imageHeight. The adapter methods serve gridList as it is; getView
 * is left to subclasses, which also set itemHeight and itemPar from these fields.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

public class CardGridBaseAdapter extends BaseAdapter {

	/**
	 * The constructor sets itemWidth and imageHeight; itemHeight stays 0 here and is filled in by
	 * subclasses.
	 */
	protected int imageHeight, itemWidth, itemHeight;

	/**
	 * Cell layout params; null until a subclass creates them from itemWidth and itemHeight.
	 */
	protected AbsListView.LayoutParams itemPar;
	protected float imageHeightAsWidthRatio;
	/**
	 * Card style id; it prefixes every settings key and picks colour literals, e.g. 22 switches
	 * the title and brief literals to "#ffffff".
	 */
	protected int cssid;
	/**
	 * Kept as a raw list so subclasses can cast elements to their own bean type.
	 */
	protected List gridList = null;

	protected Map<String, String> listStyleSet;

	/** CardData数据的列表项是否显示标题 */
	protected boolean showTitle;
	/** CardData数据的列表标题的颜色 */
	protected int titleFontColor;
	/** CardData数据的列表标题的行间距 */
	protected int titleLineDistance;
	/** CardData数据的列表标题的文字大小 */
	protected int titleFontSize;
	/** CardData数据的列表标题的行数 */
	protected int titleLineNum;
	/** CardData数据的列表标题是否居中 */
	protected boolean titleAlign;

	/** CardData数据的列表项是否显示简介 */
	protected boolean showBrief;
	/** CardData数据的列表简介的颜色 */
	protected int briefFontColor;
	/** CardData数据的列表简介的行间距 */
	protected int briefLineDistance;
	/** CardData数据的列表简介的文字大小 */
	protected int briefFontSize;
	/** CardData数据的列表简介的行数 */
	protected int briefLineNum;

	/** CardData数据的列表项显示点击数的图标，符号等 */
	protected int showClickImage;
	/** CardData数据的列表项是否显示点击数 */
	protected int showClick;

	/**
	 * column must be at least 1, since itemWidth uses integer division by it.
	 */
	public CardGridBaseAdapter(Map<String, String> allClickData, List gridList, int column, int width, int Horizontal,
	                           int cssid) {
		this.cssid = cssid;
		this.gridList = gridList;
		listStyleSet = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(allClickData, "attrs/_listStyleSet", ""));
		showTitle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/showTitle", "showTitle", "1"));
		// For cssid 22 both text colours fall back to white instead of black for the title or grey
		// for the brief.
		titleFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/titleFontColor", "titleFontColor", cssid == 22 ? "#ffffff" : "#000000");
		titleLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/titleLineDistance", "titleLineDistance", 4);
		titleFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/titleFontSize", "titleFontSize", 14);
		titleLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
				+ "/titleLineNum", "titleLineNum", 1);
		titleAlign = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/titleAlign", "titleAlign", "0"));
		showBrief = ConvertUtils.toBoolean(ConfigureUtils.getMultiValueByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/showBrief", "showBrief", "1"));
		briefFontColor = ConfigureUtils.getMultiColorByMain(listStyleSet, ConfigureUtils.config_map, cssid
				+ "/briefFontColor", "briefFontColor", cssid == 22 ? "#ffffff" : "#999999");
		briefLineDistance = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
				+ "/briefLineDistance", "briefLineDistance", 0);
		briefFontSize = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/briefFontSize", "briefFontSize", 12);
		briefLineNum = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map,
				cssid + "/briefLineNum", "briefLineNum", 1);
		showClickImage = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid
				+ "/showClickImage", "showClickImage", 1);
		showClick = ConfigureUtils.getMultiNumByMain(listStyleSet, ConfigureUtils.config_map, cssid + "/showClickNum",
				"showClickNum", 0);
		imageHeightAsWidthRatio = ConvertUtils.toFloat(ConfigureUtils.getMultiValueByMain(listStyleSet,
				ConfigureUtils.config_map, cssid + "/imageHeightAsWidthRatio", "imageHeightAsWidthRatio",
				"1.382608695652174"));

		// Removes the gaps between columns and splits the rest evenly, truncating: width 720,
		// Horizontal 10, column 2 gives (720 - 10) / 2 = 355, and width 721 gives 711 / 2 = 355 as
		// well.
		itemWidth = (width - Horizontal * (column - 1)) / column;

		// Divides the width by the ratio and truncates: 355 / 1.382608695652174 ≈ 256.8, so
		// imageHeight is 256.
		imageHeight = (int) (itemWidth / imageHeightAsWidthRatio);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return gridList != null ? gridList.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Only valid for 0 <= i < getCount(); a null list throws here.
		return gridList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an item's id changes if items before it are added or
		// removed.
		return i;
	}

	/**
	 * Subclasses override this to inflate and bind cells.
	 */
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		return null;
	}

}
