/*
 * Plain holder for one product, filled through its setters and read through its getters with no
 * checks. Every field is a String, so price, stock and rating keep the form they were set in, and
 * any arithmetic needs a parse first.
 */
package com.lorrolio.store.Modal;

/**
 * One product of the store's listing, every field as the server sends it.
 */
public class ProductsModal {
    /**
     * All ten fields start null, so a getter called before its setter returns null; compared as
     * text, "10" sorts before "9".
     */
    private String productId, product_name, product_description, product_image, sku, price, stock, regular_price, sale_price, ratting;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setRegular_price(String regular_price) {
        this.regular_price = regular_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getRatting() {
        return ratting;
    }

    public void setRatting(String ratting) {
        this.ratting = ratting;
    }
}
