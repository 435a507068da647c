/*
 * Runs NewProducts and ProductReviews against the same server data. Page 1 brings six rows, and
 * scrolling to the last row asks for page 2, which adds two more for eight in all. pagesAndTap and
 * scrolledToTheEnd hold the shared steps. The cases then check the rows, the intent for a tapped
 * product, pull to refresh, a failed page that is asked for again, and the offline start.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.loopj.android.http.AsyncHttpClient;
import com.lorrolio.store.web.WebReq;

import cz.msebera.android.httpclient.conn.params.ConnRoutePNames;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** NewProducts and ProductReviews: both list the store's products in pages of 6. */
public class ProductListTest extends ScreenTest {

    /** Loads page 1, scrolls to its last row for page 2, and taps the last product. */
    static View[] pagesAndTap(Class<? extends Activity> screen) {
        Activity list = start(screen);
        ListView listview = scrolledToTheEnd(list);
        // Eight is six rows from page 1 plus two from page 2, so this count shows both pages
        // merged.
        await(() -> listview.getAdapter().getCount() == 8);
        View[] rows = new View[8];
        for (int i = 0; i < 8; i++) {
            rows[i] = listview.getAdapter().getView(i, null, listview);
        }

        // Position 7 is the last row; tapping it must pass every field of that product as a String
        // extra.
        Shadows.shadowOf(listview).performItemClick(7);
        Intent open = next(list);
        assertEquals(ProductDescription.class.getName(), open.getComponent().getClassName());
        Bundle extras = open.getExtras();
        assertEquals("108", extras.getString("productID"));
        assertEquals("Bookshelf", extras.getString("productName"));
        assertEquals("0", extras.getString("ProductImage"));
        assertEquals("2", extras.getString("productStock"));
        assertEquals("4", extras.getString("productRatting"));
        assertEquals("A five-shelf bookcase in pine.", extras.getString("productDescription"));
        assertEquals("150", extras.getString("productPrice"));
        return rows;
    }

    @Test
    public void newProductsPageInAndOpenTheTappedOne() {
        View[] rows = pagesAndTap(NewProducts.class);
        assertEquals("Desk Lamp", text(rows[0], R.id.product_name));
        assertEquals("25", text(rows[0], R.id.productPrice));
        assertEquals("12", text(rows[0], R.id.productStock));
        assertEquals("Out of stock", text(rows[1], R.id.productStock));
        assertEquals("Bookshelf", text(rows[7], R.id.product_name));
    }

    @Test
    public void productsWithRatingsPageInAndOpenTheTappedOne() {
        View[] rows = pagesAndTap(ProductReviews.class);
        // The expected rating of each of the eight rows, in list order.
        float[] ratings = {4, 5, 3, 4, 2, 5, 3, 4};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(ratings[i], ((RatingBar) rows[i].findViewById(R.id.ratingBar)).getRating(), 0);
        }
        assertEquals("Wool Rug", text(rows[2], R.id.product_name));
        assertEquals("120", text(rows[2], R.id.productPrice));
    }

    /** Opens the list, waits for page 1 and scrolls to its last row; the rows shown. */
    static ListView scrolledToTheEnd(Activity list) {
        ListView listview = list.findViewById(R.id.listview);
        await(() -> listview.getAdapter() != null && listview.getAdapter().getCount() == 6);
        // Brings the sixth and last row of page 1 into view, which makes the screen ask for the
        // next page.
        listview.setSelection(5);
        idle();
        return listview;
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() {
        for (Class<? extends Activity> screen : List.of(NewProducts.class, ProductReviews.class)) {
            Activity list = start(screen);
            ListView listview = scrolledToTheEnd(list);
            await(() -> listview.getAdapter().getCount() == 8);
            // Back to the top first; the refresh is then called directly, because the screen
            // itself is the listener.
            listview.setSelection(0);
            idle();
            SwipeRefreshLayout refresh = list.findViewById(R.id.refresh);
            ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            // The spinner shows while the reload is pending and must be off once the list holds
            // page 1's six rows again.
            assertTrue(refresh.isRefreshing());
            await(() -> listview.getAdapter().getCount() == 6);
            assertFalse(refresh.isRefreshing());
            assertEquals(View.INVISIBLE, list.findViewById(R.id.mPb).getVisibility());
            assertEquals("Desk Lamp", text(listview.getAdapter().getView(0, null, listview), R.id.product_name));

            // Page 2 must load again, which shows that the refresh also reset the paging.
            listview.setSelection(5);
            await(() -> listview.getAdapter().getCount() == 8);
        }
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The shared client is private, so reflection is used to reach it; changes to it reach
        // every later request, hence the finally below.
        Field field = WebReq.class.getDeclaredField("client");
        field.setAccessible(true);
        AsyncHttpClient client = (AsyncHttpClient) field.get(null);
        int closedPort;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        for (Class<? extends Activity> screen : List.of(NewProducts.class, ProductReviews.class)) {
            ShadowLog.clear();
            Activity list = start(screen);
            ListView listview;
            // Page 2 goes through a proxy that refuses the connection, and fails.
            client.setMaxRetriesAndTimeout(0, 0);
            client.setProxy("127.0.0.1", closedPort);
            try {
                listview = scrolledToTheEnd(list);
                // A failed page logs "Onfailure" under the tag "response_main", and the wait ends
                // on that line.
                await(() -> ShadowLog.getLogsForTag("response_main").stream()
                        .anyMatch(log -> log.msg.equals("Onfailure")));
            } finally {
                // Removes the proxy and sets five retries with a 1500 ms pause, so later requests
                // go straight to the server again.
                client.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                client.setMaxRetriesAndTimeout(5, 1500);
            }
            assertEquals(6, listview.getAdapter().getCount());

            // Leaving the end and coming back must ask for page 2 once more, which shows that a
            // failed page is not treated as loaded.
            listview.setSelection(0);
            idle();
            listview.setSelection(5);
            await(() -> listview.getAdapter().getCount() == 8);
            assertEquals("Bookshelf", text(listview.getAdapter().getView(7, null, listview), R.id.product_name));
        }
    }

    @Test
    public void offlineSendsNothing() {
        offline();
        NewProducts list = start(NewProducts.class);
        // Offline, the screen only shows a toast, and after the main thread runs no adapter is
        // set, so no page was asked for.
        assertEquals("No Internet Found", ShadowToast.getTextOfLatestToast());
        idle();
        assertNull(((ListView) list.findViewById(R.id.listview)).getAdapter());
    }
}
