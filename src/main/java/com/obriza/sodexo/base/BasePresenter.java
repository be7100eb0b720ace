/*
 * Declares the requests a screen can make to its presenter: loading articles, conversations,
 * competitions, products, sections, popups and retos, and sending messages, votes, participations,
 * products, sales leads and reto responses. Every method returns void, so in BasePresenterImpl
 * results come back later through BaseView callbacks. onDestroy ends the presenter's link to its
 * view.
 */
package com.obriza.sodexo.base;

public interface BasePresenter {
    void onDestroy();

    void getArticles(int category);

    void getArticle(int id);

    /**
     * The page number travels together with the credentials on each call.
     */
    void getConversation(int page, String username, String password);

    void sendConversation(String message);

    void getCompetitions();

    void getCompetition(int id);

    void sendParticipationVote(int id);

    void sendParticipation(int competition_id, String title, String workplace, String image);

    void getProducts(int social);

    void sendVenderGanar(String name, String institucion, String phone, String email, String servicio, String oportunidad);

    void sendProduct(String title, String description, String price, String workplace, String phone, String email,
                     int social, String image1, String image2, String image3, String image4);

    void logout();

    void updateToken(String token);

    void getAutodesarrolloCategories();

    void getSodexoSections();

    void getPopups();

    void getChallengeCategories();

    void getRetos(int challenge_category_id);

    void getUserRetos(int challenge_category_id);

    void sendRetoResponse(int reto_id, int response_id);
}
