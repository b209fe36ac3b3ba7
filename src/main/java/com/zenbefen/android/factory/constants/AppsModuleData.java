/*
 * Defines string constants whose values are the prefix "attrs/" followed by a camel-case key, so
 * other code can use these attribute paths by name rather than repeating the literals.
 */
package com.zenbefen.android.factory.constants;

/**
 * Subclassing ModuleData lets these keys be reached through this class along with any static
 * members ModuleData declares.
 */
public class AppsModuleData extends ModuleData {
	public static final String showModuleSort = "attrs/showModuleSort";
	public static final String titleMarginBottom = "attrs/titleMarginBottom";
	public static final String imageMarginTop = "attrs/imageMarginTop";
	public static final String showModuleCustomization = "attrs/showModuleCustomization";
	public static final String imageWithImageMargin = "attrs/imageWithImageMargin";
	public static final String imageWithWindowMargin = "attrs/imageWithWindowMargin";
	public static final String appModelListNumberOfLines = "attrs/appModelListNumberOfLines";
	public static final String moduleIconPercent = "attrs/moduleIconPercent";
	/**
	 * This identifier is upper snake case, unlike its neighbours, but its value still uses the
	 * camel-case form after the prefix.
	 */
	public static final String COLUMN_TITLE_COLOR = "attrs/columnTitleColor";
	public static final String showModelListColumnTitle = "attrs/showModelListColumnTitle";
	public static final String itemVerticalSpace = "attrs/itemVerticalSpace";
	public static final String moduleIconHeightPercent = "attrs/moduleIconHeightPercent";
	public static final String modelListColumnHeight = "attrs/modelListColumnHeight";

}
