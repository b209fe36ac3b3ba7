/*
 * Waits for the app's start-up report to reach the test server as a POST to mobile_client.json. It
 * then checks that the request carries insta=1, program_version=1.0.0 and program_type=Android,
 * that Variable.IS_FIRST_INSTAL is set, and that the version name was stored in shared
 * preferences.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitUtilTest extends AppTestBase {

    @Test
    public void appStartMarksTheFirstInstallAndReportsTheDevice() throws Exception {
        // The report arrives asynchronously, so the test polls the recorded requests until it
        // appears; after that the get() below cannot fail.
        waitFor(() -> server.requests().stream().anyMatch(line -> line.startsWith("POST /mobile_client.json")));
        String report = server.requests().stream().filter(line -> line.startsWith("POST /mobile_client.json")).findFirst().get();
        assertTrue(report.contains("insta=1") && report.contains("program_version=1.0.0") && report.contains("program_type=Android"));
        assertTrue(Variable.IS_FIRST_INSTAL);
        assertEquals("1.0.0", SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).get("APP_VERSION_NAME", ""));
    }
}
