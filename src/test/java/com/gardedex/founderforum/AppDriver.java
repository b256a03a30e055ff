package com.gardedex.founderforum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric the way a user would: the stub server on a loopback port, the main
 * looper kept running in real time, every started activity followed and every finished one
 * dropped. Used by the launcher and by the jobs' tests.
 */
public class AppDriver {

    public final StubServer server;
    /**
     * The top of the stack is the visible screen. stopped holds the controllers that launch paused
     * and stopped, so no screen is stopped twice.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();

    public AppDriver() throws Exception {
        server = StubServer.start();
        // Every app request goes through RequestManager's rewrite to this server.
        System.setProperty("ff.api.base", server.baseUrl());
    }

    public void close() {
        // Destroys the screens left open, so their broadcast receivers do not outlive the test.
        for (ActivityController<? extends Activity> controller : stack) {
            // Controllers already stopped are only destroyed; the others are paused and stopped
            // first. A failure is printed, so the remaining screens still close.
            try {
                (stopped.remove(controller) ? controller : controller.pause().stop()).destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        stack.clear();
        if (com.quickblox.chat.h.c().getUser() != null) {
            try {
                com.quickblox.chat.h.c().disconnect(); // the chat session must not outlive the test's server
            } catch (org.jivesoftware.smack.SmackException.NotConnectedException e) {
                // A failed disconnect fails the test rather than being ignored.
                throw new IllegalStateException(e);
            }
        }
        server.stop();
        // Cleared only after the server has stopped, so no request can still be rewritten to it.
        System.clearProperty("ff.api.base");
    }

    /**
     * Starts the app from the splash screen and signs in with the login key as a user would;
     * returns once the screen after the login screen is up.
     */
    public Activity signIn(String loginKey) throws InterruptedException {
        launch(com.gardedex.founderforum.ui.activity.SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        if (!runUntil(com.gardedex.founderforum.ui.activity.LoginActivity.class, 15000)) {
            throw new IllegalStateException("no login screen");
        }
        type("et_login_key", loginKey);
        click("btn_submit");
        // Waits up to 15 s for the login screen to give way, then 500 ms more for the next screen
        // to settle. If sign-in failed, LoginActivity is returned.
        long end = System.currentTimeMillis() + 15000;
        while (top() instanceof com.gardedex.founderforum.ui.activity.LoginActivity && System.currentTimeMillis() < end) {
            run(100);
        }
        run(500);
        return top();
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Pauses and stops the screen below once. A finishing screen is skipped because
        // dropFinished destroys it, and stopped.add is false for one already stopped.
        if (!stack.isEmpty() && !stack.peek().get().isFinishing() && stopped.add(stack.peek())) {
            stack.peek().pause().stop();
        }
        // setup drives the new activity through create, start and resume before it is pushed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        return controller.get();
    }

    /** Recreates the top activity as a configuration change (a rotation) does; returns the new one. */
    public Activity recreate() {
        stack.peek().recreate();
        return top();
    }

    public Activity top() {
        // Null once every screen has finished.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets the main looper run for the given real time, following started and finished activities. */
    @SuppressWarnings("unchecked")
    public void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Application app = RuntimeEnvironment.getApplication();
        do {
            // Sleeping 20 ms of real time per 20 ms of looper time keeps the looper clock near
            // real time. Replies posted from network threads are then handled as on a device.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Drains every activity the app started. Intents without a component are skipped.
            Intent started = shadowOf(app).getNextStartedActivity();
            while (started != null) {
                if (started.getComponent() != null) {
                    try {
                        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                        launch(type, started);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                started = shadowOf(app).getNextStartedActivity();
            }
            dropFinished();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the top activity is of the given class or the time is up. */
    public boolean runUntil(Class<? extends Activity> type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            run(50);
            if (type.isInstance(top())) {
                return true;
            }
        }
        return false;
    }

    private void dropFinished() {
        List<ActivityController<? extends Activity>> keep = new ArrayList<>();
        // Ordered top first, so entry i + 1 is the screen directly below entry i.
        List<ActivityController<? extends Activity>> all = new ArrayList<>(stack);
        for (int i = 0; i < all.size(); i++) {
            ActivityController<? extends Activity> controller = all.get(i);
            if (controller.get().isFinishing()) {
                if (i + 1 < all.size()) {
                    // The result goes to the screen just below, even if that one is finishing too.
                    deliverResult(controller.get(), all.get(i + 1).get());
                }
                (stopped.remove(controller) ? controller : controller.pause().stop()).destroy();
            } else {
                keep.add(controller);
            }
        }
        // Only a changed stack is rebuilt, so an unchanged top is not resumed again.
        if (keep.size() != stack.size()) {
            stack.clear();
            // Pushed in reverse, so the kept screens stay in their old order.
            for (int i = keep.size() - 1; i >= 0; i--) {
                stack.push(keep.get(i));
            }
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                // A new top that launch had stopped is restarted before it is resumed.
                if (stopped.remove(stack.peek())) {
                    stack.peek().restart();
                }
                stack.peek().resume();
            }
        }
    }

    /** Hands a finished activity's result to the one below it, if that one started it for a result. */
    private static void deliverResult(Activity finished, Activity caller) {
        try {
            // Throws when the caller did not start the finished screen for a result. The catch
            // below treats that as nothing to deliver.
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException startedWithoutResult) {
            // started with startActivity: nothing to hand back
        }
    }

    /** The latest dialog if it is showing over the top screen (one left by a screen below does not count). */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with no owner activity counts as over the top screen.
        boolean mine = dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top());
        return mine && dialog.isShowing() ? dialog : null;
    }

    public View view(String idName) {
        Activity activity = top();
        // getIdentifier gives 0 for an unknown name, which is reported like a missing view.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public void click(String idName) {
        view(idName).performClick();
    }

    /** Drags a finger down the view from its top, as a pull to refresh does, and lets the spinner settle. */
    public void pullDown(String idName) throws InterruptedException {
        View view = view(idName);
        long time = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Goes down at y 10, moves to y 610 in 20 px steps, each dated y ms after the down, and
        // lifts at 620 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 620, MotionEvent.ACTION_UP, x, 610, 0));
        // The spinner settles in a view animation whose end calls the refresh listener. Robolectric
        // draws no frames with a clock, so the animation is dated back by its length and drawn to
        // its end (an animation takes one more frame after its time is up).
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            android.view.animation.Animation animation = ((ViewGroup) view).getChildAt(i).getAnimation();
            if (animation != null) {
                // A start this far back puts the end of the animation behind any current time.
                animation.setStartTime(-animation.getDuration() - 1);
            }
        }
        // Math.max keeps a zero-size view from making createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        run(500);
    }

    public void clickText(String text) {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View target = findText(root, text);
        // Scrolls at most 30 times, idling after each so lists can lay out the rows brought into
        // view.
        for (int i = 0; target == null && i < 30 && scrollDown(root); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            target = findText(root, text);
        }
        if (target == null) {
            throw new IllegalArgumentException("no visible text \"" + text + "\"");
        }
        // Climbs to the first clickable ancestor. Inside an AdapterView the tap becomes an item
        // click instead.
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: a tap on it is an item click of the list
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** Scrolls every list or scroll view under the view that can scroll further down; false if none could. */
    private static boolean scrollDown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean scrolled = false;
        if (view.canScrollVertically(1)) {
            if (view instanceof android.widget.AbsListView) {
                ((android.widget.AbsListView) view).scrollListBy(Math.max(1, view.getHeight() / 2));
            } else {
                // Scrolls half the view's height, at least 1 px, so a view with zero height still
                // moves.
                view.scrollBy(0, Math.max(1, view.getHeight() / 2));
            }
            scrolled = true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // |= rather than ||, so every child scrolls even after one has.
                scrolled |= scrollDown(group.getChildAt(i));
            }
        }
        return scrolled;
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only a whole-text match counts; a text that merely contains it does not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            // as on a device, Back goes to a showing dialog first (a cancelable one closes)
            dialog.onBackPressed();
            return;
        }
        top().onBackPressed();
    }

    /** The texts visible on the top activity, then on a showing dialog, then the latest toast. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            // Marks where the dialog's texts start.
            out.add("[dialog]");
            collect(dialog.getWindow().getDecorView(), out);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.add("[toast] " + toast);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.add(text.toString());
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                out.add("(" + ((EditText) view).getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the top activity to target/screens/NAME.png. */
    public File shot(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        // Math.max keeps an unlaid-out window from making createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
