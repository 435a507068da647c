/*
 * Drives the password-reset screen: each case types an email, taps the send button and returns the
 * latest toast, whether it came from a local check or from the server's reply.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPassActivityTest extends ScreenTest {

    static String ask(String email) {
        // Clears earlier toasts so the wait below can only end on a toast this call caused.
        ShadowToast.reset();
        ForgetPassActivity screen = start(ForgetPassActivity.class);
        type(screen, R.id.et_email, email);
        click(screen, R.id.login_tv);
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheEmailFirst() {
        assertEquals("Enter Email Address", ask("  "));
        // A field of spaces counts as empty, and the empty check comes before the format check.
        assertEquals("Enter Valid Email", ask("ann@"));
    }

    @Test
    public void registeredEmailIsSent() {
        assertEquals("Password send successfully check you email", ask("bob@shop.org"));
    }

    @Test
    public void unknownEmailIsRefused() {
        assertEquals("Your Email Does not Eists !", ask("nobody@shop.org"));
    }

    @Test
    public void backArrowOpensLogin() {
        ForgetPassActivity screen = start(ForgetPassActivity.class);
        click(screen, R.id.back_img);
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
