/*
 * Shows one article. onCreateView reads the arguments, inflates the layout and calls
 * initializeComponents. If an Article was passed, initializeComponents fills the views at once.
 * Otherwise it registers the fragment as the activity's article listener and asks the activity for
 * the article with articleId, and the activity answers through setArticle. setArticle is the one
 * place that fills the views; setArticles and setPopups are empty because only one article is
 * shown.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.Popup;

import java.util.ArrayList;

import im.delight.android.webview.AdvancedWebView;

/**
 * Detail screen for the Article passed as "article", or, when that is null, for the one whose id
 * is "article_id", which is fetched from the server. The description is HTML.
 */
public class ArticleFragment extends Fragment implements BaseView.ArticleListener {
    private View mView;
    private Article article = null;
    /**
     * Stays 0 when there are no arguments or no "article_id" key, since Bundle.getInt returns 0
     * for a missing key; that 0 is then the id requested from the activity.
     */
    private int articleId = 0;

    private ImageView article_image;
    private TextView article_date;
    private TextView article_title;
    private TextView article_subtitle;
    private AdvancedWebView article_description;

    public ArticleFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // "article" wins over "article_id": when both are present, the passed object is shown
            // and no request is made.
            article = (Article) bundle.getSerializable("article");
            articleId = bundle.getInt("article_id");
        }

        mView = inflater.inflate(R.layout.fragment_article, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        article_image = (ImageView) mView.findViewById(R.id.article_image);
        article_date = (TextView) mView.findViewById(R.id.article_date);
        article_title = (TextView) mView.findViewById(R.id.article_title);
        article_subtitle = (TextView) mView.findViewById(R.id.article_subtitle);
        article_description = (AdvancedWebView) mView.findViewById(R.id.article_description);

        // JavaScript is on for the HTML description, and built-in zoom lets the user pinch the
        // page.
        article_description.getSettings().setJavaScriptEnabled(true);
        article_description.getSettings().setBuiltInZoomControls(true);

        // The views must be looked up before this branch, because setArticle writes into them and
        // may run straight away.
        if (article != null) {
            setArticle(article);
        } else {
            ((BaseActivity) getActivity()).setArticleListener(this);
            ((BaseActivity) getActivity()).getArticle(articleId);
        }
    }

    /**
     * A null article (the server had none) leaves the screen empty.
     */
    @Override
    public void setArticle(Article article) {
        if (article == null) {
            return;
        }
        this.article = article;
        // Each article shown is recorded as its own view, named with its title.
        SodexoApp.getInstance().trackView(getActivity(), "Artículo: " + article.getTitle());

        // Without a picture URL, the image view keeps what the layout gives it.
        if (article.getPicture() != null) {
            Glide.with(getActivity()).load(article.getPicture()).into(article_image);
        }

        article_date.setText(article.getDate());
        article_title.setText(article.getTitle());
        article_subtitle.setText(article.getSubtitle());

        // With a null base URL the HTML is shown as a standalone page, and UTF-8 keeps accented
        // characters intact.
        article_description.loadDataWithBaseURL(null, article.getDescription(), "text/html", "UTF-8", null);
    }

    /**
     * Required by the shared listener interface; this screen shows a single article and ignores
     * lists.
     */
    @Override
    public void setArticles(ArrayList<Article> articles) {

    }

    @Override
    public void setPopups(ArrayList<Popup> popups) {

    }
}
