/*
 * Connects a BaseView to a BaseInteractorImpl in the presenter pattern. Each fetch or send method
 * shows the view's progress indicator and forwards its arguments to the interactor, passing itself
 * as the OnBaseFinishedListener. The interactor answers through the matching onSuccess method or
 * onFailure, which hides the indicator and hands the result to the view. The only shared state is
 * the view reference, which onDestroy clears so that later callbacks are ignored.
 */
package com.obriza.sodexo.base;

import android.widget.Toast;

import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.AutodesarrolloCategory;
import com.obriza.sodexo.model.ChallengeCategory;
import com.obriza.sodexo.model.Competition;
import com.obriza.sodexo.model.Conversation;
import com.obriza.sodexo.model.Popup;
import com.obriza.sodexo.model.Product;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.model.SodexoSection;

import java.util.ArrayList;

/**
 * One instance serves both directions: callers use it as the BasePresenter, and the interactor
 * reports back to it as the listener.
 */
public class BasePresenterImpl implements BaseInteractor.OnBaseFinishedListener, BasePresenter {
    /**
     * Becomes null after onDestroy. Every callback checks it, but the request methods dereference
     * it directly, so they must only be called while a view is attached.
     */
    private BaseView baseView;
    /**
     * Built in the constructor rather than passed in, so each presenter has its own
     * BaseInteractorImpl.
     */
    private BaseInteractor baseInteractor;

    public BasePresenterImpl(BaseView baseView) {
        this.baseView = baseView;
        this.baseInteractor = new BaseInteractorImpl();
    }

    @Override
    public void onSuccessGetArticles(ArrayList<Article> articles) {
        // The null check drops a result that arrives after onDestroy, instead of calling into a
        // view that has been torn down.
        if (baseView != null) {
            baseView.hideProgress();
            // hideProgress runs before notify. A view that starts a new request from its notify
            // handler therefore shows progress again without having it hidden straight afterwards.
            baseView.notifyGetArticles(articles);
        }
    }

    @Override
    public void getArticles(int category) {
        // Like the other fetch and send methods, progress is shown before the interactor call and
        // is hidden only by whichever success or failure callback the interactor later invokes.
        baseView.showProgress();
        baseInteractor.getArticles(category, this);
    }

    @Override
    public void onSuccessGetArticle(Article article) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetArticle(article);
        }
    }

    @Override
    public void getArticle(int id) {
        baseView.showProgress();
        baseInteractor.getArticle(id, this);
    }

    @Override
    public void onSuccessGetConversations(ArrayList<Conversation> conversations) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetConversations(conversations);
        }
    }

    @Override
    public void getConversation(int page, String username, String password) {
        baseView.showProgress();
        // The username and password are forwarded on each call; the presenter keeps no copy of
        // them.
        baseInteractor.getConversation(page, username, password, this);
    }

    @Override
    public void onSuccessGetDataNeeded() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetDataNeeded();
        }
    }

    @Override
    public void sendConversation(String message) {
        baseView.showProgress();
        baseInteractor.sendConversation(message, this);
    }

    @Override
    public void onSuccessSendMessage() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendConversation();
        }
    }

    @Override
    public void onSuccessGetCompetitions(ArrayList<Competition> competitions) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetCompetitions(competitions);
        }
    }

    @Override
    public void getCompetitions() {
        baseView.showProgress();
        baseInteractor.getCompetitions(this);
    }

    @Override
    public void onSuccessGetCompetition(Competition competition) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetCompetition(competition);
        }
    }

    @Override
    public void getCompetition(int id) {
        baseView.showProgress();
        baseInteractor.getCompetition(id, this);
    }

    @Override
    public void onSuccessSendParticipationVote() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendParticipationVote();
        }
    }

    @Override
    public void sendParticipationVote(int participation_id) {
        baseView.showProgress();
        baseInteractor.sendParticipationVote(participation_id, this);
    }

    @Override
    public void onSuccessSendParticipation() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendParticipation();
        }
    }

    @Override
    public void sendParticipation(int competition_id, String title, String workplace, String image) {
        baseView.showProgress();
        baseInteractor.sendParticipation(competition_id, title, workplace, image, this);
    }

    @Override
    public void onSuccessGetProducts(ArrayList<Product> products) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetProducts(products);
        }
    }

    @Override
    public void getProducts(int social) {
        baseView.showProgress();
        baseInteractor.getProducts(social, this);
    }

    @Override
    public void onSuccessSendVenderGanar() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendVenderGanar();
        }
    }

    @Override
    public void sendVenderGanar(String name, String institucion, String phone, String email, String servicio, String oportunidad) {
        baseView.showProgress();
        baseInteractor.sendVenderGanar(name, institucion, phone, email, servicio, oportunidad, this);
    }

    @Override
    public void onSuccessSendProduct() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendProduct();
        }
    }

    @Override
    public void sendProduct(String title, String description, String price, String workplace, String phone, String email,
                            int social, String image1, String image2, String image3, String image4) {
        baseView.showProgress();
        baseInteractor.sendProduct(title, description, price, workplace, phone, email, social, image1,
                image2, image3, image4, this);
    }

    @Override
    public void logout() {
        baseInteractor.logout(this);
    }

    @Override
    public void updateToken(String token) {
        // The token is forwarded as given, with no null or empty check here.
        baseInteractor.updateToken(token, this);
    }

    @Override
    public void onSuccessGetAutodesarrolloCategories(ArrayList<AutodesarrolloCategory> categories) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetAutodesarrolloCategories(categories);
        }
    }

    @Override
    public void getAutodesarrolloCategories() {
        baseView.showProgress();
        baseInteractor.getAutodesarrolloCategories(this);
    }

    @Override
    public void onSuccessGetSodexoSections(ArrayList<SodexoSection> sections) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetSodexoSections(sections);
        }
    }

    @Override
    public void getSodexoSections() {
        baseView.showProgress();
        baseInteractor.getSodexoSections(this);
    }

    @Override
    public void onSuccessGetPopups(ArrayList<Popup> popups) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetPopups(popups);
        }
    }

    @Override
    public void getPopups() {
        baseView.showProgress();
        baseInteractor.getPopups(this);
    }

    @Override
    public void onSuccessGetRetos(ArrayList<Reto> retos) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetRetos(retos);
        }
    }

    @Override
    public void getRetos(int challenge_category_id) {
        baseView.showProgress();
        baseInteractor.getRetos(challenge_category_id, this);
    }

    @Override
    public void onSuccessGetUserRetos(ArrayList<Reto> retos) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetUserRetos(retos);
        }
    }

    @Override
    public void getUserRetos(int challenge_category_id) {
        baseView.showProgress();
        baseInteractor.getUserRetos(challenge_category_id, this);
    }

    @Override
    public void onSuccessSendRetoResponse() {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifySendRetoResponse();
        }
    }

    @Override
    public void sendRetoResponse(int reto_id, int response) {
        baseView.showProgress();
        baseInteractor.sendRetoResponse(reto_id, response, this);
    }

    @Override
    public void onSuccessGetChallengeCategories(ArrayList<ChallengeCategory> categories) {
        if (baseView != null) {
            baseView.hideProgress();
            baseView.notifyGetChallengeCategories(categories);
        }
    }

    @Override
    public void getChallengeCategories() {
        baseView.showProgress();
        baseInteractor.getChallengeCategories(this);
    }

    @Override
    public void onFailure(String msg) {
        if (baseView != null) {
            baseView.hideProgress();
            // The toast takes the application instance as its context, not the view, yet it is
            // still skipped once the view is detached, so failures after onDestroy produce no
            // message.
            Toast.makeText(SodexoApp.getInstance(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        baseView = null;
    }
}
