/*
 * Adds a device-width viewport meta tag to HTML that has none, so the page is laid out at screen
 * width.
 */
package com.zenbefen.android.factory.util.ui;

/**
 * 网页内容的适配。
 */
public class WebViewUtil {
    private static final String VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">";

    /**
     * 页面没有 viewport 时补上，使页面按屏幕宽度排版
     */
    public static String autoAdaptWithViewport(String html) {
        // A viewport in either quote style counts as present, and null comes back unchanged.
        if (html == null || html.contains("name=\"viewport\"") || html.contains("name='viewport'")) {
            return html;
        }
        int head = html.indexOf("<head>");
        if (head >= 0) {
            // 6 is the length of "<head>", so the tag goes right after it. For
            // "<html><head><title>", head is 6 and the tag is inserted at index 12. Only an exact
            // lowercase "<head>" is found; otherwise the tag goes in front of the page.
            return html.substring(0, head + 6) + VIEWPORT + html.substring(head + 6);
        }
        return VIEWPORT + html;
    }
}
