/*
 * Bundle key names for opening the camera and image-picker pages; each value equals its field
 * name, so sender and receiver must use the same strings.
 */
package com.zenbefen.android.factory.constants;

/**
 * 打开拍照、选图页面时参数的键
 */
public class CameraConfig {
    /** 最多选几张 */
    public static final String camera_image_max_num = "camera_image_max_num";
    /** 选好后把所选项回调给调用方 */
    public static final String camera_is_callback_item = "camera_is_callback_item";
    public static final String camera_show_picture = "camera_show_picture";
    public static final String camera_show_video = "camera_show_video";
    public static final String camera_show_audio = "camera_show_audio";
    /** 打开时选中的页（0 拍照） */
    public static final String camera_default_selected = "camera_default_selected";
    public static final String camera_with_filter = "camera_with_filter";
}
