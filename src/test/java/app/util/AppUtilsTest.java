/*
 * Checks AppUtils' debug logging, which writes to logcat and to a file under cacheDir named after
 * today's date, and its scaling of base sizes to the screen. AppUtils keeps its switches, ignored
 * tags and screen size in static fields that outlive one test. So setUp removes today's file and
 * restore puts those fields back after every test. Output is read straight from the file on disk
 * and from logcat through ShadowLog.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Built once per test from today's date, so it names the file debugLog writes unless the date
     * changes during the test.
     */
    private final File logFile = new File(AppUtils.cacheDir + AppUtils.dateFormat.format(new Date()) + "_debug.log");
    /**
     * Saved so restore can undo the changes scalesFromBaseToScreen makes to the shared screen
     * size.
     */
    private final float screenWidth = AppUtils.screenWidth, screenHeight = AppUtils.screenHeight;

    @Before
    public void setUp() {
        // Without this, lines from earlier tests would share the dated file and the header and
        // ruler positions checked below would be off.
        logFile.delete();
    }

    @After
    public void restore() {
        AppUtils.logEnabled = true;
        AppUtils.fileLogEnabled = true;
        AppUtils.monitoring = false;
        // The tests rely on this tag being dropped while monitoring is off.
        AppUtils.ignoredTags[0] = "xxxxxxxxxxxxxx";
        AppUtils.screenWidth = screenWidth;
        AppUtils.screenHeight = screenHeight;
    }

    private List<String> logLines() throws Exception {
        return Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8);
    }

    private boolean inLogcat(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void debugLogWritesHeaderOnceThenOneLinePerCall() throws Exception {
        AppUtils.debugLog("Main", "first");
        AppUtils.debugLog(null, null);
        List<String> lines = logLines();
        assertTrue(lines.contains("MODEL,robolectric"));
        assertTrue(lines.contains("UserAgent," + AppUtils.userAgent));
        assertTrue(lines.contains("myDebug,true"));
        int ruler = lines.indexOf("=======================");
        // The ruler closes the header and only the two entries follow it: with N lines it sits at
        // N - 3 and the entries at N - 2 and N - 1. lastIndexOf equal to indexOf shows the second
        // call wrote no second header.
        assertEquals(lines.size() - 3, ruler);
        assertEquals(ruler, lines.lastIndexOf("======================="));
        assertTrue(lines.get(ruler + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3},Main,first"));
        assertTrue(lines.get(ruler + 2).endsWith(",set null,set null"));
        assertTrue(inLogcat("Main"));
    }

    @Test
    public void debugLogDropsIgnoredTagsAndSwitchesOutputs() throws Exception {
        AppUtils.debugLog("xxxxxxxxxxxxxx", "dropped");
        assertFalse(logFile.exists());
        // Ignoring depends on monitoring: with it off, the first ignored tag is dropped; with it
        // on, monitorTimer is dropped and that same tag is written.
        AppUtils.monitoring = true;
        AppUtils.debugLog("monitorTimer", "dropped");
        assertFalse(logFile.exists());
        AppUtils.debugLog("xxxxxxxxxxxxxx", "kept");
        assertTrue(logLines().get(logLines().size() - 1).endsWith(",xxxxxxxxxxxxxx,kept"));

        logFile.delete();
        AppUtils.fileLogEnabled = false;
        AppUtils.debugLog("LogcatOnly", "message");
        assertTrue(inLogcat("LogcatOnly"));
        assertFalse(logFile.exists());
        // logEnabled off silences both outputs, even with fileLogEnabled on.
        AppUtils.logEnabled = false;
        AppUtils.fileLogEnabled = true;
        AppUtils.debugLog("Silent", "message");
        assertFalse(inLogcat("Silent"));
        assertFalse(logFile.exists());
    }

    @Test
    public void scalesFromBaseToScreen() {
        AppUtils.screenWidth = 0;
        AppUtils.screenHeight = 0;
        assertEquals(0, AppUtils.scaleWidth(100));
        assertEquals(0, AppUtils.scaleHeight(100));
        // Consistent with a 360 x 640 base: 100 * 720 / 360 = 200 and 100 * 1280 / 640 = 200,
        // while a zero screen gives 0.
        AppUtils.screenWidth = 720;
        AppUtils.screenHeight = 1280;
        assertEquals(200, AppUtils.scaleWidth(100));
        assertEquals(200, AppUtils.scaleHeight(100));
    }
}
