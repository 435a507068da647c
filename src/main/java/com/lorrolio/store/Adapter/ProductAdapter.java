/*
 * Binds a list of product records to rows built from the product_row layout. getCount sizes the
 * list from the backing ArrayList. getView reads the record at the given position, loads its
 * picture through Picasso and fills the name, price and stock texts. The widget fields are
 * reassigned on every getView call, so they only refer to the row built last. The list passed to
 * the constructor is kept by reference, not copied.
 */
package com.lorrolio.store.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrolio.store.Modal.ProductsModal;
import com.lorrolio.store.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter  extends BaseAdapter{
    Context context;
    LayoutInflater layoutInflater = null;
    TextView product_name_tv,productPrice_tv,productStock_tv;
    ArrayList<ProductsModal> mDataList;
    ProductsModal product;
    ImageView productimage;
    public ProductAdapter(Context applicationContext, ArrayList<ProductsModal> mDataList) {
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
        // The position doubles as the row id, so an id follows list order rather than the record
        // itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on each call; the view argument passed in is not reused.
        view = layoutInflater.inflate(R.layout.product_row, null);
        productimage = view.findViewById(R.id.productimage);
        product_name_tv = view.findViewById(R.id.product_name);
        productPrice_tv = view.findViewById(R.id.productPrice);
        productStock_tv= view.findViewById(R.id.productStock);


        //getting product model data
        final String product_name = this.mDataList.get(i).getProduct_name().trim();
        // Each field must be non-null or trim() throws. Trimming lets a padded " 0 " still
        // match the checks below.
        final String product_image = this.mDataList.get(i).getProduct_image().trim();
        final String product_price = this.mDataList.get(i).getPrice().trim();
        final String stock = this.mDataList.get(i).getStock().trim();

        // An image value of "0" selects the bundled default picture, and any other value is passed
        // to Picasso as the image location. Both are scaled to 300 by 300 pixels.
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
        // Only an exact "0" after trimming shows the out-of-stock text. A value such as "12" or
        // "00" is shown as it is.
        if (stock.equals("0"))
        {
            productStock_tv.setText("Out of stock");
        }
        else{
            productStock_tv.setText(stock);
        }

        return view;
    }
}
