package com.gardedex.founderforum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardedex.founderforum.push.FCMReceiveService;
import com.gardedex.founderforum.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * Starts the app as a user would (see README): the stub server, then SplashActivity, then the
 * steps of the file named by -Dff.steps, one a line: type ID TEXT, type "HINT OR LABEL" TEXT,
 * click ID, click "TEXT", back, wait MS, shot NAME, push TEXT. After each step it prints the top
 * screen and its texts and saves a PNG under target/screens/. Excluded from the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        // the user allows the Bluetooth and location prompts that beacon ranging asks for
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.BLUETOOTH", "android.permission.ACCESS_FINE_LOCATION");
        // The driver is closed in the finally block, so it is released even when a step throws.
        try {
            app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            app.run(500);
            report(app, 0, "splash");
            // This waits at most 20 seconds of wall-clock time for the splash screen to hand over.
            // On timeout it carries on and reports whatever screen is on top.
            long end = System.currentTimeMillis() + 20000;
            while (app.top() instanceof SplashActivity && System.currentTimeMillis() < end) {
                app.run(200);
            }
            app.run(1500);
            report(app, 1, "start");
            String steps = System.getProperty("ff.steps");
            // Without -Dff.steps, only the splash and start screens are reported.
            List<String> lines = steps == null ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(steps));
            // Numbers 0 and 1 went to the splash and start reports, so the step reports begin at
            // step02.
            int n = 2;
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // The split makes at most three parts, so the TEXT of a type step keeps its
                // spaces. The wait and shot steps read only part[1].
                String[] part = line.split(" ", 3);
                String name = null;
                switch (part[0]) {
                    case "type":
                        if (part[1].startsWith("\"")) { // a field without an id, named by its hint or label
                            // "type " is five characters, so the opening quote sits at index 5 and
                            // the name starts at 6. Without a closing quote, close is -1 and
                            // substring throws.
                            int close = line.indexOf('"', 6);
                            EditText field = field(app.top().getWindow().getDecorView(), line.substring(6, close));
                            if (field == null) {
                                // The message keeps the quotes around the name.
                                throw new IllegalArgumentException("no field " + line.substring(5, close + 1));
                            }
                            field.setText(line.substring(close + 1).trim());
                        } else {
                            // A type step with no text passes an empty string.
                            app.type(part[1], part.length > 2 ? part[2] : "");
                        }
                        break;
                    case "click":
                        // Everything after "click " is the target, so a quoted text may contain
                        // spaces. The outer characters are dropped by position, not checked.
                        String target = line.substring(6).trim();
                        if (target.startsWith("\"")) {
                            app.clickText(target.substring(1, target.length() - 1));
                        } else {
                            app.click(target);
                        }
                        break;
                    case "back": app.back(); break;
                    case "push": // what the messaging service does on a device with a push message
                        NotificationManager notifications = (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Taken before the service runs, so that only the notifications this step
                        // posts are printed.
                        List<Notification> before = shadowOf(notifications).getAllNotifications();
                        // The message is everything after "push". It reaches the service as the
                        // push_msg extra through create and startCommand.
                        Robolectric.buildService(FCMReceiveService.class, new Intent().putExtra("push_msg", line.substring(4).trim())).create().startCommand(0, 1);
                        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
                            if (!before.contains(posted)) { // the one this step posted
                                System.out.println("[notification] " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
                            }
                        }
                        break;
                    case "wait": app.run(Long.parseLong(part[1])); break;
                    // The name replaces the stepNN file name for the report after this step only.
                    case "shot": name = part[1]; break;
                    default: throw new IllegalArgumentException("unknown step: " + line);
                }
                // Every step gets 1.5 seconds of looper time before its screen is reported.
                app.run(1500);
                System.out.println("> " + line);
                report(app, n++, name);
            }
        } finally {
            app.close();
        }
    }

    /** The first EditText whose hint, or the text of the TextView just before it, is the name. */
    private static EditText field(View view, String name) {
        // Depth first. The label is the text of the last plain TextView among the same parent's
        // children, so a label inside a nested group never reaches an EditText outside it.
        if (view instanceof ViewGroup) {
            CharSequence label = null;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof EditText && (name.contentEquals(String.valueOf(((EditText) child).getHint())) || name.contentEquals(String.valueOf(label)))) {
                    return (EditText) child;
                }
                // An EditText does not reset the label, so several fields after one label all
                // match it and the first wins.
                label = child instanceof TextView && !(child instanceof EditText) ? ((TextView) child).getText() : label;
                EditText found = field(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void report(AppDriver app, int n, String name) throws Exception {
        // Unnamed reports are numbered, e.g. n 3 gives step03.
        String file = name != null ? name : String.format("step%02d", n);
        System.out.println("== " + app.top().getClass().getSimpleName() + "  (" + app.shot(file) + ")");
        for (String text : app.texts()) {
            System.out.println("   " + text);
        }
    }
}
