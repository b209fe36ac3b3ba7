package com.zenbefen.android.factory.bean;

/**
 * Field mapping used by the contribution list.
 */
public class ViewDataMapping {
}
