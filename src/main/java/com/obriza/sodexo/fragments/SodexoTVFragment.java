/*
 * Lists video entries held as articles and hands the tapped one to an outside app. Setup mirrors
 * the news list: the fragment registers as article listener, binds a vertical RecyclerView, then
 * requests articles with a fixed number. setArticles installs the list in an ArticleAdapter built
 * with an extra true flag. onArticleSelected fires an ACTION_VIEW intent for that entry instead of
 * opening an in-app screen, and the other listener callbacks do nothing.
 */
package com.obriza.sodexo.fragments;

import android.content.Intent;
import android.net.Uri;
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

public class SodexoTVFragment extends Fragment implements BaseView.ArticleListener, ArticleAdapter.ArticleListener {

    private View                    mView;

    private RecyclerView            recyclerView;

    private ArrayList<Article>      articles    = new ArrayList<>();

    @Nullable
    @Override
    public View                 onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView   = inflater.inflate(R.layout.fragment_sodexotv, container, false);

        initializeComponents();

        return mView;
    }

    /**
     * The listener is registered first and the request is made last, after recyclerView is bound,
     * since the articles callback writes to recyclerView.
     */
    private void                initializeComponents() {
        ((BaseActivity) getActivity()).setArticleListener(this);

        SodexoApp.getInstance().trackView(getActivity(), "Sodexo TV");

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ((BaseActivity) getActivity()).getArticles(23);
    }

    @Override
    public void                 setArticle(Article article) {

    }

    @Override
    public void                 setArticles(ArrayList<Article> articles) {
        this.articles       = articles;
        // The trailing true picks an ArticleAdapter constructor that the news list does not use;
        // its effect is decided inside the adapter.
        ArticleAdapter articleAdapter   = new ArticleAdapter(this.articles, getActivity(), this, true);
        recyclerView.setAdapter(articleAdapter);
    }

    @Override
    public void                 setPopups(ArrayList<Popup> popups) {

    }

    /**
     * The position comes from the adapter built in setArticles, so it indexes the same list stored
     * there.
     */
    @Override
    public void                 onArticleSelected(int position) {
        // The article subtitle holds the video link
        Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(articles.get(position).getSubtitle()));
        startActivity(intentUrl);
    }
}
