/*
 * Lets a user ask for a password reset by email address. The submit handler trims and checks the
 * address, stores it in the email field, and only then calls ForgetPass, which reads that field to
 * build a GET URL. The reply goes to MyTextHttpResponseHandler, whose callbacks show the progress
 * bar and disable the submit view while the request runs, then restore both on finish or failure.
 * The reply's status field decides which toast the user sees.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class ForgetPassActivity extends Activity {
    TextView login_tv;
    ImageView back_img;
    EditText et_email;
    /**
     * Written by the submit click handler just before ForgetPass reads it, so it holds the trimmed
     * address and is never empty when a request is sent.
     */
    String email;
    ProgressBar mPb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);

        et_email = findViewById(R.id.et_email);

        login_tv = findViewById(R.id.login_tv);

        mPb = findViewById(R.id.mPb);
        mPb.setVisibility(View.INVISIBLE);
        back_img = findViewById(R.id.back_img);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a LoginActivity and finishes this one, so this screen does not stay behind
                // it.
                Intent i=new Intent(ForgetPassActivity.this,LoginActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });

        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = et_email.getText().toString().trim();

                // The checks run in order, so an empty field shows only the first message and
                // never reaches the validator; a request is sent only when both checks pass.
                if (email.equals("")){
                    Toast.makeText(ForgetPassActivity.this, "Enter Email Address", Toast.LENGTH_SHORT).show();
                }else if (!GlobalClass.emailValidator(email)){
                    Toast.makeText(ForgetPassActivity.this, "Enter Valid Email", Toast.LENGTH_SHORT).show();
                }else {
                    ForgetPass();
                    // Hides the keyboard after the request is queued; HIDE_NOT_ALWAYS leaves it up
                    // if it was forced open.
                    InputMethodManager inputManager = (InputMethodManager) ForgetPassActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    protected void ForgetPass() {
        // When offline nothing is sent, and the text of Urls.INTERNET is shown as the toast.
        if (GlobalClass.isOnline(getApplicationContext())) {
            RequestParams mParams = new RequestParams();
            // The address, encoded for the query, is appended to the end of Urls.FORGETPASS, so
            // mParams carries nothing.
            String url=Urls.FORGETPASS+Uri.encode(email);
            WebReq.Get(getApplicationContext(),url, mParams, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(ForgetPassActivity.this, Urls.INTERNET, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The library calls onFinish after success or failure, so the bar and the submit view are
     * restored either way, even though each callback also resets them itself.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            mPb.setVisibility(View.VISIBLE);
            login_tv.setEnabled(false);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mPb.setVisibility(View.INVISIBLE);
            login_tv.setEnabled(true);
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers, Throwable mThrow, JSONObject e) {
            Log.d("response_signup", "OnFailure");
            mPb.setVisibility(View.INVISIBLE);
            login_tv.setEnabled(true);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_signup", responseString);
            mPb.setVisibility(View.INVISIBLE);
            login_tv.setEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject mResponse) {
            login_tv.setEnabled(true);
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_signup", mResponse+"Respo");


            // A missing or empty object shows no toast at all.
            if (mResponse == null || mResponse.length() == 0) {
                return;
            }

            Log.d("response_signup", "" + mResponse.toString());

            try {

                // Only a status of exactly "1" counts as sent, and any other value, such as "0",
                // shows the not-found toast. A missing status key throws, and the exception is
                // only printed.
                if (mResponse.getString("status").equals("1")) {
                    Toast.makeText(ForgetPassActivity.this, "Password send successfully check you email", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ForgetPassActivity.this, "Your Email Does not Eists !", Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
