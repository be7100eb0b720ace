/*
 * Defines what presenters and navigation code can ask of a screen: show or hide a progress
 * indicator, open one of many fragments or an activity, and receive results through notify methods
 * that mirror the onSuccess callbacks of BasePresenterImpl. Nested listener interfaces group
 * per-feature setters, such as setArticles or setRetos, which take the same payloads as the notify
 * methods.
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

public interface BaseView {
    /**
     * BasePresenterImpl calls showProgress at the start of each fetch or send and hideProgress
     * once per success or failure callback. Implementations must therefore accept hideProgress
     * without a preceding showProgress, as happens after a failed logout.
     */
    void showProgress();

    void hideProgress();

    /**
     * Two overloads exist: this one receives an already built Article, and the next one receives
     * only its id.
     */
    void openArticleFragment(Article article);

    void openArticleFragment(int id);

    void notifyGetArticles(ArrayList<Article> articles);

    void notifyGetArticle(Article article);

    void notifyGetPopups(ArrayList<Popup> popups);

    interface ArticleListener {
        void setArticles(ArrayList<Article> articles);

        void setArticle(Article article);

        void setPopups(ArrayList<Popup> popups);
    }

    void openChatFragment();

    void notifyGetConversations(ArrayList<Conversation> conversations);

    /**
     * Has no payload, unlike notifyGetConversations.
     */
    void notifyGetDataNeeded();

    void notifySendConversation();

    /**
     * The setters correspond one to one with notifyGetConversations, notifyGetDataNeeded and
     * notifySendConversation.
     */
    interface ConversationListener {
        void setConversations(ArrayList<Conversation> conversations);

        void setDataNeeded();

        void setSendConversation();
    }

    void openCompetitionsFragment();

    void notifyGetCompetitions(ArrayList<Competition> competitions);

    void notifyGetCompetition(Competition competition);

    void notifySendParticipationVote();

    void notifySendParticipation();

    void openCompetitionDetailFragment(int id);

    void openParticipaFragment();

    void openCompetitionParticipaFragment(int id);

    interface CompetitionListener {
        void setCompetitions(ArrayList<Competition> competitions);

        void setCompetition(Competition competition);

        void setParticipationVote();

        void setSendParticipation();
    }

    void openSodepopFragment();

    void notifyGetProducts(ArrayList<Product> products);

    void openSodepopCreateFragment();

    void notifySendProduct();

    void openSodepopDetailFragment(Product product);

    interface ProductsListener {
        void setProducts(ArrayList<Product> products);

        void setSendProduct();
    }

    /**
     * Receives the URL as a plain string; this interface enforces no format.
     */
    void openWebviewFragment(String url);

    void notifySendVenderGanar();

    void openVenderGanarFragment();

    interface VenderGanarListener {
        void setSendVenderGanar();
    }

    void openSodexoFragment();

    void notifyGetAutodesarrolloCategories(ArrayList<AutodesarrolloCategory> categories);

    void openAutodesarrolloFragment(int id);

    void notifyGetSodexoSections(ArrayList<SodexoSection> sections);

    void openAutodesarrolloCategoriesFragment();

    interface AutodesarrolloListener {
        void setCategories(ArrayList<AutodesarrolloCategory> categories);
    }

    void openHomeFragment();

    void openContactFragment();

    void openFormacionFragment();

    void openSodexoNoticiasFragment();

    void openSodexoTVFragment();

    void openRetoQuestionFragment(Reto reto);

    void notifyGetRetos(ArrayList<Reto> retos);

    /**
     * Takes the same ArrayList of Reto as notifyGetRetos but is reached through a separate
     * presenter callback, onSuccessGetUserRetos.
     */
    void notifyGetUserRetos(ArrayList<Reto> retos);

    void openRetoFragment(Reto reto);

    void notifySendRetoResponse();

    void openRetosFragment();

    void notifyGetChallengeCategories(ArrayList<ChallengeCategory> categories);

    /**
     * Has setters for retos, challenge categories and the response acknowledgement. No separate
     * setter exists for user retos, so they can only be delivered through setRetos.
     */
    interface RetoListener {
        void setSendRetoResponse();

        void setRetos(ArrayList<Reto> retos);

        void setChallengeCategories(ArrayList<ChallengeCategory> categories);
    }

    interface SodexoListener {
        void setSections(ArrayList<SodexoSection> sections);
    }

    /**
     * The only navigation method here that opens an activity rather than a fragment.
     */
    void openChangePasswordActivity();
}
