/*
 * Drives SignUpActivity: its checks in order, the offline path, a full sign-up followed by a login
 * with the new account and a second sign-up with the same email, and the back arrow.
 */
package com.lorrolio.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends ScreenTest {

    static SignUpActivity signUp(String name, String email, String password) {
        SignUpActivity signUp = start(SignUpActivity.class);
        type(signUp, R.id.et_name, name);
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_password, password);
        click(signUp, R.id.signup_tv);
        return signUp;
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        // Each row makes the earlier fields valid so that only the named check fails, and no row
        // may start a screen.
        String[][] cases = {
                {" ", "", "", "Enter Name"},
                {"Cy", "", "", "Enter Email"},
                {"Cy", "cy@", "", "Enter Valid Email"},
                {"Cy", "cy@shop.org", "", "Enter Password"},
                {"Cy", "cy@shop.org", "12345", "Password Length should be greater than 6"},
        };
        for (String[] c : cases) {
            SignUpActivity signUp = signUp(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNull(next(signUp));
        }
        offline();
        // Six characters pass the length check, so only the missing network stops this one.
        signUp("Cy", "cy@shop.org", "123456");
        assertEquals("No Internet Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newAccountLogsInAndItsEmailIsThenRefused() {
        // nanoTime makes the email new on every run, so the first sign-up is never refused as
        // already registered.
        String email = "cy" + System.nanoTime() + "@shop.org";
        SignUpActivity signUp = signUp("Cy Park", email, "123456");
        assertEquals(LoginActivity.class.getName(), awaitNext(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());

        LoginActivity login = LoginActivityTest.login(email, "123456");
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertEquals("Cy Park", login.getSharedPreferences("MyPref", 0).getString("user_name", null));

        // Cleared so the wait ends only on the reply's toast.
        ShadowToast.reset();
        // The same email with another name and password must be refused, and the screen must stay
        // open.
        SignUpActivity again = signUp("Cy Again", email, "654321");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This Email is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(next(again));
    }

    @Test
    public void backArrowOpensLogin() {
        SignUpActivity signUp = start(SignUpActivity.class);
        click(signUp, R.id.back_img);
        assertEquals(LoginActivity.class.getName(), next(signUp).getComponent().getClassName());
        assertTrue(signUp.isFinishing());
    }
}
