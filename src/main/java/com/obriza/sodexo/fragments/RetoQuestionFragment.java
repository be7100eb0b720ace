/*
 * Shows one challenge question with its answer choices and reports the chosen answer. onCreateView
 * reads the challenge from the arguments bundle under the key "reto" and inflates the layout.
 * initializeComponents then binds the views, fills in the texts and wires the click listeners. The
 * answer listeners and the go button share the current choice through responseSelected. Every
 * listener casts getActivity() to BaseActivity, so the fragment must be hosted by one. The three
 * RetoListener callbacks have empty bodies.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.ChallengeCategory;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.model.RetoResponse;

import java.util.ArrayList;

public class RetoQuestionFragment extends Fragment implements BaseView.RetoListener {

    private View mView;
    private LinearLayout reto_ll;
    private TextView reto_title;
    private TextView reto_question_title;
    private LinearLayout response1, response2, response3, response4;
    private TextView response1Text, response2Text, response3Text, response4Text;
    private Button goButton, correctGoButton, incorrectGoButton;

    private LinearLayout correct_ll, incorrect_ll;
    private TextView correct_reto_title, incorrect_reto_title;
    private TextView correct_reto_explain, incorrect_reto_explain;

    /**
     * Stays null when no arguments were set. initializeComponents dereferences it without a check,
     * so callers must always supply a Reto under "reto".
     */
    private Reto reto = null;
    /**
     * -1 means nothing has been picked yet. Values 0 to 3 are indexes into the challenge's
     * response list and match the four answer rows.
     */
    private int responseSelected = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The value is read with getSerializable, so the stored Reto must have been put in the
            // bundle as a Serializable under exactly this key.
            reto = (Reto) bundle.getSerializable("reto");
        }

        mView = inflater.inflate(R.layout.fragment_reto_question, container, false);

        // Must run after mView is inflated and reto is read, because it looks up views in mView
        // and reads reto's fields immediately.
        initializeComponents();

        return mView;
    }

    private void initializeComponents(){
        reto_ll = (LinearLayout) mView.findViewById(R.id.reto_ll);
        reto_title = (TextView) mView.findViewById(R.id.reto_title);
        reto_question_title = (TextView) mView.findViewById(R.id.reto_question_title);
        response1 = (LinearLayout) mView.findViewById(R.id.response1);
        response2 = (LinearLayout) mView.findViewById(R.id.response2);
        response3 = (LinearLayout) mView.findViewById(R.id.response3);
        response4 = (LinearLayout) mView.findViewById(R.id.response4);
        response1Text = (TextView) mView.findViewById(R.id.response1Text);
        response2Text = (TextView) mView.findViewById(R.id.response2Text);
        response3Text = (TextView) mView.findViewById(R.id.response3Text);
        response4Text = (TextView) mView.findViewById(R.id.response4Text);
        goButton = (Button) mView.findViewById(R.id.goButton);

        correct_ll = (LinearLayout)mView.findViewById(R.id.correct_ll);
        correct_reto_title = (TextView)mView.findViewById(R.id.correct_reto_title);
        correct_reto_explain = (TextView)mView.findViewById(R.id.correct_reto_explain);
        correctGoButton = (Button) mView.findViewById(R.id.correctGoButton);

        incorrect_ll = (LinearLayout)mView.findViewById(R.id.incorrect_ll);
        incorrect_reto_title = (TextView)mView.findViewById(R.id.incorrect_reto_title);
        incorrect_reto_explain = (TextView)mView.findViewById(R.id.incorrect_reto_explain);
        incorrectGoButton = (Button) mView.findViewById(R.id.incorrectGoButton);

        // The same title and explanation go into the question panel and both result panels, so
        // whichever panel is shown later already has its text.
        reto_title.setText(reto.getTitle());
        correct_reto_title.setText(reto.getTitle());
        incorrect_reto_title.setText(reto.getTitle());
        correct_reto_explain.setText(reto.getChallenge_explain());
        incorrect_reto_explain.setText(reto.getChallenge_explain());
        reto_question_title.setText(reto.getChallenge_title());

        // Declared final so the anonymous click listeners below can capture it and index it with
        // responseSelected.
        final ArrayList<RetoResponse> retoResponses = reto.getChallenge_responses();

        // Rows 1 and 2 are never hidden, whatever the list size. Rows 3 and 4 appear only when
        // enough responses exist. For example, with 3 responses row 3 is visible and row 4 is
        // GONE.
        if(retoResponses.size() >= 3){
            response3.setVisibility(View.VISIBLE);
        }else{
            response3.setVisibility(View.GONE);
        }
        if(retoResponses.size() >= 4){
            response4.setVisibility(View.VISIBLE);
        }else{
            response4.setVisibility(View.GONE);
        }
        // Only indexes 0 to 3 are written, so responses past the fourth are never shown. With 2
        // responses the loop runs for i = 0 and 1 and fills only rows 1 and 2.
        for(int i = 0; i < retoResponses.size(); i++){
            if(i == 0){
                response1Text.setText(retoResponses.get(0).getTitle());
            }
            if(i == 1){
                response2Text.setText(retoResponses.get(1).getTitle());
            }
            if(i == 2){
                response3Text.setText(retoResponses.get(2).getTitle());
            }
            if(i == 3){
                response4Text.setText(retoResponses.get(3).getTitle());
            }
        }

        // Each answer listener stores its row index. It gives its own row the gradient background
        // and white text, and resets the other three rows to gray with black text. This way
        // exactly one row looks selected, even after repeated taps on different rows.
        response1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseSelected = 0;
                response1.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient));
                response1Text.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                response2.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response2Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response3.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response3Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response4.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response4Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }
        });

        // Same pattern as row 1, selecting index 1.
        response2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseSelected = 1;
                response2.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient));
                response2Text.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                response1.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response1Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response3.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response3Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response4.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response4Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }
        });

        // Same pattern, selecting index 2. This row is only tappable when it is visible, which
        // requires at least 3 responses.
        response3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseSelected = 2;
                response3.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient));
                response3Text.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                response1.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response1Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response2.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response2Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response4.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response4Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }
        });

        // Same pattern, selecting index 3. This row is only tappable when at least 4 responses
        // exist.
        response4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseSelected = 3;
                response4.setBackground(getActivity().getResources().getDrawable(R.drawable.gradient));
                response4Text.setTextColor(getActivity().getResources().getColor(android.R.color.white));
                response1.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response1Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response2.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response2Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                response3.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
                response3Text.setTextColor(getActivity().getResources().getColor(android.R.color.black));
            }
        });

        // Clicks are ignored while responseSelected is -1. Otherwise the challenge id and the
        // chosen response's id are passed to the host activity. The question panel is then swapped
        // for one result panel. For example, tapping row 2 sets responseSelected to 1, so
        // retoResponses.get(1) supplies both the id sent and the correctness flag.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(responseSelected >= 0){
                    ((BaseActivity)getActivity()).sendRetoResponse(reto.getId(), retoResponses.get(responseSelected).getId());

                    // The panel shown is chosen from the is_correct flag already held in the
                    // loaded response data. The switch happens right after the send call, without
                    // any result from it.
                    if(retoResponses.get(responseSelected).getIs_correct()){
                        reto_ll.setVisibility(View.GONE);
                        correct_ll.setVisibility(View.VISIBLE);
                        incorrect_ll.setVisibility(View.GONE);
                    }else{
                        reto_ll.setVisibility(View.GONE);
                        correct_ll.setVisibility(View.GONE);
                        incorrect_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Both result panels leave the screen the same way, through the host activity's back
        // handling.
        correctGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).onBackPressed();
            }
        });

        incorrectGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).onBackPressed();
            }
        });
    }

    /**
     * Empty implementation. This fragment does not consume challenge lists delivered through the
     * listener interface.
     */
    @Override
    public void setRetos(ArrayList<Reto> retos) {

    }

    /**
     * Empty implementation. Category results are not used by this screen.
     */
    @Override
    public void setChallengeCategories(ArrayList<ChallengeCategory> categories) {

    }

    /**
     * Empty implementation. Nothing here reacts to the send result, and the result panel is
     * already shown when the go button is clicked.
     */
    @Override
    public void setSendRetoResponse() {

    }
}
