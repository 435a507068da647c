/*
 * Signs a user in with email and password. The login click validates the fields, stores them in
 * the email and password fields and disables the login view; reqLogin then posts them as username
 * and password form parameters. MyTextHttpResponseHandler re-enables the view. On a status of 1 it
 * saves the name, email and photo into the private preferences file MyPref, opens MainActivity and
 * finishes. Other views open ForgetPassActivity, leaving this screen below it, or SignUpActivity,
 * finishing this one. The back key asks before finishing.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrolio.store.utils.GlobalClass;
import com.lorrolio.store.web.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    TextView signup_tv, login_tv, forgetPass;
    ProgressBar mPb;
    EditText et_email, et_password;
    /**
     * Set by the login click handler and read by reqLogin, so they hold the last values that
     * passed validation.
     */
    String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        signup_tv = findViewById(R.id.signup_tv);
        mPb = findViewById(R.id.mPb);
        mPb.setVisibility(View.INVISIBLE);

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        login_tv = findViewById(R.id.login_tv);
        forgetPass = findViewById(R.id.forgetPass);

        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the sign-up link, this does not call finish, so the login screen stays on
                // the back stack under the reset screen.
                Intent i = new Intent(LoginActivity.this, ForgetPassActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        signup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here and again in reqLogin. A failure here shows its own
                // message and reads no fields.
                if (GlobalClass.isOnline(getApplicationContext())) {

                    email = et_email.getText().toString().trim();
                    password = et_password.getText().toString().trim();

                    // The checks run in order and stop at the first failure. Passwords shorter
                    // than 6 characters are rejected, so a password of exactly 6 characters
                    // passes.
                    if (email.equals("")) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Email");
                    } else if (!GlobalClass.emailValidator(email)){
                        GlobalClass.showToast(getApplicationContext(), "Enter Valid Email");
                    }
                    else if (password.equals("")) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Password");
                    } else if (password.length() < 6) {
                        GlobalClass.showToast(getApplicationContext(), "Password Length should be greater than 6");
                    } else {
                        // Disabled before the request so repeated taps cannot send a second login;
                        // the handler's onFinish and failure callbacks turn it back on.
                        login_tv.setEnabled(false);
                        reqLogin();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "No Internet Found!", Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Yes finishes this activity, and No passes a null listener,
        // so the dialog just closes.
        new AlertDialog.Builder(this).setIcon(R.drawable.alert_icon)
                .setTitle("Closing App").setMessage("Are you sure you want to close this App ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                }).setNegativeButton("No", null).show();
    }

    //    LOgIN REQUEST

    protected void reqLogin() {
        if (GlobalClass.isOnline(getApplicationContext())) {
            // getCurrentFocus returns null when no view has focus, so the keyboard is hidden only
            // when a focused view exists.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            RequestParams mParams = new RequestParams();
            // The email address is sent under the key username.
            mParams.put("username", email);
            mParams.put("password", password);
            WebReq.Post(getApplicationContext(), Urls.LOGIN, mParams, new MyTextHttpResponseHandler());

        } else {
            Toast.makeText(getApplicationContext(), "Please check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            login_tv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers, Throwable mThrow, JSONObject e) {
            Log.d("respons_sign_in", "OnFailue");
            mPb.setVisibility(View.INVISIBLE);
            login_tv.setEnabled(true);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("respons_sign_in", responseString);
            mPb.setVisibility(View.INVISIBLE);
            login_tv.setEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject mResponse) {
            login_tv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);

            // With no status to read, nothing is saved and the user sees no message.
            if (mResponse == null || mResponse.length() == 0) {
                return;
            }
            Log.d("respons_sign_in", "" + mResponse.toString());
            try {

                // get(...).toString() matches both a numeric 1 and the string "1". Any other
                // status shows the wrong-credentials toast.
                if (mResponse.get("status").toString().equals("1")) {
                    // A missing name, email or photo key throws before anything is written, so no
                    // preferences change and the screen stays open.
                    String user_name = mResponse.getString("name");
                    String user_email = mResponse.getString("email");
                    String user_image = mResponse.getString("photo");
                    SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("user_name", user_name);
                    editor.putString("user_email", user_email);
                    // An empty photo is stored as the four-letter text "null" rather than as an
                    // empty string.
                    if (user_image.equals("")) {
                        editor.putString("user_image", "null");
                    }else {
                        editor.putString("user_image", user_image);
                    }
                    // commit writes synchronously, so the three values are saved before
                    // MainActivity is started.
                    editor.commit();

                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    Toast.makeText(getApplicationContext(), "You are Successfully logged in", Toast.LENGTH_SHORT).show();
                    // Finishing removes the login screen, so pressing Back in MainActivity does
                    // not return here.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Email and Password", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

}
