/*
 * Shows one Reto read from the serializable reto argument: its picture loaded with Glide, its
 * date, title and subtitle as text, and its HTML description in an AdvancedWebView. The go button
 * opens the question screen for the same Reto and is hidden once the Reto reports a correct
 * response. MyChrome lets videos in the description go full screen by laying their view over the
 * activity's decor view, then restores the earlier system UI flags and orientation when the video
 * is hidden.
 */
package com.obriza.sodexo.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.model.Reto;

import im.delight.android.webview.AdvancedWebView;

public class RetoFragment extends Fragment {
    private View mView;
    /**
     * Stays null without arguments; the text views then keep their layout contents and the button
     * stays visible.
     */
    private Reto reto = null;
    private View line1;
    private View line2;

    private ImageView article_image;
    private TextView article_date;
    private TextView article_title;
    private TextView article_subtitle;
    private AdvancedWebView article_description;
    private Button goButton;

    public RetoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            reto = (Reto) bundle.getSerializable("reto");
        }

        mView = inflater.inflate(R.layout.fragment_reto, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        line1 = mView.findViewById(R.id.line1);
        line2 = mView.findViewById(R.id.line2);
        article_image = (ImageView) mView.findViewById(R.id.article_image);
        article_date = (TextView) mView.findViewById(R.id.article_date);
        article_title = (TextView) mView.findViewById(R.id.article_title);
        article_subtitle = (TextView) mView.findViewById(R.id.article_subtitle);
        article_description = (AdvancedWebView) mView.findViewById(R.id.article_description);
        goButton = (Button) mView.findViewById(R.id.goButton);

        if (reto != null && reto.isCorrect_response()) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            // When reto is null the button stays visible and a click passes null on.
            goButton.setVisibility(View.INVISIBLE);
        } else {
            goButton.setVisibility(View.VISIBLE);
        }

        // Set before setReto loads the HTML, so scripts in the description can run and open
        // windows.
        article_description.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        article_description.getSettings().setJavaScriptEnabled(true);
        article_description.getSettings().setBuiltInZoomControls(true);

        if (reto != null) {
            setReto(reto);
        }

        goButton.setOnClickListener(view ->  ((BaseActivity) getActivity()).openRetoQuestionFragment(reto));
    }

    /**
     * Public, but it reads the view fields, so it works only after initializeComponents has found
     * them. A null picture leaves the image view unchanged.
     */
    public void setReto(Reto reto) {
        if (reto.getPicture() != null) {
            Glide.with(getActivity()).load(reto.getPicture()).into(article_image);
        }

        article_date.setText(reto.getDate());
        article_title.setText(reto.getTitle());
        article_subtitle.setText(reto.getSubtitle());

        article_description.loadDataWithBaseURL(null, reto.getDescription(), "text/html", "UTF-8", null);
        // Each call installs a fresh MyChrome, so no fullscreen state from an earlier one carries
        // over.
        article_description.setWebChromeClient(new MyChrome());
    }

    // Shows web video full screen on the activity's decor view
    private class MyChrome extends WebChromeClient {
        /**
         * Non-null only while a fullscreen video view is on screen. The two mOriginal fields hold
         * the flags and orientation saved when that view appeared.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (this.mCustomView == null) {
                return null;
            }

            return BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * Reverses onShowCustomView: it removes the view, restores the flags and orientation, then
         * tells the WebView through the saved callback that the view is gone.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a view is showing closes the current one and drops the new
            // view, whose callback is never stored.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }

            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = callback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides the status and navigation bars, and the layout flags let the video draw
            // beneath them.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
