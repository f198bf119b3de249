/*
 * Entry screen that decides where the user goes next. It first sets the running mode to online and
 * checks runtime permissions; with the empty PERMISSIONS array, it goes straight to
 * afterPermissionsProvided. After the splash delay, it checks the network and the stored
 * credentials. If there are none, it opens LoginActivity. Otherwise a background task validates
 * them, either against fixed offline credentials or through the web service login. The result then
 * chooses LandingActivity or LoginActivity, and the splash finishes.
 */
package com.welnonia.phantompower;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.welnonia.phantompower.model.User;
import com.welnonia.phantompower.rest.Webservice;
import com.welnonia.phantompower.utility.ExceptionString;
import com.welnonia.phantompower.utility.Util;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions so a permission result can be matched to this
     * request.
     */
    private static final int REQUEST_ALL_PERMISSION = 100;
    /**
     * Parallel to PERMISSIONS: entry n is true when PERMISSIONS[n] is not granted. It is only
     * allocated when PERMISSIONS is non-empty.
     */
    private static Boolean[] isPermissionDenied;
    /**
     * Delay in milliseconds before the network and login checks run.
     */
    private final static int SPLASH_TIME_OUT = 3000;

    private String userName;
    private String password;
    /**
     * Set by FetchDataTask on its worker thread and read in onPostExecute, which always runs after
     * doInBackground returns.
     */
    private Boolean isLogin;
    private Context mContext;

    // All the permissions, one would claim during the application run
    private final String[] PERMISSIONS = {
            // add all the permissions here which are necessary when run time permissions comes
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // check the permission status for all the permissions and decide whether to ask/request them or not
        mContext = this;
        // Resets the stored mode to online on every launch, so the offline branches below only
        // apply if something else changes it afterwards.
        Util.setRunningMode(mContext, Util.RUN_IN_ONLINE_MODE);
        // With no permissions to check, the flow skips the request step and continues at once.
        if (PERMISSIONS.length > 0) {
            isPermissionDenied = new Boolean[PERMISSIONS.length];
            for (int n = 0; n < PERMISSIONS.length; n++) {
                isPermissionDenied[n] = ActivityCompat.checkSelfPermission(this, PERMISSIONS[n]) != PackageManager.PERMISSION_GRANTED;
            }
            // A single denied permission is enough to trigger the request; otherwise the flow
            // continues directly.
            if (isAnythingTrue(isPermissionDenied)) {
                requestAllPermissions();
            } else
                afterPermissionsProvided();
        } else
            afterPermissionsProvided();

    }

    /**
     * To request all the permissions that are currently denied
     */
    private void requestAllPermissions() {
        String[] permissionsList = buildPermissionArrayString();
        ActivityCompat.requestPermissions(this, permissionsList, REQUEST_ALL_PERMISSION);
    }

    /**
     * To fill the permission string array with the denied permissions
     */
    private String[] buildPermissionArrayString() {
        // Keeps the PERMISSIONS order and only collects the denied entries. Example: if
        // isPermissionDenied is {false, true}, the result holds only PERMISSIONS[1].
        List<String> tempPermissions = new ArrayList<String>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (isPermissionDenied[i])
                tempPermissions.add(PERMISSIONS[i]);
        }
        String[] permissionsArray = new String[tempPermissions.size()];
        permissionsArray = tempPermissions.toArray(permissionsArray);
        return permissionsArray;
    }

    /**
     * To check if anything in the array is denied
     */
    private boolean isAnythingTrue(Boolean[] isPermissionAvailable) {
        boolean isAnythingTrue = false;
        // Auto-unboxing each Boolean means every entry must have been set before this runs, which
        // the loop in onCreate ensures.
        for (boolean bool : isPermissionAvailable) {
            if (bool) {
                isAnythingTrue = true;
                break;
            }

        }
        return isAnythingTrue;
    }

    /**
     * Cal this function when all the permissions are provided for run time
     */
    private void afterPermissionsProvided() {
        // Continue after a delay of 3 seconds, checking the network and the stored login
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                userName = Util.getUserName(SplashScreenActivity.this);
                password = Util.getPassword(SplashScreenActivity.this);

                // With no network and not in offline mode, the app shows an error and closes
                // instead of trying to log in.
                if (!Util.isNetworkAvailable(mContext) && Util.getRunningMode(mContext) != Util.RUN_IN_OFFLINE_MODE) {
                    Toast.makeText(mContext, ExceptionString.getErrorString(ExceptionString.NO_INTERNET_FOUND), Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    // Empty stored credentials mean the user has never logged in, so the login
                    // screen is opened.
                    if (userName.equals("") || password.equals("")) {
                        Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                       // Credential validation does network I/O, so it runs on the AsyncTask
                       // worker thread.
                       FetchDataTask task = new FetchDataTask();
                        task.execute();
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }

    private class FetchDataTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(isLogin)
            {
                // On success the credentials are written back to shared preferences, using the
                // keys "userName" and "password".
                Util.getSharedPreferenceEditor(getApplication()).putString("userName", userName).commit();
                Util.getSharedPreferenceEditor(getApplication()).putString("password",password).commit();
                Intent i = new Intent(SplashScreenActivity.this, LandingActivity.class);
                startActivity(i);
            }
            else
            {
                Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                startActivity(i);
            }

            // The splash finishes in both branches, so Back from the next screen does not return
            // here.
            finish();
        }

        @Override
        protected Void doInBackground(String... params) {
            if(Util.getRunningMode(getApplicationContext()) == Util.RUN_IN_OFFLINE_MODE){
                // In offline mode both the user name and the password are compared to the fixed
                // offline values, ignoring case, with no network call.
                isLogin = userName.equalsIgnoreCase(Util.OFFLINE_MODE_USERNAME) && password.equalsIgnoreCase(Util.OFFLINE_MODE_PASSWORD) ?true:false;
            } else {
                Webservice web = new Webservice(mContext);
                User user = new User();
                user.setId(userName);
                user.setPassword(password);
                String json = web.login(user);
                // Any response containing "Error" counts as a failed login; any other response
                // counts as success.
                isLogin = json.contains("Error") ? false : true;
            }
            return null;
        }
    }
}
