/*
 * Shows a list of Product entries as RecyclerView rows with an image, title, price and a social
 * badge, and reports row taps by position. Each bind reads the Product at that position from the
 * caller's list. A tap calls ProductListener with the bound position, which indexes the same list
 * that was passed to the constructor.
 */
package com.obriza.sodexo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.model.Product;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private ArrayList<Product> rows;
    private Context context;
    private ProductListener productListener;

    /**
     * Receives the adapter position of the tapped row, an index into the list given to the
     * constructor.
     */
    public interface ProductListener {
        void onProductSelected(int position);
    }

    public ProductAdapter(ArrayList<Product> rows, Context context, ProductListener productListener) {
        this.rows = rows;
        this.context = context;
        this.productListener = productListener;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        //Reinicia el layout de la imagen antes de cargarla
        holder.image_featured.layout(0,0,0,0);

        //se carga se cuestion de la imagen
        if(rows.get(position).getImage1() != null) {
            Glide.with(context).load(rows.get(position).getImage1()).into(holder.image_featured);
        } else {
            // A recycled row must not keep another product's image.
            Glide.with(context).clear(holder.image_featured);
        }

        holder.title_featured.setText(rows.get(position).getTitle());
        // The price goes in as returned by getPrice, with no formatting added here.
        holder.price_featured.setText(rows.get(position).getPrice());

        // Only a social value of 1 shows the badge; any other value uses GONE, which also removes
        // the badge's space from the row.
        if(rows.get(position).getSocial() == 1)
            holder.social.setVisibility(View.VISIBLE);
        else
            holder.social.setVisibility(View.GONE);

        // A new listener is set on every bind, replacing the one left from the item this row
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productListener.onProductSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * The social view is an image badge toggled per product; the other three views take the
     * product's image, title and price.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder{

        ImageView image_featured;
        TextView title_featured, price_featured;
        ImageView social;

        public ProductViewHolder(View itemView) {
            super(itemView);

            image_featured = itemView.findViewById(R.id.image_featured);
            title_featured = itemView.findViewById(R.id.title_featured);
            price_featured = itemView.findViewById(R.id.price_featured);
            social = itemView.findViewById(R.id.social);
        }
    }
}
