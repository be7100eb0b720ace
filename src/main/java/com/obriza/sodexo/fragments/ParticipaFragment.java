/*
 * Shows a menu of five entries, and each tap asks the host BaseActivity to open another screen:
 * two article screens chosen by fixed numbers and three other screens. The view is recorded as
 * Participa each time it is created, and a non-cancelable tutorial dialog appears when the app
 * asks for it.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.utils.TutorialDialog;

public class ParticipaFragment extends Fragment {
    private View mView;
    private RelativeLayout rincondiversidad;
    private RelativeLayout fondo_social;
    private RelativeLayout sodepop;
    private RelativeLayout concursos;
    private RelativeLayout venderyganar;

    public ParticipaFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_participa, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        SodexoApp.getInstance().trackView(getActivity(), "Participa");

        rincondiversidad = (RelativeLayout) mView.findViewById(R.id.rincondiversidad);
        fondo_social = (RelativeLayout) mView.findViewById(R.id.fondo_social);
        sodepop = (RelativeLayout) mView.findViewById(R.id.sodepop);
        concursos = (RelativeLayout) mView.findViewById(R.id.concursos);
        venderyganar = (RelativeLayout) mView.findViewById(R.id.venderyganar);

        // Uses the openArticleFragment overload that takes a number, not an Article object as
        // HomeFragment passes; 102 and 103 are passed as they stand.
        rincondiversidad.setOnClickListener(view -> ((BaseActivity)getActivity()).openArticleFragment(102));

        fondo_social.setOnClickListener(view -> ((BaseActivity)getActivity()).openArticleFragment(103));

        concursos.setOnClickListener(view -> ((BaseActivity)getActivity()).openCompetitionsFragment());

        sodepop.setOnClickListener(view -> ((BaseActivity)getActivity()).openSodepopFragment());

        venderyganar.setOnClickListener(view -> ((BaseActivity)getActivity()).openVenderGanarFragment());

        // Checked on every view creation, so the dialog appears again here each time until
        // showTutorial returns false.
        if(SodexoApp.getInstance().showTutorial()) {
            TutorialDialog myFragment = new TutorialDialog();
            myFragment.setCancelable(false);
            myFragment.show(getActivity().getSupportFragmentManager(), "tutorialDialog");
        }
    }
}
