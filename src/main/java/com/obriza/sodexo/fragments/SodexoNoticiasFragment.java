/*
 * Shows a vertical list of articles fetched with a fixed numeric argument and opens the tapped one
 * in the article screen. The fragment registers itself as the activity's article listener and then
 * requests the articles. setArticles later installs them in a new adapter, and onArticleSelected
 * maps the adapter position back into that same list. The single-article and popup callbacks of
 * the listener interface do nothing here.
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

public class SodexoNoticiasFragment extends Fragment implements BaseView.ArticleListener, ArticleAdapter.ArticleListener {

    private View                    mView;

    private RecyclerView            recyclerView;

    private ArrayList<Article>      articles    = new ArrayList<>();

    @Nullable
    @Override
    public View                 onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView   = inflater.inflate(R.layout.fragment_sodexo_noticias, container, false);

        initializeComponents();

        return mView;
    }

    /**
     * Registration comes before getArticles so the reply reaches this fragment, and recyclerView
     * is bound before the request because setArticles uses it.
     */
    private void                initializeComponents() {
        ((BaseActivity) getActivity()).setArticleListener(this);

        SodexoApp.getInstance().trackView(getActivity(), "Sodexo Rincón de la sostenibilidad");

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        ((BaseActivity) getActivity()).getArticles(21);
    }

    @Override
    public void                 setArticle(Article article) {

    }

    /**
     * The list and the adapter are replaced together, so positions passed to onArticleSelected
     * stay aligned with the displayed items.
     */
    @Override
    public void                 setArticles(ArrayList<Article> articles) {
        this.articles       = articles;
        ArticleAdapter articleAdapter   = new ArticleAdapter(this.articles, getActivity(), this);
        recyclerView.setAdapter(articleAdapter);
    }

    @Override
    public void                 setPopups(ArrayList<Popup> popups) {

    }

    @Override
    public void                 onArticleSelected(int position) {
        ((BaseActivity) getActivity()).openArticleFragment(articles.get(position));
    }
}
