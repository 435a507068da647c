/*
 * Shows the user saved in the private "MyPref" preferences and routes four entries to other
 * screens. onCreate fills the name, email and photo once. It then registers the activity itself as
 * the click listener for every entry, so onClick tells the entries apart only by view id.
 */
package com.lorrolio.store;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * The main screen after login. It shows the user that LoginActivity stored in "MyPref", and its
 * entries open the product lists, the shipping date and the shop's web page.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    ImageView user_image;
    TextView user_name_tv, user_email_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        user_image = findViewById(R.id.user_image);
        user_name_tv = findViewById(R.id.user_name);
        user_email_tv = findViewById(R.id.user_email);

        // A missing key shows as empty text, and these key names must match the ones the login
        // writes.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        user_name_tv.setText(pref.getString("user_name", ""));
        user_email_tv.setText(pref.getString("user_email", ""));
        // The login stores the text "null" for a user without a photo.
        String image = pref.getString("user_image", "null");
        // A missing key also yields "null" through the default, so a user saved without this key
        // also gets the bundled placeholder.
        if (image.equals("null")) {
            Picasso.with(getApplicationContext()).load(R.drawable.user_profile).into(user_image);
        } else {
            Picasso.with(getApplicationContext()).load(image).into(user_image);
        }

        findViewById(R.id.new_products).setOnClickListener(this);
        findViewById(R.id.product_reviews).setOnClickListener(this);
        findViewById(R.id.shipping_date).setOnClickListener(this);
        findViewById(R.id.shop).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (v.getId() == R.id.new_products) {
            i = new Intent(MainActivity.this, NewProducts.class);
        } else if (v.getId() == R.id.product_reviews) {
            i = new Intent(MainActivity.this, ProductReviews.class);
        } else if (v.getId() == R.id.shipping_date) {
            i = new Intent(MainActivity.this, ShippingDate.class);
        } else {
            // Any id not matched above lands here; the only registered entry left is the shop, so
            // this opens Urls.SHOPURL in whatever app handles ACTION_VIEW.
            i = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.SHOPURL));
        }
        startActivity(i);
    }
}
