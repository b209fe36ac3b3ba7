/*
 * Runs DataRequestUtil requests against the local test server and checks the forms its monitor
 * report posts to /monitor/report.json. A 404, a GET slower than the configured limit and an
 * unreachable host must each give exactly one form, carrying the URL, the status and, for the 404,
 * the resolved IP. Each test first waits for the app's own start-up reports. It then keeps only
 * forms that name /news/, so only the test's own request is counted.
 */
package com.zenbefen.android.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.util.DataRequestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MonitorReportTest extends AppTestBase {

    /**
     * Counts the tests started so far in this class. The wait below expects the log of
     * mobile_client.json requests to grow by two per app start, so the third test waits for at
     * least six.
     */
    private static int apps;

    /**
     * Each test starts the app, whose start-up device report fails and is reported (two requests). As the
     * interceptor keeps only the latest request, that is waited for before the test's own request.
     */
    @Before
    public void startUpReported() throws InterruptedException {
        apps++;
        waitFor(() -> server.requests().stream().filter(line -> line.contains("mobile_client.json")).count() >= apps * 2);
        Thread.sleep(200);
    }

    private DataRequestUtil net() {
        DataRequestUtil net = DataRequestUtil.getInstance(RuntimeEnvironment.getApplication());
        net.initMonitorReport();
        return net;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.port() + path;
    }

    /** The forms the monitor received about the test's /news/ requests (the app's start-up requests are reported too), decoded. */
    private static List<String> newsReports() {
        List<String> lines = new ArrayList<>();
        for (String line : requestsTo("/monitor/report.json")) {
            try {
                // The forms are URL-encoded, so the /news/ path shows only after decoding, and
                // start-up requests to other paths are left out.
                if (URLDecoder.decode(line, "UTF-8").contains("/news/")) {
                    lines.add(URLDecoder.decode(line, "UTF-8"));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return lines;
    }

    /** The form the monitor received, decoded. */
    private String report() throws Exception {
        waitFor(() -> !newsReports().isEmpty());
        // The pause after the first report gives a second report for the same request time to
        // arrive, so the size check below can catch a duplicate.
        Thread.sleep(300);
        List<String> lines = newsReports();
        assertEquals(1, lines.size());
        return lines.get(0);
    }

    @After
    public void resetLimit() {
        // After every test, the GET limit on the instance that getInstance returns is set back to
        // 2000 ms, because one test lowers it to -1.
        net().setGetReqTimeoutMills(2000);
    }

    @Test
    public void failedRequestIsReportedOnceWithItsStatus() throws Exception {
        // Nothing is served at this path, so the server answers 404 and the request counts as
        // failed.
        net().request(url("/news/missing.json"), null, null);
        String report = report();
        assertTrue(report.contains("url=" + url("/news/missing.json")));
        assertTrue(report.contains("response_status=404"));
        assertTrue(report.contains("resolve_ip=127.0.0.1"));
    }

    @Test
    public void getSlowerThanTheLimitIsReported() throws Exception {
        serve("news/list.json", "[]");
        DataRequestUtil net = net();
        // A limit of -1 ms lies below any duration, so even this successful GET counts as slow and
        // is reported with status 200.
        net.setGetReqTimeoutMills(-1);
        net.request(url("/news/list.json"), null, null);
        String report = report();
        assertTrue(report.contains("url=" + url("/news/list.json")));
        assertTrue(report.contains("response_status=200"));
    }

    @Test
    public void unreachableServerIsReportedAsFailure() throws Exception {
        // Port 1 on loopback is expected to refuse the connection. The report then carries status
        // -1 instead of an HTTP code.
        net().request("http://127.0.0.1:1/news/list.json", null, null);
        assertTrue(report().contains("response_status=-1"));
    }
}
