package com.obriza.sodexo.base;

/**
 * Contract for one screen's requests. After onDestroy, no further request should be made on the
 * same presenter.
 */
public interface BasePresenter {
    void onDestroy();

    void getArticles(int limit);

    void getArticle(int id);

    void getConversation(int limit, String username, String password);

    void sendConversation(String message);

    void getCompetitions();

    void getCompetition(int id);

    void sendParticipationVote(int id);

    void sendParticipation(int id, String name, String email, String phone);

    void getProducts(int limit);

    /**
     * The implementation forwards these six strings to the interactor in this same order, whatever
     * each name says.
     */
    void sendVenderGanar(String name, String email, String phone, String username, String password, String users);

    void sendProduct(String name, String address, String email, String phone, String company, String tradename,
                     int payment_id, String message, String username, String password, String users);

    void logout();

    void updateToken(String token);

    void getAutodesarrolloCategories();

    void getSodexoSections();

    void getPopups();

    void getChallengeCategories();

    void getRetos(int challenge_category_id);

    void getUserRetos(int user_id);

    void sendRetoResponse(int reto_id, int response_id);
}
