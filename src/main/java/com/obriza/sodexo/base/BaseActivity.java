/*
 * Hosts the app's screens in one activity: a three-tab bottom bar, a chat icon and a menu icon
 * switch fragments inside a single container, and fragments ask for data through this activity.
 * Each data request first checks for a network connection, then passes the call to the presenter.
 * The presenter answers through this class's notify methods, which forward each result to the
 * listener last registered for that kind of data. A listener must be registered before any request
 * whose result it receives. Every screen change goes through the five-argument showFragment, which
 * builds a new fragment instance and replaces the container's content.
 */
package com.obriza.sodexo.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.firebase.MyFirebaseInstanceIDService;
import com.obriza.sodexo.fragments.ArticleFragment;
import com.obriza.sodexo.fragments.AutodesarrolloCategoriesFragment;
import com.obriza.sodexo.fragments.AutodesarrolloFragment;
import com.obriza.sodexo.fragments.ChatFragment;
import com.obriza.sodexo.fragments.CompetitionDetailFragment;
import com.obriza.sodexo.fragments.CompetitionParticipaFragment;
import com.obriza.sodexo.fragments.CompetitionsFragment;
import com.obriza.sodexo.fragments.ContactFragment;
import com.obriza.sodexo.fragments.FormacionFragment;
import com.obriza.sodexo.fragments.HomeFragment;
import com.obriza.sodexo.fragments.ParticipaFragment;
import com.obriza.sodexo.fragments.RetoFragment;
import com.obriza.sodexo.fragments.RetoQuestionFragment;
import com.obriza.sodexo.fragments.RetosFragment;
import com.obriza.sodexo.fragments.SodepopCreateFragment;
import com.obriza.sodexo.fragments.SodepopDetailFragment;
import com.obriza.sodexo.fragments.SodepopFragment;
import com.obriza.sodexo.fragments.SodexoFragment;
import com.obriza.sodexo.fragments.SodexoNoticiasFragment;
import com.obriza.sodexo.fragments.SodexoTVFragment;
import com.obriza.sodexo.fragments.VenderGanarFragment;
import com.obriza.sodexo.fragments.WebviewFragment;
import com.obriza.sodexo.login.LoginActivity;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.AutodesarrolloCategory;
import com.obriza.sodexo.model.ChallengeCategory;
import com.obriza.sodexo.model.Competition;
import com.obriza.sodexo.model.Conversation;
import com.obriza.sodexo.model.Popup;
import com.obriza.sodexo.model.Product;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.model.SodexoSection;
import com.obriza.sodexo.retrofit.ConnectionManager;
import com.obriza.sodexo.utils.Utils;

import java.util.ArrayList;

/**
 * Implements BaseView so the presenter can report results, progress and missing-data states back
 * to this activity.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * Holds the activity itself; it is used as the Context for network checks and connection error
     * messages.
     */
    private Context mContext;
    private ProgressBar mProgressBar;
    /**
     * Created in onCreate with this activity as its view. Every network call goes out through it,
     * and results come back through the notify methods below.
     */
    private BasePresenter presenter;
    private AHBottomNavigation bottomBar;
    private RelativeLayout chatIcon;
    private RelativeLayout menuIcon;
    private MyFirebaseInstanceIDService firebaseInstanceIDService;

    /**
     * Each data area has one listener slot, filled by its setXListener method. A new registration
     * replaces the old one, and the notify methods call these slots without a null check.
     */
    private ArticleListener mArticleListener;
    private ConversationListener mConversationListener;
    private CompetitionListener mCompetitionListener;
    private ProductsListener mProductsListener;
    private VenderGanarListener mVenderGanarListener;
    private AutodesarrolloListener mAutodesarrolloCategoriesListener;
    private SodexoListener mSodexoListener;
    private RetoListener mRetoListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // With no saved user the login screen is started and this activity is finished. finish()
        // does not return early from onCreate, so the views below are still set up.
        if (SodexoApp.getInstance().getSavedUser() == null) {
            goToLogin();
        }

        mContext = this;
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar_main);
        // Must come before initializeComponents, because opening the first fragment can lead to
        // data requests that use the presenter.
        presenter = new BasePresenterImpl(this);

        firebaseInstanceIDService = new MyFirebaseInstanceIDService();
        // onTokenRefresh is called directly on a new instance each time this activity is created,
        // not only when the system delivers a token refresh.
        firebaseInstanceIDService.onTokenRefresh();

        initializeComponents();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown, so it can stop reporting
        // to views that are being destroyed.
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Moves the bottom bar one tab left when type is 0 and one tab right for any other value,
     * clamped to positions 0 to 2. For example, on tab 1 a type of 0 goes to tab 0, while on tab 2
     * a type of 1 does nothing. The true flag makes the bar run its tab listener, so the matching
     * fragment opens.
     */
    public void setSwipe(int type) {
        if (type == 0) {
            if (bottomBar.getCurrentItem() > 0) {
                bottomBar.setCurrentItem(bottomBar.getCurrentItem() - 1, true);
            }
        } else {
            if (bottomBar.getCurrentItem() < 2) {
                bottomBar.setCurrentItem(bottomBar.getCurrentItem() + 1, true);
            }
        }
    }

    private void initializeComponents() {
        chatIcon = (RelativeLayout) findViewById(R.id.chatIcon);
        menuIcon = (RelativeLayout) findViewById(R.id.menuIcon);

        bottomBar = (AHBottomNavigation) findViewById(R.id.bottomBar);

        // The order in which items are added sets the positions 0, 1 and 2. The tab listener and
        // setSwipe's upper limit of 2 depend on these positions.
        AHBottomNavigationItem item1 = new AHBottomNavigationItem("Nosotros", R.drawable.nosotros, android.R.color.white);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem("Sodexo", R.drawable.sodexo, android.R.color.white);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem("Participa", R.drawable.participa, android.R.color.white);

        // Add items
        bottomBar.addItem(item1);
        bottomBar.addItem(item2);
        bottomBar.addItem(item3);

        bottomBar.setDefaultBackgroundResource(R.drawable.gradient);

        bottomBar.setAccentColor(Color.parseColor("#ffffff"));
        bottomBar.setInactiveColor(Color.parseColor("#aaaaaa"));

        bottomBar.setNotificationBackgroundColor(Color.parseColor("#910000"));

        // Each tab opens its root fragment with animation and without a back-stack entry.
        // Reselecting the current tab also rebuilds it, because wasSelected is ignored.
        bottomBar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if (position == 0) {
                    openHomeFragment();
                } else if (position == 1) {
                    openSodexoFragment();
                } else if (position == 2) {
                    openParticipaFragment();
                }
                // Returning true tells the bar to accept the selection and show the tab as active.
                return true;
            }
        });

        // The chat icon opens the contact screen, not the chat screen directly.
        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContactFragment();
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMenuDialog();
            }
        });

        // Shows the home tab's content right away, because tab 0 is selected by default without
        // its listener being called.
        openHomeFragment();
    }

    public void openMenuDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        // Entries come from the menu_array_items resource; index 0 changes the password, index 1
        // logs out, and any other index does nothing.
        builder1.setTitle("Selecciona...")
                .setItems(R.array.menu_array_items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        if (which == 0) {
                            openChangePasswordActivity();
                        } else if (which == 1) {
                            // Logout runs in a fixed order: the server logout request (skipped
                            // when offline, though the steps below still run), then the app's
                            // local logout, then the switch to the login screen.
                            logout();
                            SodexoApp.getInstance().logout();
                            goToLogin();
                        }
                    }
                });
        builder1.create().show();
    }

    public AHBottomNavigation getBottomBar() {
        // Returns null until initializeComponents has run during onCreate.
        return bottomBar;
    }

    @Override
    public void openHomeFragment() {
        // Tab root screens use the two-argument overload: animated, with no back-stack entry.
        showFragment(HomeFragment.class, true);
    }

    @Override
    public void openArticleFragment(Article article) {
        // Exactly one of the two article overloads supplies the article. This one sends the object
        // with an id of 0, and the other sends a null article with a real id.
        Bundle b = new Bundle();
        b.putSerializable("article", article);
        b.putSerializable("article_id", 0);
        showFragment(ArticleFragment.class, b, true, true, false);
    }

    @Override
    public void openArticleFragment(int articleId) {
        Bundle b = new Bundle();
        b.putSerializable("article", null);
        b.putSerializable("article_id", articleId);
        showFragment(ArticleFragment.class, b, true, true, false);
    }

    @Override
    public void openSodexoFragment() {
        showFragment(SodexoFragment.class, true);
    }

    @Override
    public void openSodexoNoticiasFragment() {
        // Section list screens are added to the back stack and animated, with no arguments.
        showFragment(SodexoNoticiasFragment.class, null, true, true, true);
    }

    @Override
    public void openSodexoTVFragment() {
        showFragment(SodexoTVFragment.class, null, true, true, true);
    }

    @Override
    public void openFormacionFragment() {
        showFragment(FormacionFragment.class, null, true, true, true);
    }

    @Override
    public void openAutodesarrolloCategoriesFragment() {
        showFragment(AutodesarrolloCategoriesFragment.class, null, true, true, true);
    }

    @Override
    public void openAutodesarrolloFragment(int categoryId) {
        Bundle b = new Bundle();
        b.putSerializable("autodesarrollo_category_id", categoryId);
        // Detail screens that take an argument are added to the back stack without animation.
        showFragment(AutodesarrolloFragment.class, b, true, true, false);
    }

    @Override
    public void openParticipaFragment() {
        showFragment(ParticipaFragment.class, true);
    }

    @Override
    public void openContactFragment() {
        showFragment(ContactFragment.class, null, true, true, true);
    }

    @Override
    public void openChatFragment() {
        showFragment(ChatFragment.class, null, true, true, true);
    }

    @Override
    public void openCompetitionsFragment() {
        showFragment(CompetitionsFragment.class, null, true, true, true);
    }

    @Override
    public void openCompetitionDetailFragment(int competitionId) {
        Bundle b = new Bundle();
        b.putSerializable("competition_id", competitionId);
        showFragment(CompetitionDetailFragment.class, b, true, true, false);
    }

    @Override
    public void openCompetitionParticipaFragment(int competitionId) {
        Bundle b = new Bundle();
        b.putSerializable("competition_id", competitionId);
        showFragment(CompetitionParticipaFragment.class, b, true, true, false);
    }

    @Override
    public void openSodepopFragment() {
        showFragment(SodepopFragment.class, null, true, true, true);
    }

    @Override
    public void openSodepopDetailFragment(Product product) {
        Bundle b = new Bundle();
        b.putSerializable("product", product);
        showFragment(SodepopDetailFragment.class, b, true, true, false);
    }

    @Override
    public void openVenderGanarFragment() {
        showFragment(VenderGanarFragment.class, null, true, true, true);
    }

    @Override
    public void openSodepopCreateFragment() {
        showFragment(SodepopCreateFragment.class, null, true, true, true);
    }

    @Override
    public void openChangePasswordActivity() {
        // Reuses LoginActivity in password-change mode through the changePassword extra. This
        // activity is not finished, so Back returns here.
        Intent intent_new = new Intent(this, LoginActivity.class);
        intent_new.putExtra("changePassword", true);
        startActivity(intent_new);
    }

    @Override
    public void openWebviewFragment(String url) {
        Bundle b = new Bundle();
        b.putSerializable("sodexo_section_url", url);
        showFragment(WebviewFragment.class, b, true, true, false);
    }

    @Override
    public void openRetosFragment() {
        showFragment(RetosFragment.class, null, true, true, true);
    }

    @Override
    public void openRetoFragment(Reto reto) {
        Bundle b = new Bundle();
        b.putSerializable("reto", reto);
        showFragment(RetoFragment.class, b, true, true, false);
    }

    @Override
    public void openRetoQuestionFragment(Reto reto) {
        Bundle b = new Bundle();
        b.putSerializable("reto", reto);
        // Unlike the other sub-screens, the question screen is not added to the back stack, so
        // Back skips over this step.
        showFragment(RetoQuestionFragment.class, b, false, true, false);
    }

    public void setArticleListener(ArticleListener listener) {
        this.mArticleListener = listener;
    }

    /**
     * Every request method follows this pattern: when offline, only an error message is shown and
     * the presenter is never called, so no notify callback follows.
     */
    public void getArticles(int category) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getArticles(category);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetArticles(ArrayList<Article> articles) {
        // The article listener receives the result; it must have been set before getArticles or
        // getArticle was called.
        mArticleListener.setArticles(articles);
    }

    public void getArticle(int article_id) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getArticle(article_id);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetArticle(Article article) {
        mArticleListener.setArticle(article);
    }

    public void setConversationListener(ConversationListener listener) {
        this.mConversationListener = listener;
    }

    public void getConversation(int page, String username, String password) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getConversation(page, username, password);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetConversations(ArrayList<Conversation> conversations) {
        mConversationListener.setConversations(conversations);
    }

    /**
     * Sent to the conversation listener when the presenter reports that data is needed before the
     * chat can load.
     */
    @Override
    public void notifyGetDataNeeded() {
        mConversationListener.setDataNeeded();
    }

    public void sendConversation(String message) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendConversation(message);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendConversation() {
        mConversationListener.setSendConversation();
    }

    public void setCompetitionListener(CompetitionListener listener) {
        this.mCompetitionListener = listener;
    }

    public void getCompetitions() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getCompetitions();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetCompetitions(ArrayList<Competition> competitions) {
        mCompetitionListener.setCompetitions(competitions);
    }

    public void getCompetition(int competitionId) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getCompetition(competitionId);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetCompetition(Competition competition) {
        mCompetitionListener.setCompetition(competition);
    }

    public void sendParticipationVote(int participationId) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendParticipationVote(participationId);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendParticipationVote() {
        mCompetitionListener.setParticipationVote();
    }

    public void sendParticipation(int competitionId, String title, String workplace, String image) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendParticipation(competitionId, title, workplace, image);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendParticipation() {
        mCompetitionListener.setSendParticipation();
    }

    public void setProductsListener(ProductsListener listener) {
        this.mProductsListener = listener;
    }

    public void getProducts(int social) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getProducts(social);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetProducts(ArrayList<Product> products) {
        mProductsListener.setProducts(products);
    }

    /**
     * The four image arguments are passed through to the presenter unchanged, together with the
     * social flag and the other form fields.
     */
    public void sendProduct(String title, String description, String price, String workplace, String phone, String email, int social, String image1, String image2, String image3, String image4) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendProduct(title, description, price, workplace, phone, email, social, image1, image2, image3, image4);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendProduct() {
        mProductsListener.setSendProduct();
    }

    public void setVenderGanarListener(VenderGanarListener listener) {
        this.mVenderGanarListener = listener;
    }

    public void sendVenderGanar(String name, String institucion, String phone, String email, String servicio, String oportunidad) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendVenderGanar(name, institucion, phone, email, servicio, oportunidad);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendVenderGanar() {
        mVenderGanarListener.setSendVenderGanar();
    }

    /**
     * Sends only the server-side logout. The menu handler then clears local state whether or not
     * this request was sent.
     */
    public void logout() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.logout();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    /**
     * Passes the token to the presenter only when a connection is available; offline, the token is
     * not resent here.
     */
    public void updatetoken(String token) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.updateToken(token);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    public void setAutodesarrolloCategoriesListener(AutodesarrolloListener listener) {
        this.mAutodesarrolloCategoriesListener = listener;
    }

    public void getAutodesarrolloCategories() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getAutodesarrolloCategories();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetAutodesarrolloCategories(ArrayList<AutodesarrolloCategory> categories) {
        mAutodesarrolloCategoriesListener.setCategories(categories);
    }

    public void setSodexoListener(SodexoListener listener) {
        this.mSodexoListener = listener;
    }

    public void getSodexoSections() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getSodexoSections();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetSodexoSections(ArrayList<SodexoSection> sections) {
        mSodexoListener.setSections(sections);
    }

    public void getPopups() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getPopups();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetPopups(ArrayList<Popup> popups) {
        // Popup results are delivered through the article listener, so the screen that calls
        // getPopups must also be the registered article listener.
        mArticleListener.setPopups(popups);
    }

    public void setRetoListener(RetoListener listener) {
        this.mRetoListener = listener;
    }

    public void getRetos(int category_id) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getRetos(category_id);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    public void getUserRetos(int category_id) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getUserRetos(category_id);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetRetos(ArrayList<Reto> retos) {
        // notifyGetRetos and notifyGetUserRetos both feed setRetos, so the listener cannot tell
        // from the call which request produced the list.
        mRetoListener.setRetos(retos);
    }

    @Override
    public void notifyGetUserRetos(ArrayList<Reto> retos) {
        mRetoListener.setRetos(retos);
    }

    public void sendRetoResponse(int retoId, int answerId) {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.sendRetoResponse(retoId, answerId);
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifySendRetoResponse() {
        mRetoListener.setSendRetoResponse();
    }

    public void getChallengeCategories() {
        if (ConnectionManager.isNetworkConnection(mContext)) {
            presenter.getChallengeCategories();
        } else {
            Utils.showConnectionErrorMessage(mContext);
        }
    }

    @Override
    public void notifyGetChallengeCategories(ArrayList<ChallengeCategory> categories) {
        // Challenge categories also go to the reto listener, which therefore serves both the
        // category list and the retos inside a category.
        mRetoListener.setChallengeCategories(categories);
    }

    public void goToLogin() {
        // Finishing this activity removes it from the task, so Back on the login screen does not
        // return to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showProgress() {
        // The progress bar is shared by all requests. Each show or hide call from the presenter
        // simply sets its visibility, without counting requests in progress.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Used for tab roots: no arguments and no back-stack entry. The caller chooses whether to
     * animate.
     */
    public <T extends Fragment> void showFragment(Class<T> fragmentClass, boolean withAnimation) {
        showFragment(fragmentClass, null, false, true, withAnimation);
    }

    /**
     * Same as the overload above but never animated.
     */
    public <T extends Fragment> void showFragment(Class<T> fragmentClass) {
        showFragment(fragmentClass, null, false, true, false);
    }

    /**
     * Builds a new fragment of the given class, attaches extraData (which may be null) as its
     * arguments, and replaces whatever is in fragment_container. The boolean flags control only
     * the back-stack entry and the animation.
     */
    public <T extends Fragment> void showFragment(Class<T> fragmentClass, final Bundle extraData, boolean addToBackStack, boolean reuseExistingFragment, boolean withAnimation) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());

        Fragment fragmentToShow;

        // Both branches create a fresh instance of the fragment
        if (reuseExistingFragment) {
            try {
                // Class.newInstance needs a public no-argument constructor. If creation fails, the
                // checked exceptions are rethrown unchecked, which ends the screen change with a
                // crash.
                fragmentToShow = fragmentClass.newInstance();
                fragmentToShow.setArguments(extraData);
            } catch (InstantiationException e) {
                throw new RuntimeException("New Fragment should have been created", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("New Fragment should have been created", e);
            }
        } else {
            try {
                fragmentToShow = fragmentClass.newInstance();
                fragmentToShow.setArguments(extraData);
            } catch (InstantiationException e) {
                throw new RuntimeException("New Fragment should have been created", e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("New Fragment should have been created", e);
            }
        }

        if (withAnimation) {
            // Custom animations apply only to operations added after this call, so it has to come
            // before replace.
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        // The fragment's simple class name is used as its tag, so a later lookup by tag finds the
        // fragment of that class shown most recently.
        transaction.replace(R.id.fragment_container, fragmentToShow, fragmentClass.getSimpleName());

        if (addToBackStack) {
            // A null entry name means the back-stack entry can only be popped in order, not by
            // name.
            transaction.addToBackStack(null);
        }

        // commit() schedules the transaction to run later instead of running it at once, and the
        // framework rejects commits made after the activity's state has been saved.
        transaction.commit();
    }
}
