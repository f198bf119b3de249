/*
 * Reads a user name and password from the login screen, refuses empty input with a toast, and
 * otherwise checks the pair against the web service on a background task. The background step
 * sends a User holding both values to Webservice.login and records in isLogin whether the reply
 * lacks the text "Error". The completion step runs afterwards on the main thread and either stores
 * the pair through Util and opens LandingActivity, or shows a refusal toast. The fields carry the
 * typed values from the click handler to both steps, so they are written before the task starts.
 */
package com.welnonia.phantompower;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welnonia.phantompower.model.User;
import com.welnonia.phantompower.rest.Webservice;
import com.welnonia.phantompower.utility.Util;

public class LoginActivity extends AppCompatActivity {

    /**
     * Copied from the text boxes at each tap; the task reads these fields and never the views.
     */
    private String userName;
    private String password;
    /**
     * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private Boolean isLogin;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;

        final EditText userNameText = (EditText) findViewById(R.id.txt_user_name);
        final EditText passwordText = (EditText) findViewById(R.id.txt_password);
        Button login = (Button) findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = userNameText.getText().toString();
                password = passwordText.getText().toString();
                // Either box empty, e.g. "engineer" with "", stops here with the login_empty
                // toast, and no request is sent and nothing is stored; a name made of spaces is
                // not empty and is sent.
                if (userName.equals("") || password.equals("")) {
                    Toast.makeText(mContext, R.string.login_empty, Toast.LENGTH_SHORT).show();
                } else {
                    FetchDataTask task = new FetchDataTask();
                    task.execute();
                }
            }
        });
    }

    private class FetchDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isLogin) {
                // The pair is stored only after the server accepted it, so a refused login leaves
                // any earlier stored values as they were.
                Util.setUserName(mContext, userName);
                Util.setPassword(mContext, password);
                Intent i = new Intent(LoginActivity.this, LandingActivity.class);
                startActivity(i);
                // Closes the login screen after the device list is started, so it is not left
                // beneath it.
                finish();
            } else {
                Toast.makeText(mContext, R.string.login_refused, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Webservice web = new Webservice(mContext);
            User user = new User();
            user.setId(userName);
            user.setPassword(password);
            String json = web.login(user);
            // A reply containing "Error" anywhere counts as refused, and any other reply counts as
            // accepted.
            isLogin = !json.contains("Error");
            return null;
        }
    }
}
