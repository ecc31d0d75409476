/*
 * Static helpers and settings shared across the app: scaling layout sizes from a 360x640 base to
 * the measured screen, reading device identifiers, and a debug logger that writes to Logcat and to
 * one file per day under external storage. Scaling needs screenWidth and screenHeight assigned
 * first, and debugLog reads the logEnabled, fileLogEnabled, monitoring and ignoredTags fields on
 * every call.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

    // scales a length from the base layout width to the screen width
    public static int scaleWidth(int width) {
        // Float division because screenWidth is a float: with baseWidth 360 and screenWidth 1080,
        // width 100 becomes round(100 * 3.0) = 300; while screenWidth is still 0 every result is
        // 0.
        return Math.round(width * ( AppUtils.screenWidth / baseWidth));
    }

    // scales a length from the base layout height to the screen height
    public static int scaleHeight(int height) {
        // Same on the vertical axis: height 50 on a 1920-high screen gives round(50 * 3.0) = 150.
        return Math.round(height * ( AppUtils.screenHeight / baseHeight));
    }

    // this device's value for an AppConstants key
    public static String getDeviceValue(Context context, String key) {
        if (AppConstants.DEVICE_MAC_ADDRESS.equals(key))
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AppConstants.IPHONE_TYPE.equals(key)) return Build.MODEL;
        if (AppConstants.DEVICE_SYSTEM_VERSION.equals(key)) return Build.VERSION.RELEASE;
        // Any other key, including null, gives null, since equals is called on the constant rather
        // than on the key.
        return null;
    }

    /**
     * Computed once at class load; the trailing slash lets debugLog append a file name directly.
     */
    public static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download_cache/";
    public static String userAgent = "GTA/0.0.1";
    public static boolean logEnabled = true;
    public static boolean monitoring = false;
    public static boolean fileLogEnabled = true;

    public static int baseWidth = 360,baseHeight = 640;
    public static float screenWidth,screenHeight, screenDensity;

    /**
     * Synchronized on the class, so concurrent callers take turns on the shared date formats and
     * the log file. A message is dropped when logEnabled is false or its tag is in ignoredTags.
     */
    public static synchronized void debugLog(String tag, String message) {

        if (monitoring) {
           // Once monitoring is on, the first ignored tag becomes monitorTimer, and nothing here
           // sets it back.
           AppUtils.ignoredTags[0] = "monitorTimer";
        }

        // Null inputs are replaced so the tag.equals check below cannot throw.
        if (tag == null) tag = "set null";
        if (message == null) message = "set null";

        boolean showTag = true;
        for (int i = 0; i < AppUtils.ignoredTags.length; i++) {
            if (tag.equals(AppUtils.ignoredTags[i])) {
                showTag = false;
            }
        }

        if (logEnabled && showTag) {
            Log.e(tag, message);

            if (fileLogEnabled) {
                // Any exception from creating the directory or writing is caught and dropped, so
                // file logging does not pass a failure to the caller.
                try {
                    // save log
                    String fileName = AppUtils.dateFormat.format(new Date()) + "_debug.log";
                    // The file name holds only the date, so all messages of one day share a
                    // yyyy-MM-dd_debug.log file.
                    File myDirectory = new File(AppUtils.cacheDir);
                    if (!myDirectory.exists()) myDirectory.mkdirs();

                    File file = new File(AppUtils.cacheDir + fileName);

                    // The first write of a day creates the file and fills it with a device header
                    // before the message line.
                    if (!file.exists()) {
                        FileWriter fileWriter = new FileWriter(AppUtils.cacheDir + fileName, true);
                        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                        // output Build values for debugging
                        Field[] fields = Build.class.getDeclaredFields();
                        String valueString;
                        for (Field field : fields) {
                            try {
                                field.setAccessible(true);
                                // Build fields are static, so get(null) reads them; a field that
                                // throws, such as one holding null, is skipped.
                                valueString = field.get(null).toString();
                                bufferedWriter.write(field.getName() + "," + valueString + "\r\n");
                            } catch (Exception ex) {
                            }
                        }
                        bufferedWriter.write("UserAgent," + userAgent + "\r\n");
                        bufferedWriter.write("myDebug," + logEnabled + "\r\n");
                        bufferedWriter.write("=======================\r\n");
                        bufferedWriter.close();
                    }
                    // Each call reopens the file in append mode and adds one comma-separated line:
                    // millisecond timestamp, tag, message, CRLF.
                    String logTime = AppUtils.dateTimeFormat.format(new Date());
                    FileWriter fileWriter = new FileWriter(AppUtils.cacheDir + fileName, true);
                    BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);

                    bufferedWriter.write(logTime + "," + tag + "," + message + "\r\n");

                    bufferedWriter.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * SimpleDateFormat is not thread-safe: these shared instances are used by debugLog, which
     * runs one call at a time.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    /**
     * Package-private table keyed by environment name, each entry giving a checkv_url and a
     * server_url; the double-brace form builds anonymous HashMap subclasses filled at class load.
     */
    final static Map<String, Map<String, String>> testUrls = new HashMap<String, Map<String, String>>() {
        {
            put("tester", new HashMap<String, String>() {
                {
                    put("checkv_url", "https://test-server.example:58443/AppTest/testPPS/");
                    put("server_url", "https://test-server.example:58443/AppTest/testPPS/");
                }
            });

            put("HCI", new HashMap<String, String>() {
                {
                    put("checkv_url", "https://pps.agency.example/getVersion");
                    put("server_url", "https://pps.agency.example/PPS/ENTRY");
                }
            });

            put("RN", new HashMap<String, String>() {
                {
                    put("checkv_url", "http://10.58.183.119/getVersion");
                    put("server_url", "http://10.58.183.119/PPS/ENTRY");
                }
            });

            put("NTU", new HashMap<String, String>() {
                {
                    put("checkv_url", "https://pps.agency.example/getVersion");
                    put("server_url", "https://pps.agency.example/PPS/ENTRY");
                }
            });
        }
    };

    public static String serverUrl = "https://service.example";

    public static final String[] dnsList = {"202.96.134.134", "114.114.114.114"};
    public static final String[] dnsTest = {"211.100.30.30", "220.181.82.214"};
    public static final String[] dns1SrvEmbedded = {"10.137.66.120", "10.137.66.120"};
    public static final String[] dns2SrvEmbedded = {"10.137.66.121", "10.137.66.121"};

    /**
     * Tags matched exactly by debugLog and never logged; slot 0 is overwritten while monitoring is
     * on.
     */
    public static String[] ignoredTags = {
            "xxxxxxxxxxxxxx"
    };
}
