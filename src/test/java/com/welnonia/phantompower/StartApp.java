/*
 * The login values travel through system properties, because JUnitCore builds the test itself and
 * takes no arguments for it. run follows intents one by one: it builds and sets up the activity an
 * intent names, settles to get the next started intent, and prints the screen it left. The walk
 * ends when settle returns null, i.e. nothing was started within the quiet window.
 */
package com.welnonia.phantompower;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonia.phantompower.utility.Util;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app as a phone would, under Robolectric, against the stub web API of
 * stubs/server. It launches the manifest's launcher activity, then brings up each activity that
 * the app starts and runs each service that it starts, printing every screen it reaches. Given a
 * user name and a password, it first stores them as the app stores a login. A runner, not a test.
 */
public class StartApp extends AppHarness {

    public static void main(String[] args) {
        // Any other argument count leaves the properties unset, and nothing is stored before the
        // launch.
        if (args.length == 2) {
            System.setProperty("start.userName", args[0]);
            System.setProperty("start.password", args[1]);
        }
        // The inherited Robolectric runner applies, so the server starts before run and stops
        // after it.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status is 0 only when run passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("start.userName") != null) {
            Util.setUserName(app, System.getProperty("start.userName"));
            // Read only when a user name was given; main always sets both together.
            Util.setPassword(app, System.getProperty("start.password"));
        }
        // The manifest's launcher activity; with none the intent is null and the loop never runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Taken before settling, so a toast is printed below only when a newer one appeared
            // afterwards.
            Toast shown = ShadowToast.getLatestToast();
            next = settle();
            // "(closed)" marks an activity that finished itself, such as the splash after it
            // forwards.
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
            // Printed after settling, so the screen shows what background results filled in.
            printTexts(activity.getWindow().getDecorView(), "  ");
            if (ShadowToast.getLatestToast() != shown) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void printTexts(View view, String indent) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                // print leaves the line open for the row's text, e.g. two devices with the second
                // chosen give "( ) Harbour Generator" then "(*) Hospital Standby".
                System.out.print(indent + (i == spinner.getSelectedItemPosition() ? "(*) " : "( ) "));
                printTexts(spinner.getAdapter().getDropDownView(i, null, spinner), "");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; a TextView with neither prints
            // nothing.
            if (text.getText().length() > 0) {
                System.out.println(indent + text.getText());
            } else if (text.getHint() != null) {
                System.out.println(indent + "[" + text.getHint() + "]");
            }
        }
    }
}
