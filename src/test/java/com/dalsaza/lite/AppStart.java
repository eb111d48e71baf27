/*
 * Runs the app headless for a quick look. main starts the local API server and runs Host through
 * JUnitCore, so RobolectricTestRunner builds the sandbox. It prints any failure traces and exits
 * with 0 only on success. Host counts Rx tasks that are scheduled but not yet finished, and it
 * drives the main looper until none are left before printing the launcher's decor view
 * depth-first.
 */
package com.dalsaza.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.api.server.ApiServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. Starts the API server stand-in, takes the launcher activity
 * from the manifest, runs it to resumed and prints the screen's view tree with its texts.
 */
public final class AppStart {

    public static void main(String[] args) {
        ApiServer.startLocal();
        Result result = new JUnitCore().run(Host.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when the manifest declares no launcher, and
            // the test then fails on the next line.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            AtomicInteger running = new AtomicInteger();
            // Installed before the activity is built, so its first tasks are counted. The count
            // rises when a task is scheduled and falls after it runs, even if it throws: with two
            // scheduled and one done, running is 1.
            RxJavaPlugins.setScheduleHandler(task -> {
                running.incrementAndGet();
                return () -> {
                    try {
                        task.run();
                    } finally {
                        running.decrementAndGet();
                    }
                };
            });
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // The first screen loads over the network: wait until no background task is left.
            long deadline = System.currentTimeMillis() + 10_000;
            // Each pass lets the main looper deliver results posted so far. The 10-second deadline
            // ends the wait when a task never finishes.
            do {
                shadowOf(activity.getMainLooper()).idle();
                Thread.sleep(10);
            } while (running.get() > 0 && System.currentTimeMillis() < deadline);
            // One more pass delivers whatever the last finished task posted.
            shadowOf(activity.getMainLooper()).idle();
            System.out.println(launcher.getName());
            print(activity.getWindow().getDecorView(), "  ");
        }

        /**
         * Each level of depth adds two spaces to the indent.
         */
        private static void print(View view, String indent) {
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    // Ids made at runtime have no resource name, and the lookup then throws, so
                    // the raw number is printed.
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            // Both INVISIBLE and GONE views are marked.
            if (view.getVisibility() != View.VISIBLE) {
                line.append(" (hidden)");
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
