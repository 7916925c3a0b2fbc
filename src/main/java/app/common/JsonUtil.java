/*
 * Wraps one shared Gson instance for converting between JSON and objects; the TypeToken variants
 * keep generic types such as List<String> that a Class cannot express.
 */
package app.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtil {
    public static final String TAG = "SkyJsonUtil";

    public static final String EMPTY_JSON = "{}";
    public static final Gson GSON=new Gson();



    public static <T> T fromJson(String s, Class<T> cls) {
        return GSON.fromJson(s, cls);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }


    public static <T> T fromJsonToken(String s, TypeToken<T> typeToken) {
        // Empty input returns null instead of being passed to Gson.
        if (StringUtils.isEmpty(s))
            return null;
        Type type=typeToken.getType();
        return GSON.fromJson(s, type);
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJsonElementToken(JsonElement jsonElement, TypeToken<T> typeToken) {
        // A null element returns null before Gson is called.
        if (jsonElement==null) {
            return null;
        }
        return GSON.fromJson(jsonElement, typeToken.getType());
    }

    public static <T> T fromJsonElement(JsonElement element, Class<T> cls) {
        return GSON.fromJson(element,cls);
    }
}
