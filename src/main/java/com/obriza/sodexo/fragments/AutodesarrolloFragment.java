/*
 * Lists the articles of one self-development category. The category id comes from the arguments.
 * initializeComponents registers the fragment as the activity's article listener and then asks the
 * activity for that category's articles. setArticles stores the list and builds the adapter, and a
 * tap maps its position back to the stored Article.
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
import com.obriza.sodexo.adapters.ArticleAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.Popup;

import java.util.ArrayList;

/**
 * Content of one self-development category, given as "autodesarrollo_category_id". Taps open the
 * article inside the app.
 */
public class AutodesarrolloFragment extends Fragment implements BaseView.ArticleListener, ArticleAdapter.ArticleListener {

    private View mView;
    private RecyclerView recyclerView;
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * Stays 0 when the argument is missing, and 0 is still sent as the category filter.
     */
    private int categoryId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("autodesarrollo_category_id");
        }

        // Reuses the categories layout, which needs only its recyclerView.
        mView = inflater.inflate(R.layout.fragment_autodesarrollo, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        ((BaseActivity) getActivity()).setArticleListener(this);

        // The view name carries the category id, for example "Autodesarrollo 3".
        SodexoApp.getInstance().trackView(getActivity(), "Autodesarrollo " + categoryId);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        ((BaseActivity) getActivity()).getArticles(categoryId);
    }

    @Override
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
        recyclerView.setAdapter(new ArticleAdapter(this.articles, getActivity(), this));
    }

    /**
     * Passes the whole Article, so ArticleFragment shows it without fetching it again.
     */
    @Override
    public void onArticleSelected(int position) {
        ((BaseActivity) getActivity()).openArticleFragment(articles.get(position));
    }

    /**
     * Unused here, since only lists arrive on this screen.
     */
    @Override
    public void setArticle(Article article) {

    }

    @Override
    public void setPopups(ArrayList<Popup> popups) {

    }
}
