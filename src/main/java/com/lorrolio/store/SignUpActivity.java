/*
 * Checks name, email and password on the device, sends them through WebReq and acts on the JSON
 * reply. The click handler trims the fields into this activity's own fields, and reqSignUp then
 * reads them, so the two must run in that order. The button is disabled before the request and
 * enabled again in the handler's onFinish, so only one request can be pending at a time. The
 * progress bar follows the same onStart and onFinish pair.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Registration screen. It posts name, email and password to Urls.SIGN_UP; a "status" of "1" opens
 * LoginActivity, which finished itself when it opened this screen.
 */
public class SignUpActivity extends Activity {
    TextView signup_tv;
    ImageView back_img;
    ProgressBar mPb;
    EditText et_name, et_email, et_password;
    String name, email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mPb = findViewById(R.id.mPb);
        mPb.setVisibility(View.INVISIBLE);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        signup_tv = findViewById(R.id.signup_tv);
        back_img = findViewById(R.id.back_img);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });

        signup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so when offline no field is read and only the
                // no-internet toast appears.
                if (GlobalClass.isOnline(getApplicationContext())) {
                    name = et_name.getText().toString().trim();
                    email = et_email.getText().toString().trim();
                    // Because the values are trimmed, a field of spaces counts as empty and
                    // leading or trailing spaces never reach the server.
                    password = et_password.getText().toString().trim();

                    // Only the first failed check is shown.
                    if (name.equals("")) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Name");
                    } else if (email.equals("")) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Email");
                    } else if (!GlobalClass.emailValidator(email)) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Valid Email");
                    } else if (password.equals("")) {
                        GlobalClass.showToast(getApplicationContext(), "Enter Password");
                    } else if (password.length() < 6) {
                        GlobalClass.showToast(getApplicationContext(), "Password Length should be greater than 6");
                    } else {
                        // onFinish enables the button again whether the request succeeded or
                        // failed.
                        signup_tv.setEnabled(false);
                        reqSignUp();
                    }
                } else {
                    Toast.makeText(SignUpActivity.this, "No Internet Found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finishing here means that back from the login screen does not return to this one; both the
     * back arrow and a successful reply use this path.
     */
    protected void openLogin() {
        Intent i = new Intent(SignUpActivity.this, LoginActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    /**
     * Reads the values the click handler just stored, so it must not run before those assignments.
     */
    protected void reqSignUp() {
        RequestParams mParams = new RequestParams();
        mParams.put("name", name);
        mParams.put("email", email);
        mParams.put("password", password);
        WebReq.Post(getApplicationContext(), Urls.SIGN_UP, mParams, new MyTextHttpResponseHandler());
    }

    /**
     * Created on the main thread, so its callbacks may touch the views directly.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            signup_tv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject e) {
            Log.d("response_sign_up", "OnFailure");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_sign_up", "" + responseString);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject mResponse) {
            // A null or empty object is dropped without a toast, and the screen stays.
            if (mResponse == null || mResponse.length() == 0) {
                return;
            }
            Log.d("response_sign_up", mResponse.toString());
            try {
                // The status is compared as text, so a number 1 and the string "1" both count as
                // success; any other value is reported as an email already in use.
                if (mResponse.get("status").toString().equals("1")) {
                    Toast.makeText(getApplicationContext(), "You are Successfully registered", Toast.LENGTH_SHORT).show();
                    openLogin();
                } else {
                    Toast.makeText(getApplicationContext(), "This Email is already registered", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
