/*
 * Turns a news item's HTML body into the text a web view loads, and drives image loading for it.
 * handlerHtmlThread submits one task to ThreadPoolUtil. That task removes link wrappers around
 * picture marks, rewrites links and swaps numbered picture marks for image markup. It then swaps
 * gallery, audio/video and vote marks using the item's material JSON and hands the result to the
 * view. The task fills materialArray and showImgList, which startLoadImg later gives to
 * NewsDetailMediaUtil, so startLoadImg depends on that task having run; loader callbacks go to the
 * view unchanged.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.INewsDetailView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class NewsDetailPresenterHelper {


    private INewsDetailView mNewsDetailView;

    private NewsDetailMediaUtil mediaUtil;

    public NewsDetailPresenterHelper(INewsDetailView mNewsDetailView){
        this.mNewsDetailView = mNewsDetailView;
        mediaUtil = new NewsDetailMediaUtil();
    }

    /**
     * Set by handlerHtmlThread; it stays null until that is first called, and releaseVariable
     * passes it on as it is.
     */
    protected Future<String> future;

    /**
     * Every image URL to fetch: picture marks (deduplicated), gallery covers and media posters;
     * replaced with a new list at the start of each task run.
     */
    private ArrayList<String> materialArray;

    /**
     * Only the numbered-picture URLs, deduplicated, which are sent to showAllImg.
     */
    private ArrayList<String> showImgList;

    /**
     * Captures the href and picture number of an anchor wrapping a hidden picture mark; the lazy
     * groups can still stretch across other tags, which filterImgOutlink checks for.
     */
    private Pattern hrefPattern = Pattern.compile("<a href=\"(.*?)\"><div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div></a>");

    /**
     * Hidden placeholder for entry N of the material array; group 1 is N as text.
     */
    private Pattern m2omarkPattern = Pattern.compile("<div m2o_mark=\"pic_(.*?)\" style=\"display:none\"></div>");

    public void handlerHtmlThread(final NewsDetailBean bean, boolean isUseFiler) {
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                // Fresh lists on each run, so a second call does not mix in URLs from the previous
                // article.
                materialArray = new ArrayList<>();
                showImgList = new ArrayList<>();
                String html = bean.getContent();
                // Done first, so the link pass below only sees anchors that are not plain wrappers
                // around a picture mark.
                html = filterImgOutlink(html);
                //更换超链接
                for(Element element : Jsoup.parse(html).getElementsByTag("a")){
                    // The anchors come from a parse of html as it was before this loop, while each
                    // replacement works on the latest html string.
                    String link = element.attr("href");
                    html = handleLink(link, html);
                }
                //图片
                String[] material = bean.getMaterial();
                String[] outurl = bean.getOuturl();
                // The matcher reads html as it stands here; replacements below reassign the
                // variable, not the text being searched, so every mark is still visited.
                Matcher matcher = m2omarkPattern.matcher(html);
                while(matcher.find()){
                    // Example: pic_2 gives index 2 and is replaced with markup built from
                    // material[2] and outurl[2]; an index past the material array ends the scan,
                    // leaving that mark and any later ones untouched.
                    int index = Integer.parseInt(matcher.group(1));
                    if(index < material.length){
                        html = NewsDetailH5MarkUtil.replaceImgMark(html, index, NewsDetailH5MarkUtil.getImgMark(material[index], outurl[index], index));
                        if(!materialArray.contains(material[index])){
                            materialArray.add(material[index]);
                        }
                        if(!showImgList.contains(material[index])){
                            showImgList.add(material[index]);
                        }
                    }else{
                        break;
                    }
                }
                // Sent before the material marks are handled, so the view gets the picture list
                // even if the material JSON cannot be parsed.
                mNewsDetailView.showAllImg(showImgList);
                String content_material_list = bean.getContent_material_list();
                // With no material JSON the HTML with pictures is final.
                if(Util.isEmpty(content_material_list)){
                    mNewsDetailView.loadWebData(html);
                    return;
                }
                try {
                    JSONObject materialJson = new JSONObject(content_material_list);
                    // The key prefix picks the handler and keys matching none of the three are
                    // left as they are; each handler returns html unchanged on its own failure, so
                    // one bad entry does not stop the rest.
                    for (Element element : Jsoup.parse(html).getElementsByAttribute("m2o_mark")) {
                        String key= element.select("[m2o_mark]").attr("m2o_mark");
                        if(key.contains("tuji_")){
                            html = handlerTuji( html, key, materialJson);
                        }else if(key.contains("livmedia_")) {
                            html = handlerLivmedia(html, key, materialJson);
                        }else if(key.contains("vote_")){
                            html = handlerVote(html, key, materialJson);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails, so the view always receives the HTML processed
                    // so far.
                    mNewsDetailView.loadWebData(html);
                }
            }
        });
    }



    /**
     * Gives the loader the whole materialArray, which is null until a handlerHtmlThread task has
     * run, so call this only after that task has filled it.
     */
    public void startLoadImg(){
        mediaUtil.setImageUrls(materialArray);
        mediaUtil.startLoadImage(new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String key, String path) {
                mNewsDetailView.loadimgSuccess(key,path);
            }

            @Override
            public void loadimgFailed(String key, String path) {
                mNewsDetailView.loadimgFailed(key,path);
            }
        });
    }

    /**
     * Loads one image by key through the same callbacks without using materialArray.
     */
    public void startLoadImg(String key){
        mediaUtil.startLoadSingleImage(key, new NewsDetailMediaUtil.INewsDetailDisplayImgListener() {
            @Override
            public void loadimgSuccess(String key, String path) {
                mNewsDetailView.loadimgSuccess(key,path);
            }

            @Override
            public void loadimgFailed(String key, String path) {
                mNewsDetailView.loadimgFailed(key,path);
            }
        });
    }

    /**
     * 处理图集数据
     */
    private String handlerTuji(String html, String key, JSONObject materialJson){
        try {
            // img_src is read as text and parsed as an array, and only its first entry is used as
            // the gallery cover; a missing key, empty array or bad JSON throws into the catch
            // below.
            JSONObject tuji = new JSONArray(JsonUtil.parseJsonBykey(materialJson.optJSONObject(key), "img_src")).getJSONObject(0);
            // The URL is the four parts joined in order, e.g. host "img/", dir "a/", filepath
            // "b/", filename "c.jpg" give "img/a/b/c.jpg"; missing parts add nothing.
            String tujiImg = tuji.optString("host") + tuji.optString("dir") + tuji.optString("filepath")+ tuji.optString("filename");
            // Added without the duplicate check used for picture marks.
            materialArray.add(tujiImg);
            return NewsDetailH5MarkUtil.replaceOtherMark(html, key, NewsDetailH5MarkUtil.getTujiMark(key, tujiImg, tuji.optString("brief")));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 图集数据异常~~");
            return html;
        }
    }

    /**
     * 处理视频和音频数据
     */
    private String handlerLivmedia(String html, String key, JSONObject materialJson){
        try {
            // A missing or JSON-null entry leaves the mark in place.
            if(materialJson.isNull(key)){
                return html;
            }
            JSONObject video = materialJson.optJSONObject(key);
            String imageUrl = "";
            JSONObject indexPic = video.optJSONObject("indexpic");
            if(indexPic != null){
                imageUrl = indexPic.optString("host") + indexPic.optString("dir") + indexPic.optString("filepath")+ indexPic.optString("filename");
            }
            String videoUrl = video.optString("video_url");
            String videoTitle = video.optString("title");
            // Only an is_audio value of "1" means audio; any other value takes the video branch.
            if(TextUtils.equals( JsonUtil.parseJsonBykey(video,"is_audio"),"1")){//音频文件
                String audioTime = "";
                try {
                    // Duration is read as milliseconds and shown as minutes:seconds, e.g. 95000
                    // gives 01:35; a missing or non-numeric value leaves the time empty.
                    long time = Long.parseLong( JsonUtil.parseJsonBykey(video,"duration"));
                    audioTime = new SimpleDateFormat("mm:ss").format(new Date(time));
                }catch (Exception e){

                }
                String color = ConfigureUtils.getMultiValue( ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
                // A 9-character color carries two alpha digits after '#', and dropping them gives
                // the six-digit form, e.g. "#FF03B6A7" becomes "#03B6A7"; the first match starts
                // at index 1 because index 0 is '#'.
                if (color.length() == 9){
                    color = color.replaceFirst(color.substring(1,3), "");
                }
                if(!TextUtils.isEmpty(imageUrl)){
                    materialArray.add(imageUrl);
                }
                return NewsDetailH5MarkUtil.replaceOtherMark(html, key, NewsDetailH5MarkUtil.getAudioMark(color, imageUrl, videoTitle, videoUrl, audioTime));
            }else{
                // aspect is width:height, e.g. "4:3" gives 3/4 = 0.75; a missing, one-part or zero
                // aspect keeps 0.5625, while non-numeric parts throw and leave the whole mark
                // unreplaced.
                String[] aspects = JsonUtil.parseJsonBykey(video,"aspect").split(":");
                //默认显示宽高比为16:9
                float hwBate = 0.5625f;
                if (aspects != null && aspects.length > 1 && Integer.parseInt(aspects[0]) > 0 && Integer.parseInt(aspects[1]) > 0) {
                    hwBate = (float) (1.0  * Integer.parseInt(aspects[1]) / Integer.parseInt(aspects[0]));
                }
                if(!TextUtils.isEmpty(imageUrl)){
                    // The poster is sized to screen width less a 24dp margin, then divided by
                    // Variable.DESITY: with WIDTH 1080, a 72px margin and DESITY 3, width 1008 and
                    // height 567 become 336 by 189.
                    float width = Variable.WIDTH - SizeUtils.dp2px(24.0F);
                    float height = width * hwBate;
                    imageUrl = Util.getImageUrlByWidthHeight(imageUrl,  (int)(width/Variable.DESITY),  (int)(height/Variable.DESITY));
                    // The sized URL is both queued for loading and passed to the video markup.
                    materialArray.add(imageUrl);
                }
                return NewsDetailH5MarkUtil.replaceOtherMark(html, key, NewsDetailH5MarkUtil.getVideoMark(key, hwBate, imageUrl, videoUrl, videoTitle));
            }
        } catch (Exception e) {
            LogUtil.e("NewsDetail 视频数据异常~~");
            return html;
        }
    }

    /**
     * Labels the vote single choice for option_type "1", multiple choice for "2" and leaves it
     * blank otherwise; a missing entry, option_type, title or describes throws to the catch and
     * leaves the mark unchanged. The id passed on is the key without "vote_", e.g. vote_12 gives
     * 12.
     */
    private String handlerVote(String html, String key, JSONObject materialJson){
        try {
            JSONObject vote = materialJson.optJSONObject(key);
            JSONArray voteItemArray = vote.optJSONArray("option_title");
            String type = "";
            if (TextUtils.equals(vote.getString("option_type"),"1")) {
                type = ResourceUtils.getString(R.string.news_detail_single);
            }else if(TextUtils.equals(vote.getString("option_type"),"2")){
                type = ResourceUtils.getString(R.string.news_detail_multiselect);
            }
            ArrayList<String> voteItemList = new ArrayList<>();
            if (voteItemArray != null && voteItemArray.length() > 0) {
                for (int i = 0, len = voteItemArray.length(); i < len; i++) {
                    JSONObject voteItem = voteItemArray.getJSONObject(i);
                    String title = JsonUtil.parseJsonBykey(voteItem, "title");
                    voteItemList.add(title);
                }
            }
            return NewsDetailH5MarkUtil.replaceOtherMark(html, key, NewsDetailH5MarkUtil.getVoteMark(type, vote.getString("title"), vote.getString("describes"), key.replace("vote_", ""), voteItemList));
        } catch (Exception e) {
            LogUtil.e("NewsDetail 投票数据异常~~");
            return html;
        }
    }

    /**
     * 过滤带有超链接的图片
     */
    private String filterImgOutlink(String data) {
        try {
            // Each anchor wrapping just a picture mark is replaced by the mark itself;
            // String.replace swaps every copy of the matched text, while the matcher keeps
            // scanning the original string.
            Matcher hrefMatcher = hrefPattern.matcher(data);
            while (hrefMatcher.find()) {
                Matcher m2oMatcher = m2omarkPattern.matcher(hrefMatcher.group(0));
                if (m2oMatcher.find()) {
                    try {
                        // An href holding "</" means the lazy match ran across closing tags into
                        // other markup, so that text is left alone.
                        if(!hrefMatcher.group(1).contains("</")){
                            data = data.replace(hrefMatcher.group(0),m2oMatcher.group(0));
                        }
                    }catch (Exception e){
                        data = data.replace(hrefMatcher.group(0),m2oMatcher.group(0));
                    }
                }
            }
        }catch (Exception e){
            // On failure the text is returned with the replacements made so far.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 处理a标签
     */
    private String handleLink(String link, String html) {
        return NewsDetailH5MarkUtil.replaceHrefMark(html, link);
    }

    public void releaseVariable(){
        ThreadPoolUtil.releaseThreadPool(future);
    }
}
