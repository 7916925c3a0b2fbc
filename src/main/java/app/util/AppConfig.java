/*
 * Holds app-wide settings in a lazily created singleton: fixed lists of team logo URLs and number
 * labels, plus many small readers and writers over Android SharedPreferences. Most string helpers
 * open a preferences file named after the key and store the single value under that same key, so
 * each such key lives in its own file. A few fixed files, such as "gamepreference", "position" and
 * "friendCircleContent", hold grouped values. Every read and write goes through
 * AppContext.instance, which must be set before these methods run, and every write uses commit,
 * which saves before returning.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

public class AppConfig {
    public static AppConfig instance = null;

    /**
     * The first call creates the instance, and later calls return the same one.
     */
    public static AppConfig getInstance() {
        if (null == instance) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Returns true only when the stored activityId equals this context's hashCode and a positive
     * pause time was stored more than 30 minutes (1,800,000 ms) ago. Paused at 10:00 and checked
     * at 10:31 gives 1,860,000 ms, so true. Any other context, or no stored time, gives false.
     */
    public final boolean isPauseExpired(Context context) {
        SharedPreferences p = AppContext.instance.getSharedPreferences("pauseInfo", Context.MODE_PRIVATE);
        int activityId = p.getInt("activityId", 0);
        if (context.hashCode() == activityId) {
            long time = p.getLong("time", 0);
            if (time > 0) {
                return System.currentTimeMillis() - time > 30 * 60 * 1000;
            }
        }
        return false;
    }

    /**
     * Holds 24 URLs, files 01 to 12 then 17 to 28. Positions are array indexes, so index 12 is
     * file 17.
     */
    public String[] teamLogoUrls = {
            "http://images.teamlogos.example/team-logo/01.png",
            "http://images.teamlogos.example/team-logo/02.png",
            "http://images.teamlogos.example/team-logo/03.png",
            "http://images.teamlogos.example/team-logo/04.png",
            "http://images.teamlogos.example/team-logo/05.png",
            "http://images.teamlogos.example/team-logo/06.png",
            "http://images.teamlogos.example/team-logo/07.png",
            "http://images.teamlogos.example/team-logo/08.png",
            "http://images.teamlogos.example/team-logo/09.png",
            "http://images.teamlogos.example/team-logo/10.png",
            "http://images.teamlogos.example/team-logo/11.png",
            "http://images.teamlogos.example/team-logo/12.png",

            "http://images.teamlogos.example/team-logo/17.png",
            "http://images.teamlogos.example/team-logo/18.png",
            "http://images.teamlogos.example/team-logo/19.png",
            "http://images.teamlogos.example/team-logo/20.png",
            "http://images.teamlogos.example/team-logo/21.png",
            "http://images.teamlogos.example/team-logo/22.png",
            "http://images.teamlogos.example/team-logo/23.png",
            "http://images.teamlogos.example/team-logo/24.png",
            "http://images.teamlogos.example/team-logo/25.png",
            "http://images.teamlogos.example/team-logo/26.png",
            "http://images.teamlogos.example/team-logo/27.png",
            "http://images.teamlogos.example/team-logo/28.png"
    };

	/**
	 * Returns the array itself, so a caller writing into it changes the list for every other user
	 * of the singleton.
	 */
	public String[] getTeamLogoUrls() {
		return teamLogoUrls;
	}

    /**
     * Starts empty, and getSelectedIndexes returns this same array.
     */
    public int[] selectedIndexes = {};

    /**
     * Holds 27 labels, "1" to "27", at indexes 0 to 26.
     */
    public String[] numberLabels = {
            "1","2","3","4","5","6","7","8","9","10","11","12","13","14","15",
            "16","17","18","19","20","21","22","23","24","25","26","27"
    };

    public String[] getNumberLabels() {
        return numberLabels;
    }

    public int[] getSelectedIndexes() {
        return selectedIndexes;
    }

    /**
     * The key names both the preferences file and the entry inside it, and a missing entry reads
     * as an empty string. readPrefValue, readSharedString and readPrefByName work the same way.
     */
    public String readPref(String key) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getString(key, "");
    }

    public final String readPrefValue(String key) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getString(key, "");
    }

    public String readSharedString(String key) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getString(key, "");
    }

    /**
     * Reads the flag markFlagSet writes, using the same file and key name, and returns false when
     * it was never set.
     */
    public boolean getBooleanPref(String key) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getBoolean(key, false);
    }

    /**
     * Works the same as savePref, writePref and storePref: the value goes in a file named after
     * the key, so readPref or getString with that key reads it back.
     */
    public void writeSharedValue(String key, String value) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void savePref(String key, String value) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String readPrefByName(String key) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        return p.getString(key, "");
    }


    public void writePref(String key, String value) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public final void storePref(String key, String value) {
        SharedPreferences p = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Unlike the per-key helpers, all game values share the one "gamepreference" file, and the
     * caller supplies the default.
     */
    public final String getGamePreference(String key, String defaultValue) {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("gamepreference", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }


    public final void saveGamePreference(String key, String value) {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("gamepreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void markFlagSet(String key) {

        SharedPreferences preferences = AppContext.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, true);
        editor.commit();

    }

    /**
     * Read back by getPosition, which returns -1 if nothing was saved.
     */
    public void savePosition(int position) {

        SharedPreferences preferences = AppContext.instance.getSharedPreferences("position", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("position", position);
        editor.commit();

    }

    public final void saveFriendCircleTitle(String value) {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("friendCircleTitle", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("friendCircleTitle", value);
        editor.commit();
    }

    public final String getFriendCircleTitle() {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("friendCircleTitle", Context.MODE_PRIVATE);
        return preferences.getString("friendCircleTitle", "");
    }

    /**
     * The title is the key, so saving again under the same title replaces the earlier content.
     * saveDraft and getDraft forward here.
     */
    public final void saveFriendCircleContent(String value, String title) {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("friendCircleContent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(title, value);
        editor.commit();
    }

    public final String getFriendCircleContent(String title) {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("friendCircleContent", Context.MODE_PRIVATE);
        return preferences.getString(title, "");
    }

    public int getPosition() {

        SharedPreferences preferences = AppContext.instance.getSharedPreferences("position", Context.MODE_PRIVATE);
        return preferences.getInt("position", -1);
    }

    /**
     * getLogSwitch and getErrorMsgEnabled read this same stored value.
     */
    public void setErrorMsg(String errorMsg) {

        SharedPreferences preferences = AppContext.instance.getSharedPreferences("errorMsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("errorMsg", errorMsg);
        editor.commit();
    }

    public String getErrorMsg() {
        SharedPreferences preferences = AppContext.instance.getSharedPreferences("errorMsg", Context.MODE_PRIVATE);
        return preferences.getString("errorMsg", "");
    }

    public String getLogSwitch() {
        return getErrorMsg();
    }

    public String getErrorMsgEnabled() {
        return getErrorMsg();
    }

    public void setErrorMsgEnabled(String errorMsg) {
        setErrorMsg(errorMsg);
    }

    public void putString(String key, String value) {
        writePref(key, value);
    }

    public String getString(String key) {
        return readPref(key);
    }

    public void saveDraft(String value, String title) {
        saveFriendCircleContent(value, title);
    }

    public String getDraft(String title) {
        return getFriendCircleContent(title);
    }

    public void saveLastContent(String value) {
        saveFriendCircleTitle(value);
    }

    /**
     * Returns the number labels array, the same object as getNumberLabels.
     */
    public String[] getClothColorPositions() {
        return getNumberLabels();
    }

    public String[] getTeamLogos() {
        return getTeamLogoUrls();
    }

    /**
     * Stored through writePref, so it lands in a preferences file named "currentPage". It is
     * separate from the currentPage kept in AnalyticsTracker's map.
     */
    public void setCurrentPage(String currentPage) {
        writePref("currentPage", currentPage);
    }
}
