/*
 * Builds HTML fragments and javascript: URLs for a news-detail WebView, plus string replacements
 * that put the fragments into article content. Each media fragment gives its element an id and
 * name equal to the md5 of the media URL. It also shows a bundled placeholder image, with a
 * src_link to the local cache path from getCacheFileName. The later JavaScript snippets find
 * elements by that same md5 id, so they must be given the same raw URL that built the markup.
 * Values placed in HTML text pass through htmlText, and values placed inside single-quoted
 * JavaScript arguments pass through jsString. Every click handler calls a method on window.news.
 */
package com.zenbefen.android.factory.presenter;

import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CoreUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.util.ArrayList;

public class NewsDetailH5MarkUtil {
    public static final String TUJI_MARK = "tuji_";
    public static final String PIC_MARK = "pic_";
    public static final String LIVMEDIA_MARK = "livmedia_";
    public static final String VOTE_MARK = "vote_";

    //对应图片
    public static String getImgMark(String origin, String link, int imageCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("<span class=\"medias\">")
                .append("<img onclick=\"window.news.openImageUrl('")
                .append(jsString(origin))
                .append("',")
                .append(imageCount)
                .append(")\" class=\"medias-img\"")
                .append(" id=\"")
                .append(EncodeUtils.md5(origin))
                .append("\" ")
                .append(" name=\"")
                .append(EncodeUtils.md5(origin))

                .append("\" ")
                .append("src=\"file:///android_asset/default_pic.png\" ")
                .append("src_link=\"file://")
                .append(getCacheFileName(origin))
                .append("\" />")
                .append("</span>");
        // The link anchor is added only for a non-empty link. imageCount is written unquoted as
        // the second argument of openImageUrl.
        if (!TextUtils.isEmpty(link)) {
            builder.append("<a onclick=\"window.news.goToLink('")
                    .append(jsString(link))
                    .append("')\" class=\"articleLink\" style=\"display:block;text-align:center !important;color:rgb(23,27,239);\">")
                    .append(ResourceUtils.getString(R.string.news_detail_view_link))
                    .append("</a>");
        }
        return builder.toString();
    }

    //直播里面的图集
    public static String getTujiMark(String tuji_mark, String thumb, String title) {
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"medias\">")
                .append("<a onclick=\"window.news.openImageUrls('").append(jsString(thumb)).append("','")
                .append(jsString(tuji_mark)).append("')\"><img class=\"medias-img\" id=\"").append(EncodeUtils.md5(thumb))
                .append("\" name=\"").append(EncodeUtils.md5(thumb))
                .append("\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://").append(getCacheFileName(thumb))
                .append("\"/><img class=\"tuji\" src=\"file:///android_asset/img_set_flag.png\"/></a></div>")
                .append("<div class=\"livemedia-title\">").append(htmlText(title)).append("</div>");
        return builder.toString();
    }

    //语音
    public static String getAudioMark(String color, String audio, String title, String id, String length) {
        // The same openAudioUrl call, with identical arguments, is attached to three nested
        // elements, so a click anywhere on the audio bar triggers it. The color is HTML-encoded
        // before going into the inline style.
        StringBuilder builder = new StringBuilder();
        builder.append("<div class=\"voice mb15\" style='background-color:")
                .append(htmlText(color)).append("' id=\"")
                .append(EncodeUtils.md5(audio))
                .append("\" name=\"")
                .append(EncodeUtils.md5(audio))
                .append("\"><a class=\"voice-img\"")
                .append(" onclick=\"window.news.openAudioUrl('").append(jsString(id)).append("','").append(jsString(audio)).append("','").append(jsString(title)).append("','").append(jsString(length))
                .append("')\"></a>")
                .append("<div class=\"hg-flex voice-box\" onclick=\"window.news.openAudioUrl('").append(jsString(id)).append("','").append(jsString(audio)).append("','").append(jsString(title)).append("','").append(jsString(length))
                .append("')\"><span class=\"voice-box-img\"")
                .append(" onclick=\"window.news.openAudioUrl('").append(jsString(id)).append("','").append(jsString(audio)).append("','").append(jsString(title)).append("','").append(jsString(length))
                .append("')\"><img src=\"file:///android_asset/audio_on.png\" /> ")
                .append("</span><span  class=\"play-voice  hg-flex-one  overhidden\" style=\"color:white\">").append(htmlText(title))
                .append("</span><span  class=\"play-time\" style=\"color:white\">").append(htmlText(length)).append("</span></div></div>");

        return builder.toString();
    }

    //视频
    public static String getVideoMark(String id, Float ratio, String url, String title, String image) {
        StringBuilder builder = new StringBuilder();
        String widthStr = "";
        // Worked example: with WIDTH 1080 and 24dp equal to 72px at density 3, width is 1008. A
        // ratio of 0.5625 then gives height 567. Dividing by DESITY gives CSS sizes of about 336
        // by 189.
        int width = Variable.WIDTH - SizeUtils.dp2px(24.0F);
        try {
            // A null ratio throws during unboxing and is caught, leaving widthStr empty, so the
            // image gets no explicit size.
            if (ratio > 0) {
                int height = (int) (ratio * width);
                widthStr = "width=\"" + (float) width / Variable.DESITY + "\" height=\"" + height / Variable.DESITY + "\"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append("<div class=\"medias video-desc\">")
                .append("<a onclick=\"window.news.openVideoUrl('")
                .append(jsString(id)).append("','").append(jsString(url)).append("','").append(jsString(title))
                .append("')\"><img class=\"medias-img\" ")
                .append(widthStr)
                .append(" id=\"")
                .append(EncodeUtils.md5(url))
                .append("\" name=\"")
                .append(EncodeUtils.md5(url))
                .append("\" src=\"file:///android_asset/default_pic.png\" src_link=\"file://").append(getCacheFileName(url))
                .append("\"/><img class=\"play ximg\" src=\"file:///android_asset/video_set_flag.png\"/></a></div>");
        return builder.toString();
    }

    //投票
    public static String getVoteMark(String type, String name, String brief, String id, ArrayList<String> items) {
        StringBuilder builder = new StringBuilder();
        // Only brief is defaulted to an empty string. A null type or name becomes null from
        // htmlText and is appended as the text "null".
        brief = TextUtils.isEmpty(brief) ? "" : brief;
        builder.append("<div class=\"votes\">")
                .append("<span class=\"votetype\" style=\"margin-right:5px;\">")
                .append(htmlText(type))
                .append("</span>")
                .append(htmlText(name))
                .append("<br /><p style=\"font-size:14px;line-height:18px;\">")
                .append(htmlText(brief))
                .append("</p>")
                .append("<ul class=\"decimal\">");

        // items must not be null. Each entry becomes one list item in the given order.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            builder.append("<li>").append(htmlText(items.get(i))).append("</li>");
        }
        builder.append("<div class=\"btns\">")
                .append("<a class=\"votebutton\" style=\"margin-right:10px;\" type=\"button\" ")
                .append("onclick=\"window.news.multivotesubmit('")
                .append(jsString(id))
                .append("')\">")
                .append(ResourceUtils.getString(R.string.news_detail_view))
                .append("</a>")
                .append("<a class=\"votebutton\" type=\"button\" onclick=\"window.news.submitVote('")
                .append(jsString(id))
                .append("')\">")
                .append(ResourceUtils.getString(R.string.news_detail_vote))
                .append("</a>")
                .append("</div>")
                .append("</div>");
        return builder.toString();
    }

    //图片替换
    public static String replaceImgMark(String content, int count, String value) {
        // Matches the hidden placeholder div exactly, including its style attribute, and replaces
        // every occurrence. For example, count 3 matches m2o_mark="pic_3".
        content = content.replace("<div m2o_mark=\"" + PIC_MARK + count + "\" style=\"display:none\"></div>", value);
        return content;
    }

    //其他标签替换（图集，语音，视频，投票）
    public static String replaceOtherMark(String content, String url, String value) {
        // Unlike replaceImgMark, no prefix is added here, so the caller passes the complete mark
        // value.
        content = content.replace("<div m2o_mark=\"" + url + "\" style=\"display:none\"></div>", value);
        return content;
    }

    //超链接a标签处理
    public static String replaceHrefMark(String content, String href) {
        // The href is HTML-decoded before being escaped into JavaScript, but the raw href is the
        // one matched in the content, so entities such as &amp; still match.
        String linkValue = href == null ? null : Html.fromHtml(href).toString();
        // Every matching href attribute is replaced by an onclick handler, which removes the
        // WebView's default navigation for that link.
        content = content.replace("href=\"" + href + "\"", ("onclick=\"window.news.goToLink('" + jsString(linkValue) + "')\" style=\"color:rgb(79, 148, 205)\""));
        return content;
    }

    // 视频预览图JavaScript
    public static String getJSOfVideoPosition(String md5, String url, String title) {
        // The md5 argument is hashed again here, so callers pass the raw video URL used in
        // getVideoMark. The rectangle reports the position relative to the viewport.
        String js = "javascript:(function f(){ var imgs = document.getElementById('" + EncodeUtils.md5(md5) + "');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+r.top+','+r.width+','" +
                "+r.height+''); window.news.getPosition(retVal.join(';'),'" + jsString(url) + "','" + jsString(title) + "'); })()";
        return js;
    }

    //语音JavaScript
    public static String getJSOfAudioPosition(String md5, String url) {
        // Unlike the video version, document.body.scrollTop is added to the top, so the y value is
        // relative to the page.
        String js = "javascript:(function f(){ var imgs = document.getElementById('" + EncodeUtils.md5(md5) + "');" +
                "var retVal = []; var r = imgs.getBoundingClientRect(); retVal.push(''+r.left+','+(r.top+document.body.scrollTop)+','+r.width+','" +
                "+r.height+''); window.news.getAudioPosition(retVal.join(';'),'" + jsString(url) + "'); })()";
        return js;
    }

    private static String htmlText(String value) {
        // A null value stays null and is appended by the caller's StringBuilder as "null".
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    private static String jsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c < 0x20 || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //加载失败重新加载
    public static String getJSOfReloadImg(String md5) {
        // Resets the element found by md5 of the raw URL to the bundled placeholder image.
        String js = "javascript:(function(){ var obj = document.getElementById('" + EncodeUtils.md5(md5) + "'); "
                + " obj.setAttribute(\"src\",'file:///android_asset/default_pic.png');" + " })()";
        return js;
    }

    /**
     * 获得缓存文件名
     */
    public static String getCacheFileName(String imgUrl) {
        //缓存文件名
        String fileName = "";
        if (TextUtils.isEmpty(imgUrl)) {
            return fileName;
        }
        // This external-storage path is computed on every call but used only when storage is
        // mounted. Both branches end with the same md5 file name, so the hashed name stays the
        // same and only the directory differs.
        String cacheDir = StorageUtils.getPath(CoreUtils.getContext()) + EncodeUtils.md5(imgUrl);
        // Without mounted external storage the path is the hashed file name inside the internal
        // cache directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = CoreUtils.getContext().getCacheDir().getPath();
            fileName = path + "/" + EncodeUtils.md5(imgUrl);
        } else {
            fileName = cacheDir;
        }
        return fileName;
    }
}
