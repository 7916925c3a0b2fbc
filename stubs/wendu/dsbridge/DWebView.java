// Stand-in for DSBridge's WebView (wendu.dsbridge.DWebView), which Maven does not serve.
// A small two-way bridge: pages call native methods through window._dsbridge.call(name, argJson)
// ("namespace.method" picks the object given to addJavascriptObject), and callHandler runs a
// function the page registered in window._dsf and passes its result back.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray jsonArgs = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                jsonArgs.put(arg);
            }
        }
        // Only handlers registered in window._dsf are looked up, and the value comes straight back
        // from evaluateJavascript; DSBridge itself also reaches asynchronous handlers and returns
        // their results through a callback id.
        String script = "(function(){var f=window._dsf&&window._dsf[" + JSONObject.quote(method) + "];"
                + "if(typeof f!=='function'){return null;}return f.apply(window._dsf," + jsonArgs + ");})()";
        post(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                handler.onValue(toJava(value));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T toJava(String json) {
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value == JSONObject.NULL) {
                return null;
            }
            if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).intValue()) {
                value = ((Number) value).intValue();
            }
            return (T) value;
        } catch (Exception e) {
            return null;
        }
    }

    private class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    return ret.toString();
                }
                Object data = null;
                if (argStr != null && !argStr.isEmpty()) {
                    JSONObject arg = new JSONObject(argStr);
                    data = arg.opt("data");
                }
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(methodName) || m.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    Object result;
                    if (types.length == 0) {
                        result = m.invoke(target);
                    } else if (types.length == 1) {
                        Object a = data;
                        if (types[0] == String.class && a != null && !(a instanceof String)) {
                            a = a.toString();
                        }
                        result = m.invoke(target, a);
                    } else {
                        // Methods with two parameters are skipped in this stub, so the
                        // asynchronous (Object, CompletionHandler) form that DSBridge supports is
                        // never invoked.
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", result == null ? JSONObject.NULL : result);
                    break;
                }
            } catch (Exception e) {
                // The page gets code -1.
            }
            return ret.toString();
        }
    }
}
