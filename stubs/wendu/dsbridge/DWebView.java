// Stands for DSBridge's DWebView (wendu.dsbridge.DWebView, there on the X5 web view) on android.webkit.WebView.
// Native to page: a(method, args, b) calls the handler the page registered with dsBridge.register.
// Page to native: dsBridge.call(method, data[, callback]) reaches the @JavascriptInterface method of an object
// given to addJavascriptObject: method(Object data) returns its value, method(Object data, a_2 handler) answers
// later through the handler. There is no X5 kernel here, so getX5WebViewExtension() is null.
package wendu.dsbridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
    /** The X5 kernel's extension (com.tencent.smtt IX5WebViewExtension). */
    public interface X5Extension {
        Object invokeMiscMethod(String method, Bundle data);
    }

    private final Map<String, Object> apis = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String argStr) {
                return DWebView.this.call(method, argStr);
            }
        }, "_dsbridge");
    }

    public X5Extension getX5WebViewExtension() {
        return null;
    }

    /** Methods of api become callable from the page, as "namespace.method" when a namespace is given. */
    public void addJavascriptObject(Object api, String namespace) {
        apis.put(namespace == null ? "" : namespace, api);
    }

    private String call(String method, String argStr) {
        int dot = method.lastIndexOf('.');
        Object api = apis.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            JSONObject arg = new JSONObject(argStr);
            Object data = arg.opt("data");
            final String cb = arg.optString("_dscbstub", null);
            for (Method m : api == null ? new Method[0] : api.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                m.setAccessible(true);
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 2 && p[1] == a_2.class) {
                    m.invoke(api, data, (a_2) value -> answer(cb, value));
                } else if (p.length == 1) {
                    ret.put("data", m.invoke(api, data));
                } else {
                    continue;
                }
                ret.put("code", 0);
                break;
            }
        } catch (Exception e) {
            // unknown method or bad arguments: code -1
        }
        return ret.toString();
    }

    private void answer(String cb, String value) {
        if (cb == null) return;
        final String js = "try{" + cb + "(" + JSONObject.quote(value) + ");delete window." + cb + ";}catch(e){}";
        main.post(() -> evaluateJavascript(js, null));
    }

    /** callHandler: calls the page's handler with the arguments; its return value goes to handler. */
    public void a(String method, Object[] args, final b handler) {
        JSONArray a = new JSONArray();
        if (args != null) for (Object o : args) a.put(o);
        String js = "(function(){var f=window._dsf&&window._dsf[" + JSONObject.quote(method) + "];"
                + "return f?f.apply(null," + a + "):null})()";
        evaluateJavascript(js, v -> {
            if (handler == null) return;
            try {
                Object o = v == null ? null : new JSONTokener(v).nextValue();
                handler.onValue(o == null || o == JSONObject.NULL ? null : o.toString());
            } catch (Exception e) {
                handler.onValue(v);
            }
        });
    }
}
