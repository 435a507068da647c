/*
 * Shows a paged product list that loads more rows when the user scrolls to the bottom and reloads
 * from the first page on a pull to refresh. reqListViewData advances page and requests six
 * products. The handler's onSuccess appends the parsed ProductsModal rows to mListViewData,
 * clearing it first when refresh is set, and setupList then rebuilds the adapter, restores the
 * scroll position and installs the click and scroll listeners. The request, the handler and the
 * scroll listener share page, preLast, lastItem and refresh, and each failure steps page back.
 * Tapping a row opens ProductDescription with that row's fields as string extras.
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

import com.lorrolio.store.Adapter.ReviewAdapter;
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

public class ProductReviews extends Activity
        implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * page holds the last page requested and not failed; it is incremented before each request,
     * so it starts at 0.
     */
    int page=0;
    String urlzz ="http://store.example/product-lisitng.php?page=1&limit=2";
    ProgressBar mPb;
    ImageView back_img;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by onRefresh and cleared by onSuccess; while it is set, onStart shows the swipe spinner
     * instead of mPb, and onSuccess clears the old rows before it adds new ones.
     */
    boolean refresh = false;
    /**
     * Index just past the last visible row, kept up to date by onScroll and read by setupList to
     * restore the position.
     */
    int lastItem = 0;
    /**
     * The lastItem value that last started a load; refresh and both failure handlers reset it to 0
     * so the same bottom can start a load again.
     */
    int preLast = 0;
    private ArrayList<ProductsModal> mListViewData;

    ReviewAdapter reviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);


        back_img = findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mPb = findViewById(R.id.mPb);
        mPb.setVisibility(View.INVISIBLE);
        mListViewData = new ArrayList<>();
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The first request asks for page 1, because reqListViewData increments page before it
        // builds the URL.
        if (GlobalClass.isOnline(getApplicationContext())) {
            page=0;
            reqListViewData();
        } else
            Toast.makeText(getApplicationContext(),"No Internet Found",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Refresh reloads from page 1; onSuccess replaces the rows when refresh is set.
        if (GlobalClass.isOnline(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(true);
            refresh = true;
            page = 0;
            // Resetting preLast lets the bottom of the reloaded list request page 2 even when
            // lastItem equals an earlier bottom.
            preLast = 0;
            reqListViewData();
        }
        else {
            Toast.makeText(getApplicationContext(),"No Internet Found",Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void reqListViewData() {
        // Offline, page is left unchanged and only a toast is shown.
        if (GlobalClass.isOnline(getApplicationContext())) {
            RequestParams mParams = new RequestParams();
            // page only advances when a request is actually sent, and goes back if it fails.
            // Example: page 0 becomes 1 and the URL asks for page=1&limit=6.
            page++;
            String url = "http://store.example/product-lisitng.php?page="+page+"&limit=6";
            Log.d("setUrels",url);
            WebReq.Get(getApplicationContext(), url,
                    mParams, new MyTextHttpResponseHandler());
        } else {
            Toast.makeText(getApplicationContext(),"Please check Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles one page response; each outcome hides mPb and the swipe spinner, and onFinish hides
     * both again.
     */
    class MyTextHttpResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            if (!refresh)
                mPb.setVisibility(View.VISIBLE);
            else
                swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (mPb != null)
                mPb.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            Log.d("response_main","onFinish");
        }

        @Override
        public void onFailure(int mStatusCode, Header[] headers,
                              Throwable mThrow, JSONObject e) {
            if (mPb != null)
                mPb.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            Log.d("response_main","Onfailure");
            // The page was not loaded: the next load at the bottom asks for it again.
            page--;
            preLast = 0;
        }

        /**
         * Applies the same page rollback as the JSON failure above, for failures that carry a
         * plain string body.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d("response_main",""+responseString.toString());
            if (mPb != null)
                mPb.setVisibility(View.INVISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            page--;
            preLast = 0;
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              JSONArray mResponse) {

            Log.d("response_main",""+mResponse);
            // On a refresh the old rows are cleared only once a response has arrived, so the list
            // keeps its rows while the reload is in flight.
            if (!refresh) {
                mPb.setVisibility(View.INVISIBLE);

            }
            else{
                swipeRefreshLayout.setRefreshing(false);
                mListViewData.clear();
            }

            refresh = false;
            swipeRefreshLayout.setRefreshing(false);
            if (mPb != null)
                mPb.setVisibility(View.INVISIBLE);

            // A null or empty array adds no rows, but setupList still runs below.
            if (mResponse != null && mResponse.length() != 0) {

                Log.d("response_main", "" + mResponse.toString());
                try {
                    // Every field is read as a string. A missing key throws JSONException, which
                    // ends the loop and keeps the rows added before it.
                    JSONArray jsonResponseArray = new JSONArray(
                            String.valueOf(mResponse));

                    for (int i = 0; i < jsonResponseArray.length(); i++) {
                        JSONObject obj = jsonResponseArray.getJSONObject(i);
                        String productID_response = obj.getString("product_id");
                        String product_name_response = obj.getString("product_name");
                        String product_description_response = obj.getString("product_description");
                        String product_image_response = obj.getString("product_image");
                        String sku_response = obj.getString("sku");
                        String price_response = obj.getString("price");
                        // This stock string is passed to ProductDescription, which shows "0" as
                        // out of stock.
                        String stock_response = obj.getString("_stock");
                        String regular_price_response = obj.getString("regular_price");
                        String sale_price_response = obj.getString("sale_price");
                        // ProductDescription parses this value as an integer for its rating bar.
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
            setupList();
        }


        /**
         * Runs after every successful page. It creates a new ReviewAdapter over mListViewData and
         * sets the click and scroll listeners again, replacing the earlier ones.
         */
        private void setupList() {
            ListView listview = findViewById(R.id.listview);
            FrameLayout mRoot = findViewById(R.id.mRoot);

            reviewAdapter = new ReviewAdapter(getApplicationContext(),mListViewData);
            listview.setAdapter(reviewAdapter);
            reviewAdapter.notifyDataSetChanged();

            // Puts the row three above the old bottom at the top. Example: with rows 0 to 5
            // visible, lastItem is 6, so row 3 becomes the first row shown and the newly appended
            // rows sit just below.
            listview.setSelectionFromTop(lastItem-3, 0);

            // position indexes mListViewData directly, which matches the rows because the adapter
            // is built on that same list.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                    String productID = mListViewData.get(position).getProductId();
                    String productName = mListViewData.get(position).getProduct_name();
                    String ProductImage = mListViewData.get(position).getProduct_image();
                    String productStock = mListViewData.get(position).getStock();
                    String productRatting = mListViewData.get(position).getRatting();
                    String productDescription = mListViewData.get(position).getProduct_description();
                    String productPrice = mListViewData.get(position).getPrice();

                    // These keys must match the ones ProductDescription reads, and every value is
                    // put as a String.
                    Intent i = new Intent(ProductReviews.this,ProductDescription.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("productID",productID);
                    bundle.putString("productName",productName);
                    bundle.putString("ProductImage",ProductImage);
                    bundle.putString("productStock",productStock);
                    bundle.putString("productRatting",productRatting);
                    bundle.putString("productDescription",productDescription);
                    bundle.putString("productPrice",productPrice);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            });

            listview.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) { }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // lastItem equals totalItemCount once the last row is on screen; e.g. with 12
                    // rows, first visible 6 and 6 visible gives 6 + 6 = 12.
                    lastItem = firstVisibleItem + visibleItemCount;

                    Log.d("lastItem","lastItem>>"+lastItem);

                    // onScroll fires repeatedly while at the bottom; preLast allows one request
                    // per new bottom, or again after a failure. If a page adds no rows,
                    // totalItemCount stays the same and no further page is requested.
                    if (lastItem == totalItemCount && preLast != lastItem) {
                        //to avoid multiple calls for last item
                        preLast = lastItem;
                        reqListViewData();
                    }
                }
            });

        }
    }
}
