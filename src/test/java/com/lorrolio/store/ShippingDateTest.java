/*
 * Opens ShippingDate, waits for the date text to be filled, and expects a date after today with
 * the progress bar hidden again.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;

public class ShippingDateTest extends ScreenTest {

    @Test
    public void showsTheNextShippingDate() {
        ShippingDate screen = start(ShippingDate.class);
        TextView date = screen.findViewById(R.id.date);
        await(() -> date.getText().length() > 0);
        // parse throws unless the text is a yyyy-MM-dd date, which fails the case.
        assertTrue(LocalDate.parse(date.getText()).isAfter(LocalDate.now()));
        assertTrue(screen.findViewById(R.id.mPb).getVisibility() == View.INVISIBLE);
    }
}
