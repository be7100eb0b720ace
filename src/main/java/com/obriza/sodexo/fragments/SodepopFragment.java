/*
 * Lists products in a vertical RecyclerView and lets the user switch the product filter, open a
 * product's detail or go to the create form. Loading goes through the host BaseActivity:
 * getProducts(0) on start, then getProducts(1) or getProducts(0) as the switch changes. The
 * activity answers by calling setProducts on this fragment, which it registered as its products
 * listener. Each answer replaces both the list and the adapter. A tapped row's position is then
 * looked up in that same list to open the detail screen.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.ProductAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Product;

import java.util.ArrayList;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SodepopFragment extends Fragment implements BaseView.ProductsListener, ProductAdapter.ProductListener {

    private View mView;

    /* Data variables */
    private FloatingTextButton crear_anuncio_button;
    private Switch simpleSwitch;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced on each setProducts call. onProductSelected indexes into it, so
     * it must be the list the current adapter shows.
     */
    private ArrayList<Product> products = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_sodepop, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents(){
        ((BaseActivity) getActivity()).setProductsListener(this);

        // Records a screen view for analytics under the list's screen name.
        SodexoApp.getInstance().trackView(getActivity(), "Sodepop");

        crear_anuncio_button = (FloatingTextButton) mView.findViewById(R.id.crear_anuncio_button);
        simpleSwitch = (Switch) mView.findViewById(R.id.simpleSwitch);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Vertical and not reversed, so the first product appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ((BaseActivity) getActivity()).getProducts(0);

        // The switch maps onto the getProducts argument: checked asks for 1 and unchecked for 0,
        // matching the 0 of the first load.
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ((BaseActivity) getActivity()).getProducts(1);
                }else {
                    ((BaseActivity) getActivity()).getProducts(0);
                }
            }
        });

        // Opening the create form is left to the host activity.
        crear_anuncio_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((BaseActivity) getActivity()).openSodepopCreateFragment();
            }
        });
    }

    @Override
    public void setProducts(ArrayList<Product> products) {
        // A new adapter is built from each result, so the adapter and this.products always refer
        // to the same list.
        this.products = products;
        ProductAdapter productAdapter = new ProductAdapter(this.products, getActivity(), this);
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public void setSendProduct() {
        /* This method is not used in this fragment */
    }

    /**
     * The position comes from the adapter built on this.products. For example, tapping the third
     * row passes 2 and opens products.get(2).
     */
    @Override
    public void onProductSelected(int position) {
        ((BaseActivity) getActivity()).openSodepopDetailFragment(products.get(position));
    }
}
