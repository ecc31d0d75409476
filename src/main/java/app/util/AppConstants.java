package app.util;

// keys of this device's values, read by AppUtils.getDeviceValue
public class AppConstants {
    /**
     * Each key's value is its own name, so renaming a constant changes the key looked up.
     */
    public static final String DEVICE_MAC_ADDRESS = "DEVICE_MAC_ADDRESS";
    public static final String IPHONE_TYPE = "IPHONE_TYPE";
    public static final String DEVICE_SYSTEM_VERSION = "DEVICE_SYSTEM_VERSION";
}
