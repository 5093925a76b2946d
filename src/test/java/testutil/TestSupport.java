package testutil;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import contentserver.ContentServer;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the content-server stand-in, and waiting for work posted to the main looper. */
public final class TestSupport {
    /**
     * 0 means not started yet; one server serves every test in the JVM and is never stopped.
     */
    private static int port;

    private TestSupport() {
    }

    /** Starts the content-server stand-in once and points the app's hosts at it through the JVM proxy setting. */
    public static synchronized void startContentServer() throws IOException {
        if (port == 0) {
            port = ContentServer.start(0);
        }
        // Only plain http URLs use these properties; https requests do not reach the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Idles the main looper until done holds or the time runs out; true if it holds. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        // The condition is checked before each idle, and the sleep gives worker threads time to
        // post.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted during the final sleep before the condition is read
        // again.
        shadowOf(getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
