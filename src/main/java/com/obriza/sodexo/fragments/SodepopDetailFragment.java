/*
 * Shows one product passed in the fragment arguments under the key "product": its first image,
 * title, price, description, workplace and email. A social block is shown only when the product's
 * social value is 1. The arguments are read in onCreateView before inflating, so
 * initializeComponents can fill the views from the product and record a screen view named after
 * its title.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.model.Product;

public class SodepopDetailFragment extends Fragment {

    private View mView;

    /**
     * Stays null when no arguments are given. initializeComponents reads it without a check, so
     * the "product" argument is a precondition for showing this screen.
     */
    private Product product = null;

    /* Data variables */
    private ImageView article_image;
    private LinearLayout social;
    private TextView article_title, article_price, article_description, article_workplace, article_email;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final Bundle extras = getArguments();

        if(extras != null) {
            product = (Product) extras.getSerializable("product");
        }

        mView = inflater.inflate(R.layout.fragment_sodepop_detail, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents(){
        article_image = (ImageView) mView.findViewById(R.id.article_image);
        social = (LinearLayout) mView.findViewById(R.id.social);

        article_title = (TextView) mView.findViewById(R.id.article_title);
        article_price = (TextView) mView.findViewById(R.id.article_price);
        article_description = (TextView) mView.findViewById(R.id.article_description);
        article_workplace = (TextView) mView.findViewById(R.id.article_workplace);
        article_email = (TextView) mView.findViewById(R.id.article_email);

        // With no first image, no load is started and the ImageView keeps its layout content.
        if(product.getImage1() != null){
            Glide.with(getActivity())
                    .load(product.getImage1())
                    .into(article_image);
        }

        // Any social value other than 1, such as 0, hides the block with GONE, so it takes no
        // space in the layout.
        if(product.getSocial() == 1){
            social.setVisibility(View.VISIBLE);
        }else {
            social.setVisibility(View.GONE);
        }

        article_title.setText(product.getTitle());
        article_price.setText(product.getPrice());
        article_description.setText(product.getDescription());
        article_workplace.setText(product.getWorkplace());
        article_email.setText(product.getEmail());

        // The screen name includes the product title, so each product is tracked as its own view.
        SodexoApp.getInstance().trackView(getActivity(), "Detalle Sodepop: " + product.getTitle());
    }
}
