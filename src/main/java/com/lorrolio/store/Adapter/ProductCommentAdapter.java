/*
 * Binds a list of review records to comment_row rows, showing each reviewer's picture, name,
 * comment text and date. getView reads the record at its position and fills a freshly inflated
 * row. The widget fields are overwritten on each call, so they hold only the latest row.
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
import com.lorrolio.store.Modal.ReviewModel;
import com.lorrolio.store.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductCommentAdapter extends BaseAdapter{
    Context context;
    LayoutInflater layoutInflater = null;
    TextView user_name_tv,comment_tv,date_tv;
    ArrayList<ReviewModel> mDataList;
    ProductsModal product;
    ImageView Userimage;
    public ProductCommentAdapter(Context applicationContext, ArrayList<ReviewModel> mDataList) {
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
        // Row ids are simply the list positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view = layoutInflater.inflate(R.layout.comment_row, null);
        // The reviewer picture goes into the view whose id is productimage in the comment layout.
        Userimage = view.findViewById(R.id.productimage);
        user_name_tv = view.findViewById(R.id.user_name);
        comment_tv = view.findViewById(R.id.comment);
        date_tv= view.findViewById(R.id.date_tv);

        //getting review model data
        final String user_image = this.mDataList.get(i).getImage();

        // An image value of "0" picks the bundled user_profile drawable. Any other value is loaded
        // by Picasso at its own size, without resizing.
        if (user_image.equals("0")){
            Picasso
                    .with(context)
                    .load(R.drawable.user_profile)
                    .into(Userimage);
        }
        else{
            Picasso
                    .with(context)
                    .load(user_image).into(Userimage);
        }
        // Name, comment and date are shown exactly as stored, with no trimming or null check.
        final String user_name = this.mDataList.get(i).getName();
        user_name_tv.setText(user_name);
        final String user_comment = this.mDataList.get(i).getComment();
        comment_tv.setText(user_comment);
        final String date= this.mDataList.get(i).getDate();
        date_tv.setText(date);


        return view;
    }
}
