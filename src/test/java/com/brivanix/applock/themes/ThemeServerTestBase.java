/*
 * Shared base for tests that need the theme server. Once per class it launches the server as a
 * separate Java process, reads the port the server picked from its output, and points
 * https.proxyHost at loopback. Before each test it sets https.proxyPort to that port, resets the
 * lock's pattern and PIN, and installs a handler that records uncaught exceptions; after each test
 * it drains the main looper and asserts that nothing was recorded. loseServer, waitFor and
 * snackbarText are helpers that subclasses call during a test.
 */
package com.brivanix.applock.themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mone.app.lock.applock.R;
import com.zennolix.detector.AppLockSettings;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the theme server stand-in (stubs/themeserver) with the README's command on a free
 * loopback port and points the JVM's HTTPS proxy settings at it, so the app's own URLs reach it.
 */
abstract class ThemeServerTestBase {

    /**
     * Both are set once in startServer and shared by all tests of the class; serverPort is the
     * text the server printed, reused as https.proxyPort before each test.
     */
    private static Process server;
    private static String serverPort;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server source is launched with the same JVM that runs the tests. Port argument 0
        // lets the server pick a free port, and stopServer later closes the server's input to
        // match --stop-on-eof.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/themeserver/ThemeServer.java", "0",
                "stubs/themeserver/data", "--stop-on-eof").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String line;
        // Startup output is echoed until the ready line, with stderr merged in. If the stream ends
        // first, the server never became ready and the class fails.
        while ((line = out.readLine()) != null && !line.startsWith("ThemeServer listening on port ")) {
            System.out.println(line);
        }
        if (line == null) {
            fail("theme server did not start");
        }
        // The port is the last space-separated word of the ready line; for example, a line ending
        // in " 41234" gives "41234".
        serverPort = line.substring(line.lastIndexOf(' ') + 1);
        // Only the host is set here; the port is set per test, so a test that calls loseServer
        // does not affect the next one.
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // The server's input is closed before destroy, and both proxy properties are cleared so
        // later test classes connect directly.
        server.getOutputStream().close();
        server.destroy();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A crash on a background thread (an AsyncTask) would end the app: the test fails. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();

    @Before
    public void reachServer() {
        // The list is cleared and the handler reinstalled for each test, so a test sees only its
        // own background crashes.
        crashes.clear();
        // The default handler receives exceptions from any thread that has no handler of its own,
        // such as AsyncTask worker threads.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        System.setProperty("https.proxyPort", serverPort);
        AppLockSettings settings = AppLockSettings.getInstance(RuntimeEnvironment.getApplication());
        // Pattern and PIN are set to null before each test, so every test starts from the same
        // lock settings.
        settings.setPattern(null);
        settings.setPin(null);
    }

    @After
    public void idleAfter() {
        // Draining first lets posted work, and any crash it causes, happen before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("background crashes", "[]", crashes.toString());
    }

    /** Points the proxy at a port nothing listens on: the theme server is out of reach. */
    static void loseServer() throws Exception {
        // Binding port 0 yields a free loopback port, and closing it at once leaves nothing
        // listening there, so connections through the proxy are refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("https.proxyPort", String.valueOf(port));
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls for up to 20 seconds. Each round advances the paused main looper by 10 ms of
        // simulated time, checks the condition, then sleeps 20 ms of real time so background
        // threads can progress; on timeout the test fails with what it was waiting for.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** The text of the snackbar shown in the activity, or null. */
    static String snackbarText(Activity activity) {
        // The search covers the whole window's view tree from the decor view and returns the first
        // match in depth-first order.
        TextView text = find(activity.getWindow().getDecorView(), R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first search for a TextView with the given id; a view with that id that is not a
     * TextView is passed over, and its children are still searched.
     */
    private static TextView find(View view, int id) {
        if (view.getId() == id && view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
