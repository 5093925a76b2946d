package c.b.b;

import android.os.Handler;
import android.os.Looper;

import c.b.f.b_2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the unserved HTTP client the code names c.b.b.a_2 (a request built from a
 * {@link g} builder). It GETs the URL on a background thread over HttpURLConnection, parses the
 * body as a JSONObject and calls the listener on the main thread: a(JSONObject) on success,
 * a(c.b.d.a_2) on any failure.
 */
public class a_2<T> {

    private final g<T> builder;

    public a_2(g<T> builder) {
        this.builder = builder;
    }

    /** The request builder: the URL to GET and its priority. */
    public static class g<T> {
        final String url;
        public f a;

        public g(String url) {
            this.url = url;
        }
    }

    /** Starts the GET; the listener hears of the result on the main thread. */
    public void a(final b_2 listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(get(builder.url));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(new c.b.d.a_2(e));
                        }
                    });
                }
            }
        }, "c.b.b.a_2 " + builder.url);
        worker.setPriority(builder.a == f.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        worker.start();
    }

    static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
