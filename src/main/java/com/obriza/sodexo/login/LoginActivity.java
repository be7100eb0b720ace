/*
 * Runs the log-in and change-password forms on one layout. onCreate reads the "changePassword"
 * extra, adjusts the fields for that mode and sends the button to attemptLogin or
 * attemptChangePassword. Each attempt checks its fields, then the network connection, and only
 * then enqueues an API call. The call's answer goes through AnswerCallback, which calls the
 * attempt's onSuccess only for an error_code of 0. A successful login saves the user and opens
 * BaseActivity, while a successful change only confirms and closes.
 */
package com.obriza.sodexo.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.fragments.LoginWebviewFragment;
import com.obriza.sodexo.model.RequestObjectResponse;
import com.obriza.sodexo.model.User;
import com.obriza.sodexo.retrofit.APIUtils;
import com.obriza.sodexo.retrofit.ConnectionManager;
import com.obriza.sodexo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in form. With the extra "changePassword" it asks instead for the current and the new
 * password of the saved user. A link under the form opens the password-help page in
 * LoginWebviewFragment.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText username, password, newPassword;
    private Button loginButton;
    private TextView forgotPassword, loginTitle;
    /**
     * Read once from the intent; it decides both the layout changes and which request the button
     * sends.
     */
    private boolean changePassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        changePassword = getIntent().getBooleanExtra("changePassword", false);

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        newPassword = (EditText) findViewById(R.id.new_password);
        loginButton = (Button) findViewById(R.id.loginButton);
        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        loginTitle = (TextView) findViewById(R.id.login_title);

        // Change mode reuses the same fields: password holds the current password and username is
        // hidden, because the saved user's token identifies the account.
        if (changePassword) {
            SodexoApp.getInstance().trackView(this, "Cambiar contraseña");
            loginTitle.setText("Cambiar contraseña");
            username.setVisibility(View.GONE);
            password.setHint("Contraseña actual");
            newPassword.setVisibility(View.VISIBLE);
            loginButton.setText("Cambiar contraseña");
            forgotPassword.setVisibility(View.GONE);
        } else {
            SodexoApp.getInstance().trackView(this, "Login");
        }

        loginButton.setOnClickListener(view -> {
            if (changePassword) {
                attemptChangePassword();
            } else {
                attemptLogin();
            }
        });

        forgotPassword.setOnClickListener(view -> {
            Bundle b = new Bundle();
            // The help page URL is the API base plus "recover". The fragment replaces the form in
            // login_container, and being on the back stack lets Back return to the form.
            b.putString("sodexo_section_url", APIUtils.getBaseUrl() + "recover");
            LoginWebviewFragment fragment = new LoginWebviewFragment();
            fragment.setArguments(b);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.login_container, fragment, LoginWebviewFragment.class.getSimpleName())
                    .addToBackStack(null)
                    .commit();
        });
    }

    /**
     * The checks run in order: empty fields, then connectivity, then the request; only the last
     * one reaches the server.
     */
    private void attemptLogin() {
        String usernameText = username.getText().toString();
        String passwordText = password.getText().toString();

        if (TextUtils.isEmpty(usernameText) || TextUtils.isEmpty(passwordText)) {
            Toast.makeText(this, "Introduce tu usuario y tu contraseña", Toast.LENGTH_SHORT).show();
        } else if (!ConnectionManager.isNetworkConnection(this)) {
            Utils.showConnectionErrorMessage(this);
        } else {
            APIUtils.getAPIService().login(usernameText, passwordText).enqueue(new AnswerCallback() {
                @Override
                void onSuccess(RequestObjectResponse body) {
                    // The answer's data object is parsed into a User and saved before BaseActivity
                    // starts, so the next screen can read the token. finish removes the login
                    // screen from the back stack.
                    SodexoApp.getInstance().saveUser(new Gson().fromJson(body.getData(), User.class));
                    startActivity(new Intent(LoginActivity.this, BaseActivity.class));
                    finish();
                }
            });
        }
    }

    private void attemptChangePassword() {
        String passwordText = password.getText().toString();
        String newPasswordText = newPassword.getText().toString();

        if (TextUtils.isEmpty(passwordText) || TextUtils.isEmpty(newPasswordText)) {
            Toast.makeText(this, "Introduce tu contraseña actual y la nueva", Toast.LENGTH_SHORT).show();
        } else if (!ConnectionManager.isNetworkConnection(this)) {
            Utils.showConnectionErrorMessage(this);
        } else {
            // The token comes from the saved user, so getSavedUser must return one in this mode.
            String apitoken = SodexoApp.getInstance().getSavedUser().getApitoken();
            APIUtils.getAPIService().changePassword(apitoken, passwordText, newPasswordText).enqueue(new AnswerCallback() {
                @Override
                void onSuccess(RequestObjectResponse body) {
                    Toast.makeText(LoginActivity.this, "Tu contraseña ha sido cambiada", Toast.LENGTH_SHORT).show();
                    // On success only a toast and finish follow; the saved user is left as it was.
                    finish();
                }
            });
        }
    }

    /**
     * Reads the answer as BaseInteractorImpl does: error_code 0 is success, another code shows
     * error_msg, and a failed request shows the fixed message.
     */
    private abstract class AnswerCallback implements Callback<RequestObjectResponse> {

        /**
         * Called only for an HTTP success whose error_code is 0.
         */
        abstract void onSuccess(RequestObjectResponse body);

        @Override
        public void onResponse(Call<RequestObjectResponse> call, Response<RequestObjectResponse> response) {
            // For example, an HTTP 500 shows the fixed message, while a 200 with error_code 3
            // shows the server's error_msg.
            if (response.isSuccessful() && response.body().getError_code() == 0) {
                onSuccess(response.body());
            } else if (response.isSuccessful()) {
                Toast.makeText(LoginActivity.this, response.body().getError_msg(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(LoginActivity.this, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * A network failure or an unreadable answer ends here with the same fixed message.
         */
        @Override
        public void onFailure(Call<RequestObjectResponse> call, Throwable t) {
            Toast.makeText(LoginActivity.this, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }
    }
}
