package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the phone (stubs/): on Robolectric, it fires the manifest's launcher intent, runs
 * the activities and services that the app starts, finishes what the app finishes, and reads what
 * the screen shows. Intents for other apps (settings, installer, browser) are kept in outside.
 */
public final class Phone {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();

    public Phone() {
        // a phone has its own ANDROID_ID
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f6c2a9be41d0c75");
    }

    /** Taps the app's icon: the activity of the manifest's MAIN/LAUNCHER intent. */
    public Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setComponent(new ComponentName(app, info.activityInfo.name));
        return open(launcher);
    }

    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread and follows the app until the condition holds, or fails after ms. */
    public void waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the screen shows:\n" + screen());
            }
            sleep();
        }
    }

    /** Runs the main thread and follows the app for ms. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
            sleep();
        }
        step();
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        List<Intent> started = new ArrayList<>();
        do {
            // Robolectric hands the latest first; the phone opens them in the order started.
            for (Intent next : started) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else {
                    outside.add(next);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            started.clear();
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, intent);
            }
        } while (!started.isEmpty());
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1).get());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                activities.remove(controller);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The activity on top, or null when the app has closed. */
    public Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** What the screen shows: the activity, its visible texts, the dialog's texts, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity top = top();
        sb.append("activity: ").append(top == null ? "(app closed)" : top.getClass().getSimpleName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), sb);
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            sb.append("dialog:\n").append(screenOf(dialog));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /** The texts of a dialog: an AlertDialog's title and message, then its visible views. */
    public String screenOf(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        if (dialog instanceof AlertDialog) {
            sb.append("  ").append(shadowOf((AlertDialog) dialog).getTitle()).append('\n')
                    .append("  ").append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
        }
        texts(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.toString().trim().length() > 0) {
                sb.append("  ").append(shown.toString().trim().replace("\n", "\n  ")).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), sb);
            }
        }
    }
}
