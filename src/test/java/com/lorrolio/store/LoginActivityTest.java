/*
 * Covers LoginActivity: the order of its local checks, the email rule, the offline path, both
 * server answers and the dialog raised by back. login() starts a fresh screen on each call, fills
 * both fields and taps the button. It returns the screen so that a case can read its toast, its
 * next started intent and whether it is finishing.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorrolio.store.utils.GlobalClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTest {

    static LoginActivity login(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.login_tv);
        return login;
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        // Each row is an email, a password and the expected toast, with the earlier fields made
        // valid so that only the named check fails; this pins the order of the checks.
        String[][] cases = {
                {"", "", "Enter Email"},
                {"ann shop.org", "", "Enter Valid Email"},
                {"ann@shop.org", " ", "Enter Password"},
                {"ann@shop.org", "abcde", "Password Length should be greater than 6"},
        };
        for (String[] c : cases) {
            LoginActivity login = login(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // After a failed check the button stays enabled and no screen starts, so nothing was
            // sent.
            assertTrue(login.findViewById(R.id.login_tv).isEnabled());
            assertNull(next(login));
        }
    }

    @Test
    public void emailValidatorRule() {
        assertTrue(GlobalClass.emailValidator("ann@shop.org"));
        assertTrue(GlobalClass.emailValidator("ann.lee+news@mail.shop.org"));
        // Refused forms: no @, nothing after it, a space, an empty local part, and a domain with
        // no dot.
        for (String bad : new String[]{"ann", "ann@", "ann shop.org", "@shop.org", "ann@shop"}) {
            assertFalse(bad, GlobalClass.emailValidator(bad));
        }
    }

    @Test
    public void offlineSendsNothing() {
        offline();
        LoginActivity login = login("ann@shop.org", "secret1");
        assertEquals("No Internet Found!", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
    }

    @Test
    public void registeredUserIsStoredAndOpensMain() {
        LoginActivity login = login("ann@shop.org", "secret1");
        // awaitNext waits for the reply; success must start MainActivity, finish the login screen
        // and store the user.
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        SharedPreferences pref = login.getSharedPreferences("MyPref", 0);
        assertEquals("Ann Lee", pref.getString("user_name", null));
        assertEquals("ann@shop.org", pref.getString("user_email", null));
        // A user with no photo is stored as the text "null", which MainActivity treats as the
        // placeholder case.
        assertEquals("null", pref.getString("user_image", null));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = login("ann@shop.org", "secret2");
        // A refusal starts no screen, so the wait ends on the toast instead.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please Enter Correct Email and Password", ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        assertFalse(login.isFinishing());
    }

    /**
     * Presses back, checks the dialog title, taps the given button and runs the main thread so the
     * click takes effect.
     */
    private static LoginActivity backThen(int button) {
        LoginActivity login = start(LoginActivity.class);
        login.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Closing App", title.getText().toString());
        dialog.getButton(button).performClick();
        ScreenTest.idle();
        return login;
    }

    @Test
    public void backAsksBeforeClosing() {
        assertTrue(backThen(DialogInterface.BUTTON_POSITIVE).isFinishing());
        LoginActivity kept = backThen(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(kept.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
