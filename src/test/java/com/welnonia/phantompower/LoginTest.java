/*
 * Checks both ways into the app: the splash with a login already stored, and LoginActivity with
 * typed values. Assertions show the server accepting "operator"/"gen-set-42" and
 * "engineer"/"kva-500" and refusing "operator"/"kva-500" and "engineer"/"wrong". Helpers store or
 * type the values, start the activity, then settle to see which activity it opens. Every splash
 * path is expected to close the splash, whatever it opens next.
 */
package com.welnonia.phantompower;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.welnonia.phantompower.utility.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppHarness {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Stores the login as the app does, starts the splash, and returns the intent it starts, or
     * null when it starts nothing.
     */
    private Intent splashWithStoredLogin(String userName, String password) throws Exception {
        Util.setUserName(app, userName);
        Util.setPassword(app, password);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = settle();
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void splashWithAcceptedStoredLoginOpensDeviceListAndKeepsIt() throws Exception {
        Intent next = splashWithStoredLogin("operator", "gen-set-42");
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("operator", Util.getUserName(app));
        assertEquals("gen-set-42", Util.getPassword(app));
    }

    @Test
    public void splashWithoutOrWithRefusedStoredLoginOpensLogin() throws Exception {
        // Empty stored values lead to the login screen just as refused ones do.
        assertEquals(LoginActivity.class.getName(), splashWithStoredLogin("", "").getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                splashWithStoredLogin("operator", "kva-500").getComponent().getClassName());
    }

    @Test
    public void splashWithoutNetworkToastsAndCloses() throws Exception {
        // With no active network the splash sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The splash opens nothing in that case, only toasts and closes.
        assertNull(splashWithStoredLogin("operator", "gen-set-42"));
        // The text is matched literally, so it must match the app's message word for word.
        assertEquals("Unable to connect to internet. Please check network settings", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types into the real views and taps the button; returns before the background login runs, so
     * callers settle.
     */
    private LoginActivity logIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txt_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.txt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void acceptedLoginIsStoredAndOpensDeviceList() throws Exception {
        LoginActivity login = logIn("engineer", "kva-500");
        // The accepted login starts the device list, closes this screen and stores both values.
        assertEquals(LandingActivity.class.getName(), settle().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("engineer", Util.getUserName(app));
        assertEquals("kva-500", Util.getPassword(app));
    }

    @Test
    public void refusedOrEmptyLoginShowsMessageAndStays() throws Exception {
        LoginActivity refused = logIn("engineer", "wrong");
        // A refused login starts nothing, so settle gives null.
        assertNull(settle());
        assertEquals(app.getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());

        // A second screen in the same test; its empty password is caught before any request, so
        // the latest toast becomes login_empty.
        LoginActivity empty = logIn("engineer", "");
        assertNull(settle());
        assertEquals(app.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // Neither attempt stored anything, and an unset user name is expected to read as an empty
        // string.
        assertEquals("", Util.getUserName(app));
    }
}
