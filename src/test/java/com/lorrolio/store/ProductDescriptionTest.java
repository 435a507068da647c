/*
 * Opens ProductDescription with the extras the product lists send, then checks the fields shown
 * from those extras and the reviews that arrive later from the server. open() also sets the
 * description to the name plus " described" and the price to "25". Each case therefore varies only
 * the id, name, image, stock and rating.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ProductDescriptionTest extends ScreenTest {

    static ProductDescription open(String id, String name, String image, String stock, String rating) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDescription.class)
                .putExtra("productID", id).putExtra("productName", name).putExtra("ProductImage", image)
                .putExtra("productStock", stock).putExtra("productRatting", rating)
                .putExtra("productDescription", name + " described").putExtra("productPrice", "25");
        return start(ProductDescription.class, intent);
    }

    @Test
    public void showsTheProductAndListsItsReviews() {
        ProductDescription screen = open("101", "Desk Lamp", "http://store.example/images/101.png", "12", "4");
        View page = screen.getWindow().getDecorView();
        assertEquals("Desk Lamp", text(page, R.id.productnametv));
        assertEquals("Stock: 12", text(page, R.id.stocktv));
        // The rating arrives as text and must show as exactly 4 on the bar.
        assertEquals(4, ((RatingBar) screen.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("Desk Lamp described", text(page, R.id.description_tv));
        assertEquals("Price: 25", text(page, R.id.pricetv));

        ListView listview = screen.findViewById(R.id.listview);
        // The list has no adapter until the reviews reply is handled, so the wait ends when one
        // appears.
        await(() -> listview.getAdapter() != null);
        assertEquals(2, listview.getAdapter().getCount());
        // Position 1 is the second review, built as a fresh row with no view to recycle.
        View review = listview.getAdapter().getView(1, null, listview);
        assertEquals("Bob Stone", text(review, R.id.user_name));
        assertEquals("The arm is a little stiff.", text(review, R.id.comment));
        assertEquals("2026-10-20", text(review, R.id.date_tv));
    }

    @Test
    public void productWithoutReviewsSaysSo() {
        View page = open("102", "Oak Chair", "0", "0", "5").getWindow().getDecorView();
        // A stock of "0" must read as out of stock instead of as the number.
        assertEquals("Stock: Out of stock", text(page, R.id.stocktv));
        await(() -> text(page, R.id.reviews).equals("This Product has no Reviews"));
    }

    @Test
    public void unknownProductHidesTheReviews() {
        View reviews = open("999", "Gone", "0", "1", "1").findViewById(R.id.reviews);
        await(() -> reviews.getVisibility() == View.GONE);
    }
}
