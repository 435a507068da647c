/*
 * Binds product records to review_row rows that show a picture, a name, a price and a rating bar.
 * getView reads the record at its position, loads the picture through Picasso and parses the
 * stored rating text into the bar. The widget fields are reset on every call, so they refer only
 * to the last row built.
 */
package com.lorrolio.store.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrolio.store.Modal.ProductsModal;
import com.lorrolio.store.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ReviewAdapter extends BaseAdapter{
    Context context;
    LayoutInflater layoutInflater = null;
    TextView product_name_tv,productPrice_tv;
    RatingBar ratting;
    ArrayList<ProductsModal> mDataList;
    ProductsModal product;
    ImageView productimage;
    public ReviewAdapter(Context applicationContext, ArrayList<ProductsModal> mDataList) {
        context = applicationContext;
        this.mDataList = mDataList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.product = new ProductsModal();
    }

    @Override
    public int getCount() {
        return this.mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call rather than reusing the view argument.
        view = layoutInflater.inflate(R.layout.review_row, null);
        productimage = view.findViewById(R.id.productimage);
        product_name_tv = view.findViewById(R.id.product_name);
        productPrice_tv = view.findViewById(R.id.productPrice);
        ratting= view.findViewById(R.id.ratingBar);


        //getting product model data
        final String product_name = this.mDataList.get(i).getProduct_name().trim();
        // Each field must be non-null or trim() throws. Trimming lets a padded " 0 " still
        // match.
        final String product_image = this.mDataList.get(i).getProduct_image().trim();
        final String product_price = this.mDataList.get(i).getPrice().trim();

        // An image value of "0" selects the default product drawable, and any other value is
        // loaded by Picasso as a location. Both are resized to 300 by 300.
        if (product_image.equals("0")){
            Picasso
                    .with(context)
                    .load(R.drawable.default_product_image)
                    .resize(300,300)
                    .into(productimage);
        }
        else{
            Picasso
                    .with(context)
                    .load(product_image)
                    .resize(300,300)
                    .into(productimage);
        }


        product_name_tv.setText(product_name);
        productPrice_tv.setText(product_price);
        // The rating text must parse as a float. For example, "3.5" sets a rating of 3.5. An empty
        // or non-numeric string throws NumberFormatException, and a null one throws
        // NullPointerException.
        ratting.setRating(Float.parseFloat(this.mDataList.get(i).getRatting()));

        return view;
    }
}
