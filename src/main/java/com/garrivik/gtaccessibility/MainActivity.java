/*
 * Builds a portrait, full-screen screen with a horizontally scrolling row of six menu buttons
 * above a WebView, and loads a page into that WebView whenever a button is clicked, focused, or
 * touched through accessibility hover. Button selection lives in the shared selectedMenu field, a
 * 1-based index that matches each button's tag and its position in the parallel menuLayouts and
 * menuTexts lists. updateMenuBackgrounds and updateMenuTextColors repaint every button from that
 * field. Pages whose URL starts with the server or portal prefix set appPage when they begin
 * loading, and the JsBridge methods that JavaScript calls as register_js act only while that flag
 * is true.
 */
package com.garrivik.gtaccessibility;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppConstants;
import app.util.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public String tag = MainActivity.class.getSimpleName();
    /**
     * Holds the base context, which is used for colors, fonts and text views; activity holds this
     * activity for the device-value lookups.
     */
    public Context context;
    public Activity activity;
    public HorizontalScrollView scrollView;
    public LinearLayout buttonLayout;
    /**
     * Button labels in display order; position i becomes the button whose tag and menuIndex are
     * i+1.
     */
    public List<String> menuItems;
    /**
     * 1-based index of the selected button, where 0 means none yet; it is set to 1 while the first
     * button is built.
     */
    public int selectedMenu = 0;
    /**
     * Parallel to menuTexts: entry i is the layout tagged i+1, and menuTexts entry i is its label,
     * so both lists must stay in the same order.
     */
    public List<RelativeLayout> menuLayouts = new ArrayList<>();
    public List<TextView> menuTexts = new ArrayList<>();
    public int statusBarHeight = 0;
    public WebView webView;
    /**
     * Volatile because onPageStarted writes it on the UI thread while the JsBridge methods read it
     * from the WebView's JavaScript thread.
     */
    public volatile boolean appPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base context is kept for resources and for building the label views.
        context = getBaseContext();
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a translucent status bar the content draws underneath it, so the status bar height
        // is later added as the scroll view's top margin.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Density comes from the resources' metrics, and then the same metrics object is refilled
        // from the default display to get the pixel width and height.
        AppUtils.screenDensity = metrics.density;
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppUtils.screenWidth = metrics.widthPixels;
        AppUtils.screenHeight = metrics.heightPixels;
        AppUtils.debugLog(tag, "screenWidth:" + AppUtils.screenWidth);
        AppUtils.debugLog(tag, "screenHeight" + AppUtils.screenHeight);
        // On a display that reports exactly 1920 by 1008 pixels, the height used for scaling is
        // replaced with 1080.
        if(AppUtils.screenWidth == 1920.0 && AppUtils.screenHeight == 1008.0)
            AppUtils.screenHeight = 1080.0f;

        statusBarHeight = this.getStatusBarHeight();

        setContentView(R.layout.activity_main);
        scrollView = findViewById(R.id.hs_scrollview);
        scrollView.setHorizontalScrollBarEnabled(false);
        setTopMargin(scrollView, statusBarHeight);
        buttonLayout = findViewById(R.id.ll_btn_layout);
        menuItems = new ArrayList<>();
        // Six labels, so the loop below makes buttons with tags 1 through 6, which the click
        // switch maps to pages.
        menuItems.add(getString(R.string.menu_item1));
        menuItems.add(getString(R.string.menu_item2));
        menuItems.add(getString(R.string.menu_item3));
        menuItems.add(getString(R.string.menu_item4));
        menuItems.add(getString(R.string.menu_item6));
        menuItems.add(getString(R.string.menu_item7));

        for (int i = 0; i < menuItems.size(); ++i) {
            int menuIndex = i+1;
            // The first button becomes the initial selection unless a selection already exists.
            if(i == 0 && selectedMenu == 0)
                selectedMenu = menuIndex;
            // Final copies are captured by the accessibility delegate and the click listener
            // created in this iteration.
            final String itemText = menuItems.get(i);
            final RelativeLayout menu_layout = new RelativeLayout(this);
            // use the larger of the width and height scale ratios
            float menuScaleRatio = AppUtils.baseWidth / AppUtils.screenWidth;
            if(!(menuScaleRatio > AppUtils.baseHeight / AppUtils.screenHeight))
                menuScaleRatio = AppUtils.baseHeight / AppUtils.screenHeight;
            // Example: if the width ratio is 0.5 and the height ratio is 0.6, the ratio used is
            // 0.6, so the height is 44 / 0.6 ≈ 73.3 px, which rounds to 73.
            float menuHeight = 44 / menuScaleRatio;

            LinearLayout.LayoutParams menu_layout_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, Math.round(menuHeight)
            );
            menu_layout_params.gravity = Gravity.CENTER_VERTICAL;
            // The outer edges get 10 scaled units and the inner sides 5, so each gap between
            // neighbours is also 5 + 5 = 10.
            if(i == 0)
                menu_layout_params.setMargins(AppUtils.scaleWidth(10),0,AppUtils.scaleWidth(5), 0);
            else if(i == menuItems.size() - 1)
                menu_layout_params.setMargins(AppUtils.scaleWidth(5),0,AppUtils.scaleWidth(10), 0);
            else menu_layout_params.setMargins(AppUtils.scaleWidth(5),0,AppUtils.scaleWidth(5), 0);
            menu_layout.setLayoutParams(menu_layout_params);
            // The Integer tag is cast back to int by the listeners and by updateMenuBackgrounds,
            // so it must stay an Integer matching the button's list position + 1.
            menu_layout.setTag(menuIndex);
            menu_layout.setFocusable(true);
            // Being focusable in touch mode lets a touch give the button focus, which drives the
            // focus listener below.
            menu_layout.setFocusableInTouchMode(true);
            menu_layout.setId(View.generateViewId());
            ViewCompat.setAccessibilityDelegate(menu_layout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // announce the menu text as the click action label
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat clickAction = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, itemText);
                    // The click action carries the item text as its label, so accessibility
                    // services describe the click with the menu name.
                    info.addAction(clickAction);
                }

                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    // A hover-enter from touch exploration selects the button, repaints the row,
                    // fires its click (loading its page) and centres it in the scroll view.
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                        selectedMenu = (int) host.getTag();
                        updateMenuBackgrounds(MainActivity.this);
                        updateMenuTextColors(MainActivity.this);
                        host.performClick();
                        int left = host.getLeft();
                        int right = host.getRight();
                        int width = scrollView.getWidth();
                        // The scroll x is chosen so the button's midpoint lands at the middle of
                        // the view: with left 300, right 500 and width 600 it scrolls to 100,
                        // showing 100–700, centred on 400.
                        scrollView.smoothScrollTo((left + right - width) / 2, 0);
                    }
                    // The event is still passed on, so accessibility services keep receiving it.
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });

            TextView menu_txt = new TextView(context);
            RelativeLayout.LayoutParams menu_txt_parmas = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            menu_txt_parmas.addRule(RelativeLayout.CENTER_IN_PARENT);
            menu_txt_parmas.setMargins(
                    AppUtils.scaleWidth(14), 0,
                    AppUtils.scaleWidth(14), 0
            );
            menu_txt.setLayoutParams(menu_txt_parmas);
            menu_txt.setGravity(Gravity.CENTER);
            menu_txt.setIncludeFontPadding(false);
            menu_txt.setText(itemText);
            menu_txt.setTextColor(ContextCompat.getColor(context, R.color.color333333));
            // setTextSize(float) takes sp, so the scaled pixel size is divided by scaledDensity;
            // for example, 54 px at scaledDensity 3 gives 18 sp.
            menu_txt.setTextSize(Math.round(AppUtils.scaleWidth(18) /  context.getResources().getDisplayMetrics().scaledDensity));
            Typeface typeface = null;
            // A restricted context leaves typeface null, so the label uses the default font.
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getFont(context, R.font.ping_fang_tc_regular);
            }
            menu_txt.setTypeface(typeface);
            menu_layout.addView(menu_txt);
            menuTexts.add(menu_txt);
            // Each value is URI-encoded once here so it can be pasted straight into the query
            // strings of pages 1 and 6.
            String UUID=Uri.encode(AppUtils.getDeviceValue(activity,AppConstants.DEVICE_MAC_ADDRESS));
            String deviceModel=Uri.encode(AppUtils.getDeviceValue(activity, AppConstants.IPHONE_TYPE));
            String system=Uri.encode(AppUtils.getDeviceValue(activity,AppConstants.DEVICE_SYSTEM_VERSION));
            menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // menuIndex is the button's 1-based position; buttons 1 and 6 load server
                    // pages with the device parameters, and 2 to 5 load fixed portal pages.
                    switch (menuIndex){
                        case 1:
                            AppUtils.debugLog(tag,"1 Click");
                            // The current time in the for_no_chache parameter makes every URL
                            // different, so a previous response for the same page is not reused.
                            String page1 = AppUtils.serverUrl + "/GtAppDisabledWeb/web/personalIndex.html" +"?"
                                    +"DEVICE="+deviceModel
                                    +"&"+"DEVICE_ID="+UUID
                                    +"&"+"DEVICE_OS="+system
                                    +"&"+"for_no_chache=" + System.currentTimeMillis();
                            AppUtils.debugLog(tag, "page1:" + page1);
                            webView.loadUrl(page1);
                            break;
                        case 2:
                            AppUtils.debugLog(tag,"2 Click");
                            String page2="http://portal.example/index.html?" +"for_no_chache=" + System.currentTimeMillis();
                            webView.loadUrl(page2);
                            break;
                        case 3:
                            AppUtils.debugLog(tag,"3 Click");
                            String page3="http://portal.example/page_01.html?" +"for_no_chache=" + System.currentTimeMillis();
                            webView.loadUrl(page3);
                            break;
                        case 4:
                            AppUtils.debugLog(tag,"4 Click");
                            String page4="http://portal.example/page_02.html?" +"for_no_chache=" + System.currentTimeMillis();
                            webView.loadUrl(page4);
                            break;
                        case 5:
                            AppUtils.debugLog(tag,"5 Click");
                            String page5="http://portal.example/page_04.html?" +"for_no_chache=" + System.currentTimeMillis();
                            webView.loadUrl(page5);
                            break;
                        case 6:
                            AppUtils.debugLog(tag,"6 Click");
                            String page6=AppUtils.serverUrl+"/GtAppDisabledWeb/web/aptStore.html"+"?"
                                    +"DEVICE="+deviceModel
                                    +"&"+"DEVICE_ID="+UUID
                                    +"&"+"DEVICE_OS="+system
                                    +"&"+"for_no_chache=" + System.currentTimeMillis();
                            webView.loadUrl(page6);
                            break;
                        default:
                            break;
                    }
                }
            });
            menu_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View host, boolean hasFocus) {
                    // Gaining focus selects this button and clicks it, so moving focus along the
                    // row loads each page in turn.
                    if(hasFocus){
                        selectedMenu = (int) host.getTag();
                        updateMenuBackgrounds(MainActivity.this);
                        host.performClick();
                    }
                    // The colour update and scrolling below run on both focus gain and focus loss.
                    AppUtils.debugLog(tag, "Menu_Focus_Tag:" + selectedMenu);
                    updateMenuTextColors(MainActivity.this);
                    int left = host.getLeft();
                    int right = host.getRight();
                    int width = scrollView.getWidth();
                    scrollView.smoothScrollTo((left + right - width) / 2, 0);
                }
            });
            menuLayouts.add(menu_layout);
            buttonLayout.addView(menu_layout);
        }
        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies from earlier sessions are dropped before the WebView loads anything.
        cookieManager.removeAllCookies(null);

        webView = findViewById(R.id.webview);
        webView.setWebViewClient( new SslWebViewClient());
        webView.setWebChromeClient(chromeClient);
        // JavaScript must stay enabled for the register_js bridge and for getDeviceInfo's
        // evaluateJavascript call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The cache, history and form data are cleared, and LOAD_NO_CACHE below keeps later loads
        // from using the cache.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString("pps_custom_android/1.0");
        // Every @JavascriptInterface method of JsBridge becomes callable from page scripts as
        // register_js.
        webView.addJavascriptInterface(new JsBridge(), "register_js");
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); /** no cache **/
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Focusing the selected button runs its focus listener, which clicks it and loads its
        // page, so this must come after webView is set up.
        if(menuLayouts.size() > 0) {
            menuLayouts.get(selectedMenu - 1).requestFocus();
        }
    }

    /**
     * Rebuilds every button's background: the selected one gets a filled rounded rectangle with a
     * stroked outline inset inside it, and the others get a transparent fill with a grey outline.
     */
    public static void updateMenuBackgrounds(MainActivity mainActivity) {
        for (int i = 0; i < mainActivity.menuLayouts.size(); ++i) {

            Drawable background = null;
            // The tag is compared with selectedMenu, so when selectedMenu is 0 no button is
            // highlighted.
            if((int)mainActivity.menuLayouts.get(i).getTag() == mainActivity.selectedMenu){
                GradientDrawable fillShape = new GradientDrawable();
                fillShape.setShape(GradientDrawable.RECTANGLE);
                int fillColor = ContextCompat.getColor(mainActivity.context, R.color.color78be28);
                fillShape.setColor(fillColor);
                fillShape.setCornerRadius(AppUtils.scaleWidth(4));

                GradientDrawable strokeShape = new GradientDrawable();
                strokeShape.setShape(GradientDrawable.RECTANGLE);
                strokeShape.setColor(0); // transparent
                strokeShape.setCornerRadius(AppUtils.scaleWidth(4));
                strokeShape.setStroke(AppUtils.scaleWidth(1), ContextCompat.getColor(mainActivity.context, R.color.color78be28));

                Drawable[] layers = {fillShape, strokeShape};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                // The stroke layer is inset 2 scaled units on every side, so its outline sits
                // inside the filled shape.
                layerDrawable.setLayerInset(1, AppUtils.scaleWidth(2), AppUtils.scaleHeight(2)
                        , AppUtils.scaleWidth(2),
                        AppUtils.scaleHeight(2));
                background = layerDrawable;
            }
            else{
                ColorDrawable backgroundColor = new ColorDrawable();
                backgroundColor.setColor(ContextCompat.getColor(mainActivity.context, R.color.white_00));
                GradientDrawable strokeShape = new GradientDrawable();
                strokeShape.setShape(GradientDrawable.RECTANGLE);
                strokeShape.setColor(0); // transparent
                strokeShape.setCornerRadius(AppUtils.scaleWidth(4));
                strokeShape.setStroke(AppUtils.scaleWidth(1), ContextCompat.getColor(mainActivity.context, R.color.color979797));

                Drawable[] layers = {backgroundColor, strokeShape};
                LayerDrawable layerDrawable = new LayerDrawable(layers);
                background = layerDrawable;
            }
            mainActivity.menuLayouts.get(i).setBackground(background);
        }
    }

    public void setTopMargin(View targetView, int mTopMargin){
        // The cast needs the view's parent to supply margin layout params; other layout params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
        mlp.topMargin = mTopMargin;
        targetView.setLayoutParams(mlp);
    }

    @Override
    public Resources getResources() {
        // On every call the configuration is reset to defaults (fontScale 1 among them) before the
        // resources are returned, so sizes drawn from them ignore user configuration changes such
        // as font scale.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    /**
     * The label at list position i is white when i+1 equals selectedMenu and grey otherwise, which
     * depends on menuTexts being in tag order.
     */
    public static void updateMenuTextColors(MainActivity mainActivity) {
        for(int i = 0; i <mainActivity.menuTexts.size(); i++){
            if((i+1) == mainActivity.selectedMenu){
                mainActivity.menuTexts.get(i).setTextColor(ContextCompat.getColor(mainActivity.context, R.color.white));
            } else{
                mainActivity.menuTexts.get(i).setTextColor(ContextCompat.getColor(mainActivity.context, R.color.color333333));
            }
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // The system "status_bar_height" dimen is looked up; if it is absent the id is 0 and the
        // method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.debugLog(tag,"onResume");
    }

    /**
     * Shows JavaScript alert and confirm prompts as native dialogs; both handlers return true,
     * telling the WebView the dialog is handled here.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
            // The alert cannot be cancelled, so OK is the only way out, and it calls
            // result.confirm(), which unblocks the page script.
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,int which)
                                {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            // OK confirms and Cancel cancels, which become true and false for the page's confirm()
            // call.
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,int which)
                                {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,int which)
                                {
                                    result.cancel();
                                }
                            }).create().show();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    };

    /**
     * Keeps every navigation inside the WebView, tracks whether the current page may use the
     * bridge, and logs SSL errors before the default handling.
     */
    public class SslWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // register_js answers only the menu's own sites
            appPage = url.startsWith(AppUtils.serverUrl + "/") || url.startsWith("http://portal.example/");
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            AppUtils.debugLog(tag, "ssl error:" + error.getPrimaryError());
            // The default WebViewClient handling cancels the load, so a page with a certificate
            // error is not shown.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Methods here are called by page scripts on the WebView's JavaScript thread, and each one
     * returns at once unless appPage is true.
     */
    public final class JsBridge {
        public JsBridge() {
        }

        /**
         * Called from JavaScript as register_js.openMapNavigation(address); opens the address in a map.
         *
         * @param msg the address to search for
         */

        @JavascriptInterface
        public void openMapNavigation(String msg) {
            if (!appPage) return;
            try {
                // The address is form-encoded into the q parameter, so spaces and other symbols
                // survive; any failure, including no app to open the URL, is only logged.
                String url = "http://maps.google.co.in/maps?q=" + URLEncoder.encode(msg, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

            } catch (Exception e) {
                AppUtils.debugLog(tag, "openMapNavigation error:" + e.getMessage());
            }
        }

        /**
         * Called from JavaScript as register_js.callCustomerService(number); opens the dialer with the number.
         *
         * @param phoneNo the number to dial
         */

        @JavascriptInterface
        @SuppressLint("JavascriptInterface")
        public void callCustomerService(String phoneNo) {
           if (!appPage) return;

           // The number goes into the tel: URI unencoded; ACTION_DIAL opens the dialer with the
           // number filled in but does not place the call.
           String tel = "tel:" + phoneNo;
           Intent intent = new Intent(Intent.ACTION_DIAL);
           intent.setData(Uri.parse(tel));
           try{
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException exception){
               AppUtils.debugLog(tag, "call error:" + exception.getMessage());
            }
        }

        @JavascriptInterface
        public void getDeviceInfo() {
            if (!appPage) return;

            Log.e(tag,"getDeviceInfo");
            // The work is posted to the UI thread because WebView methods such as
            // evaluateJavascript must be called there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(tag, "androidCallJS_getDeviceInfo : ");
                    try {
                        String UUID=AppUtils.getDeviceValue(activity, AppConstants.DEVICE_MAC_ADDRESS);
                        String deviceModel=AppUtils.getDeviceValue(activity,AppConstants.IPHONE_TYPE);
                        String system=AppUtils.getDeviceValue(activity,AppConstants.DEVICE_SYSTEM_VERSION);
                        AppUtils.debugLog(tag, "MAC_ADDRESS:" + UUID);
                        AppUtils.debugLog(tag, "IPHONE_TYPE:" +deviceModel);
                        AppUtils.debugLog(tag, "DEVICE_SYSTEM_VERSION:" +system);


                        // JSONObject escapes the values, so unlike the menu URLs they are not
                        // URI-encoded here.
                        JSONObject object = new JSONObject();
                        object.put("DEVICE", deviceModel);
                        object.put("DEVICE_ID", UUID);
                        object.put("DEVICE_OS", system);
                        // The JSON object is passed as a literal argument to the page's
                        // androidCallJS_getDeviceInfo function; whatever that function returns is
                        // only logged.
                        webView.evaluateJavascript("javascript:androidCallJS_getDeviceInfo(" + object.toString() + ");", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.e(tag, "getDeviceInfo value: " + value);
                            }
                        });
                    } catch (Exception e) {
                        AppUtils.debugLog(tag, "json error e:" + e.getMessage());
                    }
                }
            });
        }
    }
}
