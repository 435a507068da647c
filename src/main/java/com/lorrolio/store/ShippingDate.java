/*
 * Shows the next shipping date, fetched by a POST with no parameters to Urls.SHIPPINGDATE.
 * onCreate binds the views and calls getDate, and the response handler writes the
 * "next-shipping-date" string into date_tv.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

public class ShippingDate extends Activity{

    ProgressBar mPb;
    ImageView back_img;
    TextView date_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_date);


        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPb = findViewById(R.id.mPb);
        // The spinner is shown from creation and hidden by any request outcome, or by getDate
        // when offline, as no request is sent.
        mPb.setVisibility(View.VISIBLE);

        date_tv = findViewById(R.id.date);

        getDate();
    }

    /**
     * Sends the request only when online; offline, a toast is shown and date_tv keeps the text
     * from its layout.
     */
    protected void getDate() {
        if (GlobalClass.isOnline(getApplicationContext())) {
            RequestParams mParams = new RequestParams();
            WebReq.Post(getApplicationContext(), Urls.SHIPPINGDATE,
                    mParams, new ShippingDate.MyTextHttpResponseHandler());
        } else {
            Toast.makeText(this, Urls.INTERNET, Toast.LENGTH_SHORT).show();
            mPb.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The failure callbacks only log and hide the spinner, so date_tv is left unchanged when the
     * request fails.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            // Shows the spinner again, though onCreate has usually made it visible already.
            mPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers,
                              Throwable mThrow, JSONObject e) {

            Log.d("response_date","OnFailure");
            mPb.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            Log.d("response_date",responseString);
            mPb.setVisibility(View.INVISIBLE);


        }


        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject mResponse) {
            mPb.setVisibility(View.INVISIBLE);
            Log.d("response_date",mResponse+"Respo");
            // A null or empty object leaves date_tv unchanged. A missing "next-shipping-date" key
            // throws JSONException, which is only printed.
            if (mResponse == null || mResponse.length() == 0) {
                return;
            } else {

                Log.d("response_date", "" + mResponse.toString());
                try {
                    date_tv.setText(mResponse.getString("next-shipping-date"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
