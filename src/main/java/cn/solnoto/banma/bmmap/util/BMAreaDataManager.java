/*
 * A lazily created singleton that loads all four stored values once, in its constructor, and then
 * serves them from memory. Each setter updates the field and writes Gson JSON back with apply().
 * All getters and setters are synchronized on the instance. Broken or missing JSON reads as null
 * for a single city and as an empty list for a list, so after loading only dingweiArea can be
 * null.
 */
package cn.solnoto.banma.bmmap.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import cn.solnoto.bmbase.model.Area;

/**
 * Keeps the user's cities, kept in SharedPreferences across starts: the city chosen for the
 * market pages (marketArea), the city found by location (dingweiArea), the last cities chosen in
 * the city selector (historyArea) and the full city list of the selector (cities).
 */
public class BMAreaDataManager {

    private static final String PREFS_NAME = "BMAreaData";
    private static final String KEY_MARKET_AREA = "marketArea";
    private static final String KEY_DINGWEI_AREA = "dingweiArea";
    private static final String KEY_HISTORY_AREA = "historyArea";
    private static final String KEY_CITIES = "cities";
    private static final String KEY_CUR_MARKET_AREA = "curMarketArea";

    private static BMAreaDataManager instance;

    private final Gson gson = new Gson();
    /**
     * The TypeToken keeps the generic element type, so Gson builds Area objects rather than maps.
     */
    private final Type areaListType = new TypeToken<List<Area>>() {
    }.getType();

    private Area marketArea;
    private Area dingweiArea;
    private List<Area> historyArea;
    private List<Area> cities;

    public static synchronized BMAreaDataManager getInstance() {
        if (instance == null) {
            instance = new BMAreaDataManager();
        }
        return instance;
    }

    private BMAreaDataManager() {
        SharedPreferences prefs = prefs();
        marketArea = readArea(prefs, KEY_MARKET_AREA);
        if (marketArea == null) {
            // Until a city is chosen the market pages show the app's default city, the one the
            // screens fall back to (上海, 5643), so the home screen has a city on a first start.
            marketArea = new Area();
            marketArea.setId("5643");
            marketArea.setName("上海");
        }
        dingweiArea = readArea(prefs, KEY_DINGWEI_AREA);
        historyArea = readList(prefs, KEY_HISTORY_AREA);
        cities = readList(prefs, KEY_CITIES);
    }

    private SharedPreferences prefs() {
        return AppContext.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Area readArea(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, Area.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private List<Area> readList(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        List<Area> list = null;
        if (json != null) {
            try {
                list = gson.fromJson(json, areaListType);
            } catch (RuntimeException e) {
                list = null;
            }
        }
        // Copies into a fresh ArrayList, so the list is always non-null and can be changed in
        // place.
        return list != null ? new ArrayList<>(list) : new ArrayList<Area>();
    }

    private void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        // A null value removes the key, so the next start behaves as if nothing was stored.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(value));
        }
        // apply() saves in the background; the in-memory field is already updated, so getters see
        // the new value at once.
        editor.apply();
    }

    /**
     * @return the city of the market pages, the default city until one was chosen
     */
    public synchronized Area getMarketArea() {
        return marketArea;
    }

    public synchronized void setMarketArea(Area area) {
        // Passing null clears the stored city; getMarketArea then returns null until the next
        // start, which brings back the default city.
        marketArea = area;
        write(KEY_MARKET_AREA, area);
    }

    /**
     * @return the city found by location, null until one was found
     */
    public synchronized Area getDingweiArea() {
        return dingweiArea;
    }

    public synchronized void setDingweiArea(Area area) {
        dingweiArea = area;
        write(KEY_DINGWEI_AREA, area);
    }

    /**
     * @return the recently chosen cities, newest first; the list itself is kept, so changes to it
     *         stay until setHistoryArea saves them
     */
    public synchronized List<Area> getHistoryArea() {
        return historyArea;
    }

    public synchronized void setHistoryArea(List<Area> list) {
        // A null list is stored as an empty list, so getHistoryArea never returns null.
        historyArea = list != null ? list : new ArrayList<Area>();
        write(KEY_HISTORY_AREA, historyArea);
    }

    /**
     * @return the cities of the city selector (with its letter rows); empty until stored
     */
    public synchronized List<Area> getCities() {
        return cities;
    }

    public synchronized void setcities(List<Area> list) {
        cities = list != null ? list : new ArrayList<Area>();
        write(KEY_CITIES, cities);
    }

    /**
     * Remembers the name of the city last shown in the venue search.
     */
    public synchronized void setCurMarketArea(String name) {
        // Stored as a plain string, not JSON, and never read back by this class.
        prefs().edit().putString(KEY_CUR_MARKET_AREA, name).apply();
    }
}
