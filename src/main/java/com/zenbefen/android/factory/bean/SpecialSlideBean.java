package com.zenbefen.android.factory.bean;

/**
 * Slide (head) part of a special topic.
 */
public class SpecialSlideBean {
}
