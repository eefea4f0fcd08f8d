/*
 * Runs the app screen by screen and prints what each screen shows. A separate Java process serves
 * themes, and its port, read from its first output line, becomes this JVM's HTTPS proxy. Up to two
 * screens are followed, each built from the intent the previous one started, and the server is
 * shut down whatever happens.
 */
package com.brivanix.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: the theme server stand-in runs on a free loopback
 * port, the launcher activity of the manifest starts as a tap on the app's icon starts it, and
 * each screen it opens is printed with the texts it shows. Run by the README's start command;
 * the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The server is given port 0 and its error stream is merged into its output, so the first
        // line read is whatever it prints first, error or not.
        Process server = new ProcessBuilder(java, "stubs/themeserver/ThemeServer.java", "0",
                "stubs/themeserver/data", "--stop-on-eof").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8")).readLine();
        System.out.println(line);
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The port is the last space-separated word of that line; if the process prints nothing,
        // readLine returns null and this line throws.
        System.setProperty("https.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The loop stops early when a screen starts no activity, because
            // getNextStartedActivity then returns null.
            for (int screen = 0; screen < 2 && intent != null; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                System.out.println("Screen: " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView(), "  ");
                intent = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // Closing the server's input gives it end of file, matching the --stop-on-eof option
            // it was started with, and destroy follows in any case.
            server.getOutputStream().close();
            server.destroy();
        }
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with all its children, so only what is on screen
        // is printed; every depth shares one indent.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
