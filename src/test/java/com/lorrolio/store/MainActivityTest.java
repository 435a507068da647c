/*
 * Seeds "MyPref" the way a login leaves it, opens MainActivity and checks the shown name and
 * email. It then taps every entry and reads back the intent each one started.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ScreenTest {

    @Test
    public void showsTheUserAndOpensEachEntry() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("user_name", "Bob Stone").putString("user_email", "bob@shop.org")
                .putString("user_image", "http://store.example/images/bob.png").commit();
        MainActivity main = start(MainActivity.class);
        View page = main.getWindow().getDecorView();
        assertEquals("Bob Stone", text(page, R.id.user_name));
        assertEquals("bob@shop.org", text(page, R.id.user_email));

        int[] entries = {R.id.new_products, R.id.product_reviews, R.id.shipping_date};
        Class<?>[] screens = {NewProducts.class, ProductReviews.class, ShippingDate.class};
        // entries and screens pair by index; next() takes each intent off the queue, so every tap
        // is checked on its own.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        click(main, R.id.shop);
        Intent shop = next(main);
        // The shop entry starts no screen of the app, only an ACTION_VIEW on Urls.SHOPURL.
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals(Urls.SHOPURL, shop.getDataString());
    }
}
