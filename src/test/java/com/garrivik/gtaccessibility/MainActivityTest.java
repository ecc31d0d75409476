/*
 * Builds MainActivity on a 360 x 640 dp xhdpi screen, which is 720 x 1280 pixels, with a fixed
 * ANDROID_ID and model so that the device part of its page URLs is known. The tests check the
 * menu's sizes and styling and the page each item loads. They also check how focus, clicks and
 * accessibility events change the selection, and that back keeps the screen. assertSelected reads
 * the selection both from selectedMenu and from each item's background and text colour.
 */
package com.garrivik.gtaccessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;

import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

// The menu as MainActivity builds it, on a 720 x 1280 screen (twice the 360 x 640 base).
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // These values are set before the activity is built and reappear in the page URLs as
        // DEVICE=TV-9&DEVICE_ID=a1b2c3.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setModel("TV-9");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String loadedUrl() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Items are numbered from 1, so item n is at index n - 1 of menuLayouts and menuTexts. The
     * selected item has a GradientDrawable first layer of 0xff78be28 and white text. Every other
     * item has a transparent ColorDrawable first layer and 0xff333333 text.
     */
    private void assertSelected(int item) {
        assertEquals(item, activity.selectedMenu);
        for (int i = 0; i < activity.menuLayouts.size(); i++) {
            LayerDrawable background = (LayerDrawable) activity.menuLayouts.get(i).getBackground();
            int textColor = activity.menuTexts.get(i).getCurrentTextColor();
            if (i + 1 == item) {
                assertEquals(0xff78be28, ((GradientDrawable) background.getDrawable(0)).getColor().getDefaultColor());
                assertEquals(0xffffffff, textColor);
            } else {
                assertEquals(0x00ffffff, ((ColorDrawable) background.getDrawable(0)).getColor());
                assertEquals(0xff333333, textColor);
            }
        }
    }

    @Test
    public void buildsMenuFromScreenAndOpensItemOne() {
        // The platform's status bar height, looked up by name; the scroller's top margin must
        // equal it.
        int statusBar = activity.getResources().getDimensionPixelSize(
                activity.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, ((ViewGroup.MarginLayoutParams) activity.scrollView.getLayoutParams()).topMargin);
        LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) activity.menuLayouts.get(0).getLayoutParams();
        // These are pixel values for the 720 x 1280 screen that the Config qualifiers give.
        assertEquals(88, first.height);
        assertEquals(20, first.leftMargin);
        assertNotNull(activity.menuTexts.get(0).getTypeface());
        // After setup, item 1 holds focus as well as being selected.
        assertTrue(activity.menuLayouts.get(0).isFocused());
        assertSelected(1);
        assertTrue(loadedUrl().contains("personalIndex.html?"));
    }

    @Test
    public void clickLoadsEachItemsPage() {
        // Items 1 and 6 carry the device parameters before for_no_chache; items 2 to 5 on the
        // portal carry only for_no_chache.
        String device = "DEVICE=TV-9&DEVICE_ID=a1b2c3&DEVICE_OS=15&for_no_chache=";
        String[] pages = {
                AppUtils.serverUrl + "/GtAppDisabledWeb/web/personalIndex.html?" + device,
                "http://portal.example/index.html?for_no_chache=",
                "http://portal.example/page_01.html?for_no_chache=",
                "http://portal.example/page_02.html?for_no_chache=",
                "http://portal.example/page_04.html?for_no_chache=",
                AppUtils.serverUrl + "/GtAppDisabledWeb/web/aptStore.html?" + device};
        for (int i = 0; i < pages.length; i++) {
            activity.menuLayouts.get(i).performClick();
            // Pattern.quote makes the dots and question mark in each URL literal. The trailing \d+
            // accepts whatever number follows for_no_chache=.
            assertTrue(loadedUrl(), loadedUrl().matches(Pattern.quote(pages[i]) + "\\d+"));
        }
    }

    @Test
    public void focusSelectsLoadsAndCentresItem() {
        // a scroller narrower than the menu, so that the item can be centred
        activity.scrollView.layout(0, 0, 200, activity.scrollView.getHeight());
        // Focus alone, with no click, selects item 4 and loads its page.
        activity.menuLayouts.get(3).requestFocus();
        assertSelected(4);
        assertTrue(loadedUrl().contains("page_02.html?"));
        // Idling lets the scroll that centres the item run before scrollX is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int left = activity.menuLayouts.get(3).getLeft(), right = activity.menuLayouts.get(3).getRight();
        assertTrue(left > 100);
        // Centring puts the item's midpoint at the middle of the 200 px scroller, so scrollX =
        // (left + right) / 2 - 100. For example, an item from 300 to 500 gives 300. left > 100
        // makes this result positive, so a scroll really had to happen.
        assertEquals((left + right - 200) / 2, activity.scrollView.getScrollX());
    }

    @Test
    public void accessibilityLabelsClickAndHoverSelects() {
        // Item 2's node must carry a click action whose label is its menu text.
        AccessibilityNodeInfo info = activity.menuLayouts.get(1).createAccessibilityNodeInfo();
        boolean labelled = false;
        for (AccessibilityNodeInfo.AccessibilityAction action : info.getActionList()) {
            labelled |= action.getId() == AccessibilityNodeInfo.ACTION_CLICK
                    && activity.getString(R.string.menu_item2).equals(action.getLabel());
        }
        assertTrue(labelled);

        // sendAccessibilityEvent dispatches only while accessibility is on, so the shadow manager
        // is enabled first.
        shadowOf((AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        // A click event on item 4's text leaves item 1 selected; only the hover enter below moves
        // the selection and loads the page.
        activity.menuTexts.get(3).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        assertSelected(1);
        activity.menuTexts.get(3).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        assertSelected(4);
        assertTrue(loadedUrl().contains("page_02.html?"));
    }

    @Test
    public void backKeepsMainScreen() {
        // Back must not finish the main screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
