/*
 * Static settings access over two SharedPreferences files. Reads check "settingsMessage" first and
 * then fall back to "settings", while every write goes only to "settingsMessage" through apply. A
 * missing key gives 0 for float and int, null for Integer and String, and false for Boolean.
 */
package app.render;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Prefs {
    public static float getFloatSetting(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        // A key found in the first file wins even if its value is 0, because contains is tested
        // rather than the value.
        if (preferences.contains(key)) return preferences.getFloat(key, 0);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getFloat(key, 0);
        return 0;
    }

    public static int getIntSetting(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getInt(key, 0);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getInt(key, 0);
        return 0;
    }

     public static Integer getIntegerSetting(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getInt(key, 0);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getInt(key, 0);
        // Unlike getIntSetting, a missing key gives null, so callers can tell it apart from a
        // stored 0.
        return null;
    }

    public static String getStringSetting(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getString(key, null);
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        if (preferences.contains(key)) return preferences.getString(key, null);
        return null;
    }

     /**
      * Only "settingsMessage" is checked here, with no fallback, and a missing key reads as false.
      */
     public static Boolean getBooleanSetting(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE);
        return (preferences.contains(key) && preferences.getBoolean(key, false));
    }

    /**
     * apply updates the in-memory values at once and writes them to disk in the background.
     */
    public static void setBooleanSetting(String key, Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    public static void setIntSetting(String key, Context context, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public static void setStringSetting(String key, Context context, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settingsMessage", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

}
