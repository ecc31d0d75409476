/*
 * Starts the app through the package's launch intent and follows it to the main screen. The launch
 * intent must name FrontPageActivity, which after a delay starts MainActivity with the
 * rightin/leftout transition and finishes itself. MainActivity is then built from that started
 * intent and must show its menu labels in order, with item 1 selected and its page loaded.
 */
package com.garrivik.gtaccessibility;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

// The launch, as a launcher starts the app: also the README's start command.
@RunWith(RobolectricTestRunner.class)
public class FrontPageActivityTest {

    @Test
    public void launcherShowsFrontPageThenMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FrontPageActivity.class.getName(), launch.getComponent().getClassName());

        FrontPageActivity front = Robolectric.buildActivity(FrontPageActivity.class, launch).setup().get();
        ShadowActivity shadowFront = shadowOf(front);
        // The clock goes to 2900 ms with nothing started, then to 3000 ms, where MainActivity has
        // been started. So the delay is over 2900 and at most 3000 ms, and changing it breaks
        // these two idles.
        ShadowLooper.idleMainLooper(2900, MILLISECONDS);
        assertNull(shadowFront.peekNextStartedActivity());
        assertFalse(front.isFinishing());

        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        Intent next = shadowFront.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(front.isFinishing());
        // The transition is read from the front page's shadow, so it has to be set on
        // FrontPageActivity as it starts MainActivity.
        assertEquals(R.anim.rightin, shadowFront.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.leftout, shadowFront.getPendingTransitionExitAnimationResourceId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // There are six labels, with menu_item5 absent, and menuTexts must hold them in this
        // order.
        int[] labels = {R.string.menu_item1, R.string.menu_item2, R.string.menu_item3,
                R.string.menu_item4, R.string.menu_item6, R.string.menu_item7};
        assertEquals(labels.length, main.menuTexts.size());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(main.getString(labels[i]), main.menuTexts.get(i).getText().toString());
        }
        assertEquals(1, main.selectedMenu);
        String page = shadowOf(main.webView).getLastLoadedUrl();
        // The URL is also the failure message, so a mismatch shows what was actually loaded.
        assertTrue(page, page.startsWith(AppUtils.serverUrl + "/GtAppDisabledWeb/web/personalIndex.html?"));
    }
}
