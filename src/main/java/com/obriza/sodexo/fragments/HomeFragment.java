/*
 * Shows a home screen with four tabs above a vertical article list, and handles the host
 * activity's article and popup results. Tapping a tab highlights it, shows its underline bar,
 * records it in tabSelected and asks BaseActivity.getArticles for a fixed number tied to that tab.
 * setArticles then swaps in the new list and, until a popup has been viewed, calls
 * BaseActivity.getPopups; setPopups shows either the tutorial dialog or the first popup. Because
 * articles and tabSelected live on the fragment rather than on the view, a rebuilt view restores
 * the last tab and list without fetching again.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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
import com.obriza.sodexo.utils.PopupDialog;
import com.obriza.sodexo.utils.TutorialDialog;

import java.util.ArrayList;

/**
 * Implements BaseView.ArticleListener for the setArticles, setArticle and setPopups callbacks, and
 * ArticleAdapter.ArticleListener, through which the list reports a tapped row by position.
 */
public class HomeFragment extends Fragment implements BaseView.ArticleListener, ArticleAdapter.ArticleListener {
    private View mView;
    /**
     * The list shown on screen; each new adapter gets this same instance, so positions from
     * onArticleSelected index the visible rows. It starts empty, so the first view creation
     * fetches the Recientes tab.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    private RecyclerView recyclerView;
    private RelativeLayout recientesTab;
    private RelativeLayout laentrevistaTab;
    private RelativeLayout teinteresaTab;
    private RelativeLayout sodexocreceTab;
    private View recientesBar;
    private View laentrevistaBar;
    private View teinteresaBar;
    private View sodexocreceBar;
    /**
     * Highlighted tab: 0 Recientes, 1 La entrevista, 2 Te interesa, 3 Sodexo crece, or -1 before
     * any view has been set up. It is a screen position, not the number passed to getArticles.
     */
    private int tabSelected = -1;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * Must run after mView is inflated, since every lookup below reads from it.
     */
    private void initializeComponents() {
        ((BaseActivity) getActivity()).setArticleListener(this);

        // The refreshed flag is cleared before the token is sent, so the token goes out once per
        // refresh rather than on every visit to this screen.
        if (SodexoApp.getInstance().isFirebaseTokenRefreshed()) {
            SodexoApp.getInstance().saveFirebaseTokenRefreshed(false);
            ((BaseActivity) getActivity()).updatetoken(SodexoApp.getInstance().getFirebaseToken());
        }

        // Recorded once here for the default tab; the other three click handlers record their own
        // view on each switch.
        SodexoApp.getInstance().trackView(getActivity(), "Home - Recientes");

        recientesTab = (RelativeLayout) mView.findViewById(R.id.recientes);
        laentrevistaTab = (RelativeLayout) mView.findViewById(R.id.laentrevista);
        teinteresaTab = (RelativeLayout) mView.findViewById(R.id.teinteresa);
        sodexocreceTab = (RelativeLayout) mView.findViewById(R.id.sodexocrece);

        recientesBar = mView.findViewById(R.id.recientesBar);
        laentrevistaBar = mView.findViewById(R.id.laentrevistaBar);
        teinteresaBar = mView.findViewById(R.id.teinteresaBar);
        sodexocreceBar = mView.findViewById(R.id.sodexocreceBar);

        // Each handler does nothing when its tab is already selected, so tapping the current tab
        // neither repaints nor fetches.
        recientesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabSelected != 0) {
                    tabSelected = 0;
                    recientesTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                    recientesBar.setVisibility(View.VISIBLE);
                    laentrevistaBar.setVisibility(View.GONE);
                    teinteresaBar.setVisibility(View.GONE);
                    sodexocreceBar.setVisibility(View.GONE);

                    ((BaseActivity) getActivity()).getArticles(0);
                }
            }
        });

        // Tab index 1 requests 2. Tab index and requested number differ for every tab except
        // Recientes, so changing one does not change the other.
        laentrevistaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabSelected != 1) {
                    SodexoApp.getInstance().trackView(getActivity(), "Home - La entrevista");
                    tabSelected = 1;
                    laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                    recientesBar.setVisibility(View.GONE);
                    laentrevistaBar.setVisibility(View.VISIBLE);
                    teinteresaBar.setVisibility(View.GONE);
                    sodexocreceBar.setVisibility(View.GONE);

                    ((BaseActivity) getActivity()).getArticles(2);
                }
            }
        });

        // Tab index 2 requests 5.
        teinteresaTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabSelected != 2) {
                    SodexoApp.getInstance().trackView(getActivity(), "Home - Te interesa");
                    tabSelected = 2;
                    teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                    recientesBar.setVisibility(View.GONE);
                    laentrevistaBar.setVisibility(View.GONE);
                    teinteresaBar.setVisibility(View.VISIBLE);
                    sodexocreceBar.setVisibility(View.GONE);

                    ((BaseActivity) getActivity()).getArticles(5);
                }
            }
        });

        // Tab index 3 requests 19.
        sodexocreceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabSelected != 3) {
                    SodexoApp.getInstance().trackView(getActivity(), "Home - Sodexo Crece");
                    tabSelected = 3;
                    sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                    recientesBar.setVisibility(View.GONE);
                    laentrevistaBar.setVisibility(View.GONE);
                    teinteresaBar.setVisibility(View.GONE);
                    sodexocreceBar.setVisibility(View.VISIBLE);

                    ((BaseActivity) getActivity()).getArticles(19);
                }
            }
        });

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Vertical and not reversed, so the first article is at the top.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Chooses between a fresh start and a restore. On first creation tabSelected is -1, so
        // Recientes is highlighted and fetched. If the view is rebuilt after tab 2 was picked and
        // its list arrived, the else branch repaints tab 2 and rebinds the kept list with no
        // request. If tab 2 was picked but the list is still empty, the screen falls back to
        // Recientes and fetches it.
        if (tabSelected == -1 || articles.size() == 0) {
            tabSelected = 0;
            recientesTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
            laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

            recientesBar.setVisibility(View.VISIBLE);
            laentrevistaBar.setVisibility(View.GONE);
            teinteresaBar.setVisibility(View.GONE);
            sodexocreceBar.setVisibility(View.GONE);

            ((BaseActivity) getActivity()).getArticles(0);
        } else {
            // Only the highlight is repainted here; the tab's list is already in articles, so no
            // getArticles call is made.
            if (tabSelected == 0) {
                recientesTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                recientesBar.setVisibility(View.VISIBLE);
                laentrevistaBar.setVisibility(View.GONE);
                teinteresaBar.setVisibility(View.GONE);
                sodexocreceBar.setVisibility(View.GONE);
            } else if (tabSelected == 1) {
                laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                recientesBar.setVisibility(View.GONE);
                laentrevistaBar.setVisibility(View.VISIBLE);
                teinteresaBar.setVisibility(View.GONE);
                sodexocreceBar.setVisibility(View.GONE);
            } else if (tabSelected == 2) {
                teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                recientesBar.setVisibility(View.GONE);
                laentrevistaBar.setVisibility(View.GONE);
                teinteresaBar.setVisibility(View.VISIBLE);
                sodexocreceBar.setVisibility(View.GONE);
            } else if (tabSelected == 3) {
                sodexocreceTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                laentrevistaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                teinteresaTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                recientesTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));

                recientesBar.setVisibility(View.GONE);
                laentrevistaBar.setVisibility(View.GONE);
                teinteresaBar.setVisibility(View.GONE);
                sodexocreceBar.setVisibility(View.VISIBLE);
            }

            // A new adapter is needed because recyclerView belongs to the newly inflated view and
            // has none yet.
            ArticleAdapter adapter = new ArticleAdapter(articles, getActivity(), HomeFragment.this);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Replaces the list and binds a new adapter, which relies on initializeComponents having
     * already set recyclerView.
     */
    @Override
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
        final ArticleAdapter adapter = new ArticleAdapter(this.articles, getActivity(), HomeFragment.this);
        recyclerView.setAdapter(adapter);

        // Popups are requested after each list arrives until setPopups sets the popup-viewed flag.
        // Any exception from the check or the request is ignored, so the list is shown either way.
        try {
            if (!SodexoApp.getInstance().isPopupViewed())
                ((BaseActivity) getActivity()).getPopups();
        } catch (Exception e) {

        }
    }

    /**
     * position is an index into the current list, not an article id. It must be in 0..size-1, or
     * get throws.
     */
    @Override
    public void onArticleSelected(int position) {
        // articles is the list the current adapter was built with, so the reported position
        // matches the tapped row.
        Article article = articles.get(position);
        ((BaseActivity) getActivity()).openArticleFragment(article);
    }

    /**
     * This screen makes no use of a single-article result, so the callback does nothing.
     */
    @Override
    public void setArticle(Article article) {

    }

    @Override
    public void setPopups(ArrayList<Popup> popups) {
        // The tutorial takes precedence: while showTutorial is true no popup is shown and the
        // viewed flag stays unset, so the next setArticles asks for popups again.
        if (SodexoApp.getInstance().showTutorial()) {
            try {
                TutorialDialog myFragment = new TutorialDialog();
                myFragment.setCancelable(false);
                myFragment.show(getActivity().getSupportFragmentManager(), "tutorialDialog");
            } catch (Exception e) {

            }
        } else {
            // An empty list shows nothing and leaves the flag unset; if there are several popups,
            // only the first is shown.
            if (popups.size() > 0) {
                try {
                    Popup popup = popups.get(0);
                    // Marked as viewed before the dialog is built, so later setArticles calls stop
                    // requesting popups even if showing the dialog throws.
                    SodexoApp.getInstance().setPopupViewed();

                    PopupDialog myFragment = new PopupDialog();
                    Bundle bundle = new Bundle();
                    // Passing the popup through arguments rather than a field lets the dialog get
                    // it back if the framework recreates it.
                    bundle.putSerializable("popup", popup);
                    myFragment.setArguments(bundle);
                    myFragment.setCancelable(false);
                    myFragment.show(getActivity().getSupportFragmentManager(), "popupDialog");
                } catch (Exception e) {

                }
            }
        }
    }
}
