/*
 * Stateless static helpers that the screens call before sending a request: a network check, a
 * short toast and an email format check.
 */
package com.lorrolio.store.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Helpers that every screen shares: the network check, short toasts and the email check.
 */
public class GlobalClass {
    /**
     * Compiled once; matches() requires the whole string to fit, so an address needs a local part,
     * an @, and a domain that ends in a dot followed by two or more letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for a well-formed address such as ann@shop.org.
     */
    public static boolean emailValidator(String email) {
        return EMAIL.matcher(email).matches();
    }
}
