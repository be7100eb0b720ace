/*
 * Training menu with three entries: two open in-app screens through BaseActivity, and the third
 * opens an external web page with an ACTION_VIEW intent. Whenever SodexoApp reports that the
 * tutorial should show, a non-cancelable tutorial dialog appears, as on the contact screen.
 */
package com.obriza.sodexo.fragments;

import android.content.Intent;
import android.net.Uri;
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

public class FormacionFragment extends Fragment {

    private View mView;
    /**
     * Each layout is a tappable menu entry; none holds state.
     */
    private RelativeLayout formacion_especifica, autodesarrollo, retos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_formacion, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        SodexoApp.getInstance().trackView(getActivity(), "Formación");

        autodesarrollo = (RelativeLayout) mView.findViewById(R.id.autodesarrollo);
        retos = (RelativeLayout) mView.findViewById(R.id.retos);
        formacion_especifica = (RelativeLayout) mView.findViewById(R.id.formacion_especifica);

        // Navigation is delegated to the host activity; the cast assumes it is a BaseActivity.
        autodesarrollo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).openAutodesarrolloCategoriesFragment();
            }
        });

        retos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).openRetosFragment();
            }
        });

        formacion_especifica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with an https URI lets the system pick an app such as a
                // browser to show the page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://training.example/portal/login/index.php"));
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the intent.
                startActivity(intent);
            }
        });

        if (SodexoApp.getInstance().showTutorial()) {
            TutorialDialog tutorialDialog = new TutorialDialog();
            // With cancelable false, the back button and taps outside do not dismiss the dialog.
            tutorialDialog.setCancelable(false);
            tutorialDialog.show(getActivity().getSupportFragmentManager(), "tutorialDialog");
        }
    }
}
