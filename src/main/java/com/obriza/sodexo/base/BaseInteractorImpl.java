/*
 * Wraps the app's REST calls for a base screen. Each method gets the API service from APIUtils,
 * builds one asynchronous Retrofit call signed with the API token of the user saved in SodexoApp,
 * and enqueues it. Every callback follows the same path. A transport error or a non-2xx status
 * sends a fixed Spanish failure text. A body whose error_code is 0 is turned into models with Gson
 * and passed to the matching success method of OnBaseFinishedListener, and any other code forwards
 * the server's error_msg. The only shared state is the mAPIService field, which each method
 * overwrites before use, so the only required order is that a user is saved before any call.
 */
package com.obriza.sodexo.base;

import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.model.Article;
import com.obriza.sodexo.model.AutodesarrolloCategory;
import com.obriza.sodexo.model.ChallengeCategory;
import com.obriza.sodexo.model.Competition;
import com.obriza.sodexo.model.Conversation;
import com.obriza.sodexo.model.Popup;
import com.obriza.sodexo.model.Product;
import com.obriza.sodexo.model.RequestArrayResponse;
import com.obriza.sodexo.model.RequestObjectResponse;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.model.SodexoSection;
import com.obriza.sodexo.retrofit.APIService;
import com.obriza.sodexo.retrofit.APIUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BaseInteractor with one method per endpoint. No method returns a value, so results
 * reach the caller only through the OnBaseFinishedListener passed to that call, after the request
 * completes.
 */
public class BaseInteractorImpl implements BaseInteractor {

    /**
     * Overwritten at the start of every method with the service from APIUtils. Each method reads
     * it once while building its request, so a later overwrite by another method does not touch a
     * call that is already enqueued.
     */
    private APIService mAPIService;

    /**
     * Fetches the articles of one category. category is passed to the service unchanged.
     */
    @Override
    public void getArticles(int category, final OnBaseFinishedListener onBaseFinishedListener) {
        // Fetching the service here, instead of in a constructor, means no method depends on
        // another having run first.
        mAPIService = APIUtils.getAPIService();
        // The token is read when the call is built, so getSavedUser() must already return a user. A
        // token change after enqueue does not affect a call already in flight.
        mAPIService.articles(SodexoApp.getInstance().getSavedUser().getApitoken(), category).enqueue(new Callback<RequestArrayResponse>() {
            // Runs once the server has answered, whatever the status code. Only the branches below
            // decide between success and failure.
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                // isSuccessful is true only for HTTP 2xx statuses. Any other status, for example
                // 401 or 500, takes the generic branch below, and the body's error_msg is never
                // read.
                if (response.isSuccessful()) {
                    // A 2xx status alone is not success. The server reports its own result in
                    // error_code, and only 0 counts. For example, a 200 reply with error_code 1
                    // sends error_msg through onFailure.
                    if (response.body().getError_code() == 0) {
                        ArrayList<Article> articles = new ArrayList<>();
                        // A null data array is treated as an empty result, so the listener gets an
                        // empty list instead of a failure.
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element of the data array is raw JSON that Gson maps onto
                                // Article by field name. Order follows the server's array, so
                                // element 0 becomes articles.get(0).
                                articles.add(new Gson().fromJson(response.body().getData().get(i), Article.class));
                            }
                        }
                        // The list may be empty, either because data was null or because the array
                        // had no elements. The listener sees both cases the same way.
                        onBaseFinishedListener.onSuccessGetArticles(articles);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    // The same fixed text is used for HTTP errors and for transport failures, so
                    // the listener cannot tell the two apart from the message.
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                // Retrofit calls this when no usable response arrives, for example on a network
                // error. The Throwable is dropped, and only the generic text reaches the listener.
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getArticle(int article_id, final OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // article_id is forwarded unchanged. No range or existence check is done before the
        // request.
        mAPIService.article(SodexoApp.getInstance().getSavedUser().getApitoken(), article_id).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Stays null when data is null, so onSuccessGetArticle can receive null
                        // even though the request succeeded. The listener has to allow for that.
                        Article article = null;
                        if (response.body().getData() != null) {
                            // Here data is a single JSON object, not an array, which is why this
                            // endpoint uses RequestObjectResponse instead of the array form.
                            article = new Gson().fromJson(response.body().getData(), Article.class);
                        }
                        onBaseFinishedListener.onSuccessGetArticle(article);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Fetches one page of conversation messages. username and password go to the service as given,
     * without checks here. There are three outcomes: a list, the data-needed signal for
     * code 2, or a failure.
     */
    @Override
    public void getConversation(int page, String username, String password,final OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // page is forwarded as given. Nothing here checks its range, so paging limits are decided
        // by the server.
        mAPIService.conversation(SodexoApp.getInstance().getSavedUser().getApitoken(), page, username, password).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<Conversation> conversations = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each array element becomes one Conversation, in the order the
                                // server sent them.
                                conversations.add(new Gson().fromJson(response.body().getData().get(i), Conversation.class));
                            }
                        }
                        onBaseFinishedListener.onSuccessGetConversations(conversations);
                    } else if(response.body().getError_code() == 2){
                        // No data from the body is passed along. The listener only learns that
                        // more input is needed.
                        onBaseFinishedListener.onSuccessGetDataNeeded();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void sendConversation(String message, final OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // message is sent unchanged. Nothing here checks for empty text.
        mAPIService.sendConversation(SodexoApp.getInstance().getSavedUser().getApitoken(), message).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Only a signal is sent. The body's data is never read, even if the server
                        // returns some.
                        onBaseFinishedListener.onSuccessSendMessage();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getCompetitions(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        mAPIService.competitions(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<Competition> competitions = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element becomes one Competition, in server order.
                                competitions.add(new Gson().fromJson(response.body().getData().get(i), Competition.class));
                            }
                        }
                        // As with the other list methods, null data reaches the listener as an
                        // empty list.
                        onBaseFinishedListener.onSuccessGetCompetitions(competitions);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getCompetition(int competition_id, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        mAPIService.competition(SodexoApp.getInstance().getSavedUser().getApitoken(), competition_id).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        Competition competition = null;
                        if (response.body().getData() != null) {
                            // data is one JSON object here. When it is null,
                            // onSuccessGetCompetition receives null.
                            competition = new Gson().fromJson(response.body().getData(), Competition.class);
                        }
                        onBaseFinishedListener.onSuccessGetCompetition(competition);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void sendParticipationVote(int participation_id, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // participation_id is forwarded unchanged. The code does not prevent repeated votes; the
        // server's error_code decides whether a vote is accepted.
        mAPIService.participationVote(SodexoApp.getInstance().getSavedUser().getApitoken(), participation_id).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Success carries no data from the body.
                        onBaseFinishedListener.onSuccessSendParticipationVote();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void sendParticipation(int competition_id, String title, String workplace, String image, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Stays null when image is null or empty. The request is then built without an image part,
        // and the text fields are still sent.
        MultipartBody.Part body = null;
        // The empty-string check lets callers pass "" to mean no image. Any other path is used as
        // given, so it has to name a readable file when the request is sent.
        if(image != null && !image.equals("")) {
            File file = new File(image);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            // The form field name is image, and the filename is the last segment of the path. For
            // example, /storage/emulated/0/DCIM/photo.jpg gives photo.jpg.
            body = MultipartBody.Part.createFormData("image", file.getName(), reqFile);
        }
        // Each text field goes as its own text/plain part, the API token included. title and
        // workplace must not be null, since a RequestBody cannot be built from a null string.
        // competition_id is passed as a plain int.
        mAPIService.sendParticipation(RequestBody.create(MediaType.parse("text/plain"), SodexoApp.getInstance().getSavedUser().getApitoken()), competition_id, RequestBody.create(MediaType.parse("text/plain"),title), RequestBody.create(MediaType.parse("text/plain"),workplace), body).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Success carries no data. The new participation is not returned to the
                        // listener.
                        onBaseFinishedListener.onSuccessSendParticipation();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Fetches the products with the given social flag; social is passed through unchanged.
     */
    @Override
    public void getProducts(int social, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        mAPIService.products(SodexoApp.getInstance().getSavedUser().getApitoken(), social).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Each element becomes one Product, in server order.
                        ArrayList<Product> products = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                products.add(new Gson().fromJson(response.body().getData().get(i), Product.class));
                            }
                        }
                        // Null data becomes an empty list here as well.
                        onBaseFinishedListener.onSuccessGetProducts(products);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Sends a sales lead as plain fields. All seven strings, the API token included, go to the
     * service as given.
     */
    @Override
    public void sendVenderGanar(String name, String institucion, String phone, String email, String servicio, String oportunidad, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // The API token travels as a plain argument here, unlike the multipart methods, which wrap
        // it in a text/plain part.
        mAPIService.venderganar(SodexoApp.getInstance().getSavedUser().getApitoken(), name, institucion, phone, email, servicio, oportunidad).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Success carries no data from the body.
                        onBaseFinishedListener.onSuccessSendVenderGanar();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Creates a product through a multipart request: seven text parts, an int social flag, and up to
     * four optional image parts named image1 to image4.
     */
    @Override
    public void sendProduct(String title, String description, String price, String workplace, String phone, String email, int social, String imageUno, String imageDos, String imageTres, String imageCuatro, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // The four image slots follow the sendParticipation rule. A null or empty path gives a
        // null part, and any other path gives a part named image1 to image4, matching the argument
        // order.
        MultipartBody.Part body_uno = null;
        if(imageUno != null && !imageUno.equals("")) {
            File file = new File(imageUno);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            body_uno = MultipartBody.Part.createFormData("image1", file.getName(), reqFile);
        }
        // imageDos always maps to image2, even when imageUno was empty. An unused slot does not
        // shift the later ones down.
        MultipartBody.Part body_dos = null;
        if(imageDos != null && !imageDos.equals("")) {
            File file = new File(imageDos);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            body_dos = MultipartBody.Part.createFormData("image2", file.getName(), reqFile);
        }
        // imageTres maps to image3. Its filename is the last segment of its path.
        MultipartBody.Part body_tres = null;
        if(imageTres != null && !imageTres.equals("")) {
            File file = new File(imageTres);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            body_tres = MultipartBody.Part.createFormData("image3", file.getName(), reqFile);
        }
        // imageCuatro maps to image4. As in the other slots, the file is read only when the
        // request is written.
        MultipartBody.Part body_cuatro = null;
        if(imageCuatro != null && !imageCuatro.equals("")) {
            File file = new File(imageCuatro);
            RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
            body_cuatro = MultipartBody.Part.createFormData("image4", file.getName(), reqFile);
        }
        // Every string argument except the image paths must be non-null, because each one is
        // wrapped in a text/plain RequestBody. social is passed as a plain int.
        mAPIService.productCreate(RequestBody.create(MediaType.parse("text/plain"), SodexoApp.getInstance().getSavedUser().getApitoken()), RequestBody.create(MediaType.parse("text/plain"), title), RequestBody.create(MediaType.parse("text/plain"), description), RequestBody.create(MediaType.parse("text/plain"), price), RequestBody.create(MediaType.parse("text/plain"), workplace), RequestBody.create(MediaType.parse("text/plain"), phone), RequestBody.create(MediaType.parse("text/plain"), email), social, body_uno, body_dos, body_tres, body_cuatro).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Success carries no data, so the created product is not returned to the
                        // listener.
                        onBaseFinishedListener.onSuccessSendProduct();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void logout(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // The request carries the saved user's token, so that user must still be present when
        // logout is called.
        mAPIService.logout(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                // A 2xx reply calls nothing on the listener, whatever error_code says. Only HTTP
                // errors and transport failures are reported, so callers must not wait for a
                // success callback from logout.
                if (!response.isSuccessful()) {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void updateToken(String token, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Two different tokens are involved. The saved user's API token comes first, and the token
        // argument is sent as the value to store.
        mAPIService.updateToken(SodexoApp.getInstance().getSavedUser().getApitoken(), token).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                // As in logout, a 2xx reply triggers no callback, and the body's error_code is
                // never read.
                if (!response.isSuccessful()) {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getAutodesarrolloCategories(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Needs only the saved user's token and takes no filter argument.
        mAPIService.autodesarrolloCategories(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<AutodesarrolloCategory> autodesarrolloCategories = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element becomes one AutodesarrolloCategory, in server
                                // order.
                                autodesarrolloCategories.add(new Gson().fromJson(response.body().getData().get(i), AutodesarrolloCategory.class));
                            }
                        }
                        // Null data becomes an empty list.
                        onBaseFinishedListener.onSuccessGetAutodesarrolloCategories(autodesarrolloCategories);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getSodexoSections(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Takes no filter argument and returns the full list the server sends for this token.
        mAPIService.sodexoSections(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<SodexoSection> sodexoSections = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element becomes one SodexoSection, in server order.
                                sodexoSections.add(new Gson().fromJson(response.body().getData().get(i), SodexoSection.class));
                            }
                        }
                        // Null data becomes an empty list.
                        onBaseFinishedListener.onSuccessGetSodexoSections(sodexoSections);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getPopups(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Takes no filter argument. The listener receives every popup the server returns.
        mAPIService.popups(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<Popup> popups = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element becomes one Popup, in server order.
                                popups.add(new Gson().fromJson(response.body().getData().get(i), Popup.class));
                            }
                        }
                        // Null data becomes an empty list.
                        onBaseFinishedListener.onSuccessGetPopups(popups);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Fetches the challenges of one category and maps each element to Reto.
     */
    @Override
    public void getRetos(int category, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // category is forwarded unchanged. No check is made against the categories from
        // getChallengeCategories.
        mAPIService.challenges(SodexoApp.getInstance().getSavedUser().getApitoken(), category).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<Reto> retos = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                retos.add(new Gson().fromJson(response.body().getData().get(i), Reto.class));
                            }
                        }
                        // Null data becomes an empty list.
                        onBaseFinishedListener.onSuccessGetRetos(retos);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getUserRetos(int category, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Same request and parsing as getRetos, but through userChallenges, and the result goes to
        // onSuccessGetUserRetos. Because both lists hold Reto, the listener method is the only
        // thing that tells them apart.
        mAPIService.userChallenges(SodexoApp.getInstance().getSavedUser().getApitoken(), category).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<Reto> retos = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                retos.add(new Gson().fromJson(response.body().getData().get(i), Reto.class));
                            }
                        }
                        // Null data becomes an empty list here too.
                        onBaseFinishedListener.onSuccessGetUserRetos(retos);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    /**
     * Sends the chosen option_id for challenge_id.
     */
    @Override
    public void sendRetoResponse(int challenge_id, int option_id, OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Both ids are forwarded unchanged. Nothing here checks that option_id belongs to
        // challenge_id.
        mAPIService.challengeResponse(SodexoApp.getInstance().getSavedUser().getApitoken(), challenge_id, option_id).enqueue(new Callback<RequestObjectResponse>() {
            @Override
            public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        // Success carries no data from the body.
                        onBaseFinishedListener.onSuccessSendRetoResponse();
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }

    @Override
    public void getChallengeCategories(OnBaseFinishedListener onBaseFinishedListener) {
        mAPIService = APIUtils.getAPIService();
        // Takes no filter argument and returns every category the server sends.
        mAPIService.challengeCategories(SodexoApp.getInstance().getSavedUser().getApitoken()).enqueue(new Callback<RequestArrayResponse>() {
            @Override
            public void onResponse(Call<RequestArrayResponse> call, Response<RequestArrayResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getError_code() == 0) {
                        ArrayList<ChallengeCategory> challengeCategories = new ArrayList<>();
                        if (response.body().getData() != null) {
                            for(int i=0;i<response.body().getData().size();i++){
                                // Each element becomes one ChallengeCategory, in server order.
                                challengeCategories.add(new Gson().fromJson(response.body().getData().get(i), ChallengeCategory.class));
                            }
                        }
                        // Null data becomes an empty list.
                        onBaseFinishedListener.onSuccessGetChallengeCategories(challengeCategories);
                    } else {
                        onBaseFinishedListener.onFailure(response.body().getError_msg());
                    }
                } else {
                    onBaseFinishedListener.onFailure("Ha ocurrido un error");
                }
            }

            @Override
            public void onFailure(Call<RequestArrayResponse> call, Throwable t) {
                onBaseFinishedListener.onFailure("Ha ocurrido un error");
            }
        });
    }


}
