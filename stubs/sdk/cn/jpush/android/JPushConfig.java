// Stand-in for the JPush client SDK (cn.jpush), which no registry serves: it lets PushService compile and run
// without connecting anywhere.
package cn.jpush.android;

import android.content.Context;

/** Stored push settings: none are stored, so every check is off. */
public class JPushConfig {

    public static Long getUid() {
        return 0L;
    }

    public static int getSid() {
        return 0;
    }

    public static long getRid() {
        return 0L;
    }

    public static int getStopFlag(Context context) {
        return 1;
    }

    public static void setStopFlag(Context context, int flag) {
    }

    public static int getHeartbeatInterval() {
        return 290;
    }

    public static boolean isUploadEnabled() {
        return false;
    }

    public static boolean isProcessCheckEnabled() {
        return false;
    }

    public static boolean isSettingsReportEnabled(Context context) {
        return false;
    }

    public static boolean isSettingsReportDue() {
        return false;
    }

    public static boolean isSettingsSyncEnabled() {
        return false;
    }

    public static boolean isDeviceReportEnabled(Context context) {
        return false;
    }

    public static String getStoredAppKey() {
        return null;
    }

    public static void clearStoredData() {
    }

    public static void saveCommandKeys(Context context, String first, String second) {
    }

    public static int getSequence(Context context) {
        return 0;
    }

    public static void saveSequence(Context context, int sequence) {
    }

    public static void saveCommandValue(Context context, String value) {
    }

    public static void saveCommandText(Context context, String text) {
    }

    public static void saveCommandFlag(Context context, boolean flag) {
    }
}
