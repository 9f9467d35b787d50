package com.mellenex.tv;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.callbacks.AesCrypto;
import backend.Backend;

/** Test helpers: the stand-in backend on this machine, the app pointed at it, and waiting. */
public final class StandIn {

    /** The app appends ":4661" to its base address, so the stand-in listens there. */
    public static final String LOCAL = "http://127.0.0.1";
    private static Backend backend;

    static {
        // Keeps every test on this machine: connections to other hosts (Firebase's servers, for
        // one) go to a local port where nothing listens, and fail there.
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                String host = uri.getHost();
                if (host == null || host.equals("localhost") || host.startsWith("127.")) {
                    return java.util.Collections.singletonList(java.net.Proxy.NO_PROXY);
                }
                return java.util.Collections.singletonList(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
    }

    private StandIn() {
    }

    /** The stand-in backend, started once for the whole test run; its reports are cleared. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(4661, Paths.get("stubs/backend/catalog.json"));
        }
        backend.reports.clear();
        backend.failing.clear();
        backend.log.clear();
        return backend;
    }

    /** The start payload that points the app at this machine, made with the app's own cipher. */
    public static String localPayload() throws Exception {
        return new AesCrypto().encrypt(LOCAL);
    }

    /** What the session start leaves behind: the base address, the cipher and the config. */
    public static void session() throws Exception {
        firebase();
        flags();
        Raisia.cipher = new AesCrypto();
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("mainURL", LOCAL).apply();
    }

    /** The home screen's flags as the stand-in's session gives them, and no ad loaded. */
    public static void flags() {
        Raisia.useTopPlayer = false;
        Raisia.useWebResolve = false;
        Raisia.allowDownload = true;
        Raisia.allowQualityDownload = true;
        Raisia.vadbamEnabled = true;
        Raisia.interstitialAd = null;
    }

    /**
     * Starts Firebase as its init provider does on a device, once for each test's application;
     * Robolectric runs no providers.
     */
    public static void firebase() {
        Context app = RuntimeEnvironment.getApplication();
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        try {
            // Firebase keeps its topic store for the process; each test has an application of its own.
            java.lang.reflect.Field store = Class.forName("com.google.firebase.messaging.TopicsStore").getDeclaredField("topicsStoreWeakReference");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.google.firebase.FirebaseApp.initializeApp(app);
    }

    /** Runs the main looper, and so the fake clock, until the condition holds or 15 s pass. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Lets pending requests and the main looper run for about the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * What a WebView's evaluateJavascript hands back for the inner HTML of the first element with
     * the class (or of the html element when it is null): the page's text as a JSON string, with
     * '<' escaped as the browser does.
     */
    public static String innerHtml(String url, String className) throws Exception {
        String page;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        String inner;
        if (className == null) {
            inner = page.substring(page.indexOf("<html>") + 6, page.lastIndexOf("</html>"));
        } else {
            int start = page.indexOf('>', page.indexOf("class=\"" + className + "\"")) + 1;
            inner = page.substring(start, page.lastIndexOf("</div>"));
        }
        return "\"" + inner.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003C") + "\"";
    }

    /** The texts that a person sees: every shown, non-empty TextView under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
