/*
 * Shows a product list loaded page by page from a listing URL, six products per request.
 * reqListViewData increments page and sends a GET. MyTextHttpResponseHandler appends the returned
 * products to mListViewData, and setupList rebinds the ListView; its scroll listener requests the
 * next page once the last row is on screen. Pull-to-refresh resets page and preLast and sets
 * refresh, so the next successful reply clears the rows before adding page 1. A failed request
 * steps page back and clears preLast, so the same page can be requested again.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorrolio.store.Adapter.ProductAdapter;
import com.lorrolio.store.Modal.ProductsModal;
import com.lorrolio.store.utils.GlobalClass;
import com.lorrolio.store.web.WebReq;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProducts extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView back_img;
    ProgressBar mPb;
    /**
     * Holds the last page number requested and not failed. reqListViewData increments it before
     * building the URL, so starting from 0 makes the first request page=1.
     */
    int page = 0;
    String urlzz = "http://shop.example/product-lisitng.php?page=1&limit=2";
    /**
     * All rows shown so far, in page order; the adapter and the item click listener both index
     * into it by position.
     */
    private ArrayList<ProductsModal> mListViewData;
    ProductAdapter productAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * True from a pull-to-refresh until the next successful reply. It chooses the swipe spinner in
     * onStart and the clearing of rows in onSuccess.
     */
    boolean refresh = false;
    /**
     * Set to firstVisibleItem + visibleItemCount by the latest onScroll, which is the number of
     * rows down to the bottom of the screen; setupList uses it to restore the position.
     */
    int lastItem=0;
    /**
     * The lastItem value that last triggered a page request. A request fires only when the bottom
     * is reached with a different value, so repeated onScroll calls at the same spot send a single
     * request. Refresh and failure reset it to 0.
     */
    int preLast=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_products);

        mPb = findViewById(R.id.mPb);
        mPb.setVisibility(View.INVISIBLE);
        back_img = findViewById(R.id.back_img);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListViewData = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // When offline at start, nothing loads and the list stays unbound until a pull-to-refresh
        // succeeds.
        if (GlobalClass.isOnline(getApplicationContext())) {
            page = 0;
            reqListViewData();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRefresh() {
        if (GlobalClass.isOnline(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(true);
            // The flag makes onStart show the swipe spinner instead of the progress bar, and
            // onSuccess replace the rows; the list reloads from page 1.
            refresh = true;
            page = 0;
            preLast = 0;
            reqListViewData();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Found", Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    private void reqListViewData() {

        if (GlobalClass.isOnline(getApplicationContext())) {

            RequestParams mParams = new RequestParams();
            // For example, after pages 1 and 2 have loaded, page goes from 2 to 3 here, giving
            // page=3&limit=6.
            page = page + 1;
            String url = "http://shop.example/product-lisitng.php?page=" + page + "&limit=6";
            Log.d("setUrels", url);
            WebReq.Get(getApplicationContext(), url, mParams, new MyTextHttpResponseHandler());

        } else {
            Toast.makeText(getApplicationContext(), "Please check Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }


    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            // Only the first load and loads at the bottom of the list show the progress bar; a
            // refresh uses the swipe spinner instead.
            if (refresh == false) {
                mPb.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (mPb != null) {
                mPb.setVisibility(View.INVISIBLE);
            }

            // The library calls onFinish after success or failure, so both indicators end hidden
            // whichever path ran.
            swipeRefreshLayout.setRefreshing(false);
            Log.d("response_main", "onFinish");
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers, Throwable mThrow, JSONObject e) {


            if (mPb != null) {
                mPb.setVisibility(View.INVISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
            Log.d("response_main", "Onfailure");
            // The page was not loaded: the next load at the bottom asks for it again.
            page--;
            preLast = 0;

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_main", "" + responseString.toString());

            if (mPb != null) {
                mPb.setVisibility(View.INVISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);
            // This overload handles error bodies that are not JSON and rolls back the same way as
            // the one above.
            page--;
            preLast = 0;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray mResponse) {
            Log.d("response_main", "" + mResponse);
            if (refresh == false) {
                mPb.setVisibility(View.INVISIBLE);
            } else {
                swipeRefreshLayout.setRefreshing(false);
                // The rows are cleared before the reply is checked, so a refresh reply with no
                // products leaves an empty list.
                mListViewData.clear();
            }
            // Cleared so that loads at the bottom of the list after a refresh append to the rows
            // again.
            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            if (mPb != null) {
                mPb.setVisibility(View.INVISIBLE);
            }

            // Each page adds to the rows already shown; a pull-to-refresh reply first clears them.
            if (mResponse != null && mResponse.length() != 0) {
                Log.d("response_main", "" + mResponse.toString());
                try {

                    // Reparses the reply's text into a separate array holding the same items.
                    JSONArray array = new JSONArray(String.valueOf(mResponse));

                    // A missing key in any object throws and ends the loop. Products parsed before
                    // it stay in the list, and setupList still runs.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String productID_response = obj.getString("product_id");
                        String product_name_response = obj.getString("product_name");
                        String product_description_response = obj.getString("product_description");
                        String product_image_response = obj.getString("product_image");
                        String sku_response = obj.getString("sku");
                        String price_response = obj.getString("price");
                        String stock_response = obj.getString("_stock");
                        String regular_price_response = obj.getString("regular_price");
                        String sale_price_response = obj.getString("sale_price");
                        String ratting = obj.getString("product_rating");

                        ProductsModal product = new ProductsModal();
                        product.setProductId(productID_response);
                        product.setProduct_name(product_name_response);
                        product.setProduct_description(product_description_response);
                        product.setProduct_image(product_image_response);
                        product.setSku(sku_response);
                        product.setPrice(price_response);
                        product.setStock(stock_response);
                        product.setRegular_price(regular_price_response);
                        product.setSale_price(sale_price_response);
                        product.setRatting(ratting);
                        mListViewData.add(product);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Runs even for an empty reply, so the list is rebound after every successful request.
            setupList();
        }

        private void setupList() {

            ListView listview = findViewById(R.id.listview);
            FrameLayout mRoot = findViewById(R.id.mRoot);

            // A new adapter over the same list is built on every success, which resets the scroll
            // position; setSelectionFromTop below restores it.
            productAdapter = new ProductAdapter(getApplicationContext(), mListViewData);
            listview.setAdapter(productAdapter);
            productAdapter.notifyDataSetChanged();
            // For example, reaching the bottom with rows 0–5 gives lastItem 6. After page 2
            // arrives the list shows row 3 at the top, keeping the rows the user was reading in
            // view.
            listview.setSelectionFromTop(lastItem-3,0);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Reads seven fields of the tapped product and passes them to
                    // ProductDescription under these bundle keys.
                    String productID = mListViewData.get(position).getProductId();
                    String productName = mListViewData.get(position).getProduct_name();
                    String ProductImage = mListViewData.get(position).getProduct_image();
                    String productStock = mListViewData.get(position).getStock();
                    String productRatting = mListViewData.get(position).getRatting();
                    String productDescription = mListViewData.get(position).getProduct_description();
                    String productPrice = mListViewData.get(position).getPrice();

                    Intent i = new Intent(NewProducts.this, ProductDescription.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productID", productID);
                    bundle.putString("productName", productName);
                    bundle.putString("ProductImage", ProductImage);
                    bundle.putString("productStock", productStock);
                    bundle.putString("productRatting", productRatting);
                    bundle.putString("productDescription", productDescription);
                    bundle.putString("productPrice", productPrice);
                    i.putExtras(bundle);
                    startActivity(i);

                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // For example, with 6 rows loaded and rows 2–5 on screen, 2 + 4 = 6 equals
                    // totalItemCount. Page 2 is requested once and preLast becomes 6. After it
                    // adds 6 rows the total is 12, and the next request fires only at lastItem 12.
                    // With an empty list, lastItem and preLast are both 0, so nothing is sent.
                    lastItem = firstVisibleItem + visibleItemCount;
                    Log.d("lastItem", "lastItem>>" + lastItem);
                    if (lastItem == totalItemCount) {
                        if (preLast != lastItem) {
                            //to avoid multiple calls for last item
                            preLast = lastItem;
                            reqListViewData();
                        }
                    }
                }
            });
        }


    }


}
