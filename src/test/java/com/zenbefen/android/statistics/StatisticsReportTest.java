/*
 * Drives HGLNewsReport against the local test server and checks the JSON bodies it posts to
 * /statistics/report.json. Most tests call initNewsReport first. It loads the system properties,
 * starts the report, registers the middle-platform channel from the app configuration when
 * SEND_DATA_PLATFORM names ZTTJ, and only then calls initStatistics. The second test skips the
 * system-property step and expects no channel to come up even though both channels are handed the
 * server's URLs. Reports are built with NewsReportDataUtil and read back through reports(count),
 * which waits for them and checks their exact number.
 */
package com.zenbefen.android.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SystemPropertyUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

public class StatisticsReportTest extends AppTestBase {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The start steps: SystemPropertyUtil, then what InitUtil.initNewsReport does for the ZTTJ channel. */
    private void initNewsReport() {
        SystemPropertyUtil.initSystemProperties(app(), SharedPreferenceService.getInstance(app()));
        HGLNewsReport.onAppStart();
        // The three configuration values are the channel's URL, key and id, in that order. They
        // are expected to lead to /statistics/report.json with appkey aijian, as reports() checks
        // on every line.
        if (Variable.SEND_DATA_PLATFORM.contains("ZTTJ")) {
            HGLNewsReport.setStatisticsPlat(new StatisticsMiddlePlatformAccess(
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_url", ""),
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_key", ""),
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_id", "")));
        }
        HGLNewsReport.initStatistics(app());
    }

    /**
     * Waits until at least count reports have arrived, then pauses 300 ms so that any extra report
     * lands before the exact-count check. Each logged line is the request line followed by the
     * body, so the JSON is cut from the first brace.
     */
    private List<JSONObject> reports(int count) throws Exception {
        waitFor(() -> requestsTo("/statistics/report.json").size() >= count);
        Thread.sleep(300);
        List<String> lines = requestsTo("/statistics/report.json");
        List<JSONObject> bodies = new java.util.ArrayList<>();
        for (String line : lines) {
            assertTrue(line.startsWith("POST /statistics/report.json?appkey=aijian {"));
            bodies.add(new JSONObject(line.substring(line.indexOf('{'))));
        }
        assertEquals(count, bodies.size());
        return bodies;
    }

    @Test
    public void contentEventPostsItsFieldsToTheConfiguredUrl() throws Exception {
        initNewsReport();
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        // Only the content id, title and column name are set. The asserts below show that
        // content_type content, event_type page and app_id aijian are added by
        // getContentDataParams or by the channel.
        bean.setContent_id("101");
        bean.setTitle("新闻");
        bean.setColumn_name("要闻");
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(app(), bean, "click"));
        JSONObject body = reports(1).get(0);
        assertEquals("101", body.getString("data_content_id"));
        assertEquals("新闻", body.getString("data_title"));
        assertEquals("要闻", body.getString("data_column_name"));
        assertEquals("click", body.getString("op_type"));
        assertEquals("content", body.getString("content_type"));
        assertEquals("page", body.getString("event_type"));
        assertEquals("aijian", body.getString("app_id"));
    }

    @Test
    public void channelsWithoutTheirSettingOrModuleSendNothing() throws Exception {
        // The SystemPropertyUtil step of initNewsReport is left out here. Without it,
        // initStatistics is expected to bring up neither channel, even though both point at the
        // test server.
        HGLNewsReport.onAppStart();
        HGLNewsReport.setStatisticsPlat(new StatisticsMiddlePlatformAccess(
                "http://127.0.0.1:" + server.port() + "/statistics/report.json", "aijian", ""));
        HGLNewsReport.setStatisticsPlat(new StatisticsCloudAccess(
                "http://127.0.0.1:" + server.port() + "/statistics/cloud.json", ""));
        HGLNewsReport.initStatistics(app());
        assertFalse(HGLNewsReport.isPlatInit(StatsConstants.PLAT_MIDDLE_PLATFORM));
        assertFalse(HGLNewsReport.isPlatInit(StatsConstants.PLAT_M2O_CLOUD));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParams(app(), "活动", "http://127.0.0.1/a.html"));
        // An absence cannot be waited for, so a fixed pause gives any stray report time to arrive
        // before the check that no /statistics/ request came.
        Thread.sleep(300);
        assertTrue(requestsTo("/statistics/").isEmpty());
    }

    @Test
    public void extrasGoWithOneReportAndPlatformSendsOnlyItsOwn() throws Exception {
        initNewsReport();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("se_pageType", "详情页");
        // Extras set here go with the next report only, so the body titled 第一 carries se_pageType
        // and the second body does not.
        HGLNewsReport.setExtraDatas(extras);
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getWebParams(app(), "第一", "http://127.0.0.1/a.html"));
        // Sent only to the TRS channel, which initNewsReport never set up, so nothing is posted
        // and reports(2) still finds exactly two bodies.
        HGLNewsReport.sendNewsReportByPlat(StatsConstants.PLAT_TRS, NewsReportDataUtil.getWebParams(app(), "别的平台", ""));
        HGLNewsReport.sendNewsReportByPlat(StatsConstants.PLAT_MIDDLE_PLATFORM, NewsReportDataUtil.getWebParams(app(), "第二", ""));
        for (JSONObject body : reports(2)) {
            // Compares two booleans: a body carries se_pageType exactly when its title is 第一.
            assertEquals(body.getString("data_title").equals("第一"), body.has("se_pageType"));
            assertEquals("webpage", body.getString("content_type"));
        }
    }

    @Test
    public void tabIsCarriedAndOnlyStringAndIntegerFieldsAreSent() throws Exception {
        initNewsReport();
        // The tab click posts its own report (op_type click, event_type menu_click, title 首页), and
        // the tab name then goes with every later report. Together with the like report, that
        // makes the two bodies checked below.
        NewsReportDataUtil.onTabClick("首页");
        HashMap<String, Object> params = NewsReportDataUtil.getContentDataParams(app(), new CloudStatisticsShareBean(), "like");
        // An Integer value is sent as the string "5". A Long value is dropped, so data_time is
        // absent from the body.
        params.put("data_count", 5);
        params.put("data_time", 5L);
        HGLNewsReport.sendNewsReportWithDict(params);
        HashMap<String, Object> noType = NewsReportDataUtil.getWebParams(app(), "无类型", "");
        // A report without op_type is not posted at all. If it were, reports(2) would find three
        // bodies and the op_type read below would throw.
        noType.remove(StatsConstants.KEY_OP_TYPE);
        HGLNewsReport.sendNewsReportWithDict(noType);
        for (JSONObject body : reports(2)) {
            assertEquals("首页", body.getString("data_tab_name"));
            if (body.getString("op_type").equals("click")) {
                assertEquals("menu_click", body.getString("event_type"));
                assertEquals("首页", body.getString("data_title"));
            } else {
                assertEquals("5", body.getString("data_count"));
                assertFalse(body.has("data_time"));
                // The like report gets no event_type, whereas the content click in the first test
                // got page.
                assertFalse(body.has("event_type"));
            }
        }
    }
}
