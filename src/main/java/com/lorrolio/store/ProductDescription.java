/*
 * Fills a product detail screen from the launching intent's string extras, then asks the server
 * for that product's reviews by id. onCreate reads the extras, binds the views and shows name,
 * image, stock, rating, description and price before it calls getReviews, so productID is set
 * before the request URL is built. The response handler parses the reviews into reviewList, and
 * setUpList hands that list to a ProductCommentAdapter on the list view. Depending on the
 * response, reviews_tv shows a no-reviews message or is hidden.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrolio.store.Adapter.ProductCommentAdapter;
import com.lorrolio.store.Modal.ReviewModel;
import com.lorrolio.store.utils.GlobalClass;
import com.lorrolio.store.web.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one product from the string extras that NewProducts or ProductReviews puts in the intent,
 * then loads that product's reviews.
 */
public class ProductDescription extends Activity {
    TextView productnametv,stocktv,description_tv,reviews_tv,pricetv;
    /**
     * Raw values copied from the extras in onCreate; getReviews later reads productID to build the
     * request URL.
     */
    String productID,productName,ProductImage,productStock,productRatting,productDescription,productPrice;
    ImageView productimage,back_img;
    RatingBar ratingBar;
    /**
     * Only onCreate creates this list and only onSuccess appends to it; this class never clears
     * it, and setUpList passes it to the adapter.
     */
    ArrayList<ReviewModel> reviewList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_description);


        // The soft keyboard is hidden only when some view already has focus, because its window
        // token is needed for the call.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reviewList = new ArrayList<>();
        // The extras must carry every key below as a String; the keys must match the ones
        // NewProducts and ProductReviews write.
        Bundle bundle = getIntent().getExtras();

        productID = bundle.getString("productID");
        productName = bundle.getString("productName");
        ProductImage = bundle.getString("ProductImage");
        productStock = bundle.getString("productStock");
        productRatting = bundle.getString("productRatting");
        productDescription = bundle.getString("productDescription");
        productPrice = bundle.getString("productPrice");

        productnametv = findViewById(R.id.productnametv);
        productimage = findViewById(R.id.productimage);
        stocktv = findViewById(R.id.stocktv);
        ratingBar = findViewById(R.id.ratingBar);
        description_tv = findViewById(R.id.description_tv);
        pricetv = findViewById(R.id.pricetv);
        reviews_tv = findViewById(R.id.reviews);



        productnametv.setText(productName);
        // An image value of "0" loads the bundled default drawable at 300 by 300; any other value
        // is passed to Picasso as the image location.
        if (ProductImage.equals("0")){
            Picasso.with(getApplicationContext()).load(R.drawable.default_product_image).resize(300,300)
                    .into(productimage);
        }else {
            Picasso.with(getApplicationContext()).load(ProductImage)
                    .into(productimage);
        }

        // A stock of "0" reads "Stock: Out of stock"; any other string, e.g. "12", reads "Stock:
        // 12".
        if (productStock.equals("0")){
            stocktv.setText("Stock: Out of stock");
        }else {
            stocktv.setText("Stock: "+productStock);
        }

        // The rating extra must parse as a whole number: "4" gives four stars, while a value such
        // as "4.5" makes Integer.valueOf throw NumberFormatException.
        ratingBar.setRating(Integer.valueOf(productRatting));
        description_tv.setText(productDescription);
        pricetv.setText("Price: "+productPrice);
        getReviews();
    }

    /**
     * Sends a GET for the current productID only when online; offline it shows the Urls.INTERNET
     * toast and no review list is set up.
     */
    protected void getReviews() {



        if (GlobalClass.isOnline(getApplicationContext())) {
            RequestParams mParams = new RequestParams();
            String url = "http://store.example/product-listing-reviews.php?product_id="+productID;
            WebReq.Get(getApplicationContext(), url,
                    mParams, new ProductDescription.MyTextHttpResponseHandler());
        } else {
            Toast.makeText(this, Urls.INTERNET, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Receives the reviews response; both failure overrides only log, so on failure the reviews
     * section keeps its layout state.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            Log.d("response_Reviews","OnFinish");
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers,
                              Throwable mThrow, JSONObject e) {

            Log.d("response_Reviews","OnFailure");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);

            Log.d("response_Reviews",responseString);


        }


        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONObject mResponse) {
            Log.d("response_Reviews",mResponse+"Respo");
            // A null or empty object leaves the reviews section as the layout set it.
            if (mResponse == null || mResponse.length() == 0) {
                return;
            } else {

                Log.d("response_Reviews", "" + mResponse.toString());
                try {
                    // Only status "1" goes on to read the review count; any other value hides
                    // reviews_tv. A missing key throws JSONException, which is caught below.
                    String status = mResponse.getString("status");
                    if (status.equals("1")){
                        String comments_number = mResponse.getString("comments_number");
                        if (comments_number.equals("0")){
                            reviews_tv.setText("This Product has no Reviews");
                        }else {
                            // Each element of "comment" becomes one ReviewModel. An element that
                            // lacks a field throws, which ends the loop, keeps the reviews added
                            // so far and skips setUpList.
                            JSONArray array = mResponse.getJSONArray("comment");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String name = object.getString("name");
                                String comment = object.getString("comment_comtent");
                                String rating = object.getString("rating");
                                String date = object.getString("comment_date");
                                String photo = object.getString("photo");

                                ReviewModel reviewModel = new ReviewModel();
                                reviewModel.setName(name);
                                reviewModel.setComment(comment);
                                reviewModel.setRatting(rating);
                                reviewModel.setDate(date);
                                reviewModel.setImage(photo);

                                reviewList.add(reviewModel);
                            }
                            setUpList();

                        }
                    }else {
                        reviews_tv.setVisibility(View.GONE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Builds a new adapter over reviewList each time it runs and attaches it to the list view.
     */
    private void setUpList() {
        ListView listview = findViewById(R.id.listview);
        ProductCommentAdapter adapter = new ProductCommentAdapter(getApplicationContext(),reviewList);
        listview.setAdapter(adapter);
    }

}
