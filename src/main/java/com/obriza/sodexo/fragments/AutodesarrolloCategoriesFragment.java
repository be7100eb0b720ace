/*
 * Shows the self-development categories as a vertical list. initializeComponents registers this
 * fragment as the activity's category listener and then asks the activity for the categories. The
 * activity later hands them to setCategories, which builds the adapter. Taps arrive as positions
 * in that same list, so onAutodesarrolloCategorySelected maps a position back to a category id.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.AutodesarrolloAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.AutodesarrolloCategory;

import java.util.ArrayList;

/**
 * Lists the self-development categories; a tap opens that category's content.
 */
public class AutodesarrolloCategoriesFragment extends Fragment implements BaseView.AutodesarrolloListener, AutodesarrolloAdapter.AutodesarrolloAdapterListener {

    private View mView;
    private RecyclerView recyclerView;
    /**
     * Kept so that a tap position can be turned into a category id; it must be the same list the
     * adapter shows.
     */
    private ArrayList<AutodesarrolloCategory> categories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_autodesarrollo, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * The listener is registered before the request at the end, so the answer has a receiver.
     */
    private void initializeComponents() {
        ((BaseActivity) getActivity()).setAutodesarrolloCategoriesListener(this);

        SodexoApp.getInstance().trackView(getActivity(), "Autodesarrollo");

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ((BaseActivity) getActivity()).getAutodesarrolloCategories();
    }

    @Override
    public void setCategories(ArrayList<AutodesarrolloCategory> categories) {
        this.categories = categories;
        // A new adapter is built on every call instead of updating the old one.
        recyclerView.setAdapter(new AutodesarrolloAdapter(this.categories, getActivity(), this));
    }

    /**
     * position indexes the list last given to the adapter, so categories.get(position) names the
     * row the user tapped.
     */
    @Override
    public void onAutodesarrolloCategorySelected(int position) {
        ((BaseActivity) getActivity()).openAutodesarrolloFragment(categories.get(position).getId());
    }
}
