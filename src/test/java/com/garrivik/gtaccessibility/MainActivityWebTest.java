/*
 * Reaches MainActivity's WebView the way its pages do: through the object registered as
 * register_js and through the WebViewClient and WebChromeClient set on it. setUp shows item 1's
 * page so that the bridge sees a menu page. Each test then calls a bridge method or a client
 * callback. It checks the started intent, evaluated JavaScript, dialog answer or log line that
 * results. Log lines are matched by prefix under the activity's tag.
 */
package com.garrivik.gtaccessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

// What the pages reach through MainActivity's WebView: the register_js bridge and the two clients.
@RunWith(RobolectricTestRunner.class)
public class MainActivityWebTest {

    private MainActivity activity;
    private MainActivity.JsBridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the WebView tells its client when a page starts, as on a device: item 1's page is shown
        shadowOf(activity.webView).performSuccessfulPageLoadClientCallbacks();
        activity.menuLayouts.get(0).performClick();
        // Runs the main-thread work queued by the click before the bridge is fetched and used.
        ShadowLooper.idleMainLooper();
        bridge = (MainActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("register_js");
    }

    /**
     * True if any logcat entry under the activity's tag starts with the prefix.
     */
    private boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(activity.tag)) {
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }

    @Test
    public void openMapNavigationViewsEncodedAddressForMenuPagesOnly() {
        // The address is form-encoded into the q parameter: spaces become + and & becomes %26, so
        // the & cannot split the query.
        bridge.openMapNavigation("5 Main St & 2nd Ave");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://maps.google.co.in/maps?q=5+Main+St+%26+2nd+Ave", intent.getDataString());

        // The bridge acts on every menu page, item 2's portal page included. Once the WebView
        // shows a URL outside the menu, it starts nothing.
        activity.menuLayouts.get(1).performClick();
        ShadowLooper.idleMainLooper();
        bridge.openMapNavigation("Main St");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.webView.loadUrl("https://elsewhere.example/");
        ShadowLooper.idleMainLooper();
        bridge.openMapNavigation("Main St");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callCustomerServiceDialsOrLogsWithoutDialer() {
        bridge.callCustomerService("0800123456");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:0800123456", intent.getDataString());

        // With activity checking on, startActivity throws when nothing handles ACTION_DIAL. This
        // call therefore takes the path that logs call error: and leaves the activity running.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.callCustomerService("0800123456");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logged("call error:"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void getDeviceInfoAnswersPageWithThisDevice() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("TV-9");
        // The answer goes back by evaluating a javascript: call to androidCallJS_getDeviceInfo. It
        // passes a JSON object with the same DEVICE, DEVICE_ID and DEVICE_OS values the menu page
        // URLs carry.
        bridge.getDeviceInfo();
        assertEquals("javascript:androidCallJS_getDeviceInfo({\"DEVICE\":\"TV-9\",\"DEVICE_ID\":\"a1b2c3\",\"DEVICE_OS\":\"15\"});",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void alertAndConfirmAnswerThroughDialogs() {
        WebChromeClient client = shadowOf(activity.webView).getWebChromeClient();
        boolean[] confirmed = {false, false};
        JsResult alert = new JsResult(result -> confirmed[0] = result.getResult());
        // Returning true means the activity shows its own dialog, and the page's JsResult is
        // confirmed only when the positive button is pressed.
        assertTrue(client.onJsAlert(activity.webView, "", "Saved", alert));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);

        // Confirm answers the page both ways: the positive button confirms the result and the
        // negative button cancels it.
        JsResult ok = new JsResult(result -> confirmed[1] = result.getResult());
        client.onJsConfirm(activity.webView, "", "Delete?", ok);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[1]);
        JsResult cancel = new JsResult(result -> { });
        client.onJsConfirm(activity.webView, "", "Delete?", cancel);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(cancel).wasCancelled());
    }

    @Test
    public void sslErrorIsLoggedAndRefusedLinksStayInside() {
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        SslErrorHandler handler = new SslErrorHandler();
        SslCertificate certificate = new SslCertificate("service.example", "issuer", new Date(), new Date());
        // The load is cancelled rather than continued, and the error code follows ssl error:
        // directly in the log line.
        client.onReceivedSslError(activity.webView, handler,
                new SslError(SslError.SSL_UNTRUSTED, certificate, "https://service.example/"));
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertTrue(logged("ssl error:" + SslError.SSL_UNTRUSTED));
        // false means the WebView itself loads the portal link.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "http://portal.example/page_01.html"));
    }
}
