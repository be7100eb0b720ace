/*
 * Declares the data operations a caller can request, each taking an OnBaseFinishedListener instead
 * of returning a value. Results come back through the listener: each fetch has an onSuccess
 * callback carrying its model list or single model, each send has a callback with no data, and
 * every operation shares onFailure. A caller therefore implements the full listener once and
 * passes that same object to whichever operations it uses.
 */
package com.obriza.sodexo.base;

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

public interface BaseInteractor {
    void updateToken(String token, OnBaseFinishedListener onBaseFinishedListener);
    void logout(OnBaseFinishedListener onBaseFinishedListener);
    void getSodexoSections(OnBaseFinishedListener onBaseFinishedListener);
    void getArticles(int category, OnBaseFinishedListener onBaseFinishedListener);
    void getArticle(int id, OnBaseFinishedListener onBaseFinishedListener);
    void getCompetitions(OnBaseFinishedListener onBaseFinishedListener);
    void getCompetition(int id, OnBaseFinishedListener onBaseFinishedListener);
    /**
     * Unlike sendConversation, which takes only the message text, reading a conversation needs a
     * page number plus a username and password.
     */
    void getConversation(int page, String username, String password, OnBaseFinishedListener onBaseFinishedListener);
    void sendConversation(String message, OnBaseFinishedListener onBaseFinishedListener);
    void getRetos(int category, OnBaseFinishedListener onBaseFinishedListener);
    void sendRetoResponse(int reto, int response, OnBaseFinishedListener onBaseFinishedListener);
    void getUserRetos(int category, OnBaseFinishedListener onBaseFinishedListener);
    void sendVenderGanar(String name, String institucion, String phone, String email, String servicio, String oportunidad, OnBaseFinishedListener onBaseFinishedListener);
    /**
     * The image travels as a String alongside the competition id, title and workplace.
     */
    void sendParticipation(int competition, String title, String workplace, String image, OnBaseFinishedListener onBaseFinishedListener);
    void sendParticipationVote(int participation, OnBaseFinishedListener onBaseFinishedListener);
    void getPopups(OnBaseFinishedListener onBaseFinishedListener);
    /**
     * The same int named social appears in sendProduct, so a product is sent and listed with this
     * one value.
     */
    void getProducts(int social, OnBaseFinishedListener onBaseFinishedListener);
    /**
     * Takes up to four images as separate String parameters rather than a collection.
     */
    void sendProduct(String title, String description, String price, String workplace, String phone, String email, int social, String image1, String image2, String image3, String image4, OnBaseFinishedListener onBaseFinishedListener);
    void getChallengeCategories(OnBaseFinishedListener onBaseFinishedListener);
    void getAutodesarrolloCategories(OnBaseFinishedListener onBaseFinishedListener);

    /**
     * An implementer must provide every callback, even for operations it never calls.
     */
    interface OnBaseFinishedListener {
        /**
         * No method declared in this interface is named after this callback.
         */
        void onSuccessGetDataNeeded();
        void onSuccessGetSodexoSections(ArrayList<SodexoSection> sections);
        void onSuccessGetArticles(ArrayList<Article> articles);
        void onSuccessGetArticle(Article article);
        void onSuccessGetCompetitions(ArrayList<Competition> competitions);
        void onSuccessGetCompetition(Competition competition);
        void onSuccessGetConversations(ArrayList<Conversation> conversations);
        /**
         * Paired with sendConversation, whose name differs from this callback's.
         */
        void onSuccessSendMessage();
        void onSuccessGetRetos(ArrayList<Reto> retos);
        void onSuccessSendRetoResponse();
        void onSuccessGetUserRetos(ArrayList<Reto> retos);
        void onSuccessSendVenderGanar();
        void onSuccessSendParticipation();
        void onSuccessSendParticipationVote();
        void onSuccessGetPopups(ArrayList<Popup> popups);
        void onSuccessGetProducts(ArrayList<Product> products);
        void onSuccessSendProduct();
        void onSuccessGetChallengeCategories(ArrayList<ChallengeCategory> categories);
        void onSuccessGetAutodesarrolloCategories(ArrayList<AutodesarrolloCategory> categories);

        /**
         * Shared by all operations, so the message alone has to tell the caller what went wrong.
         */
        void onFailure(String message);
    }
}
