/*
 * Shared string constants: the offline toast text and the server endpoints the activities call,
 * such as SHIPPINGDATE in ShippingDate.
 */
package com.lorrolio.store;

public class Urls {
    public static String INTERNET = "Please connect to internet",
                   SIGN_UP = "https://store.example/register.php",
                   LOGIN = "https://store.example/login.php",
                   SHIPPINGDATE = "http://store.example/next-shipping-date.php",
                   SHOPURL = "http://store.example/shop/",
                   FORGETPASS = "https://store.example/forget-password.php?email=";

}
