/*
 * Runs a step-by-step onboarding dialog whose position is kept in the tutorial step counter held
 * by SodexoApp, not in the dialog. onCreateDialog reads that counter, fills the title and
 * description for the current step and wires two buttons. Next first increments the shared
 * counter, then either rewrites the text in place or asks the hosting BaseActivity to open a
 * section and dismisses, leaving the counter advanced. Once the counter passes 9 it is reset to 1,
 * the show-tutorial setting is saved as false and home is opened. Skip performs the same reset and
 * save but does not navigate.
 */
package com.obriza.sodexo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;

public class TutorialDialog extends DialogFragment {

    private Context ctx;
    /**
     * Local copy of the shared counter; the initial 1 is always overwritten in onCreateDialog and
     * again after each Next click.
     */
    private int step = 1;


    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState){

        ctx = getContext();
        // Reading from the app singleton lets a recreated dialog resume mid-tutorial, e.g. after
        // Next on step 2 stores 3 and dismisses, a new dialog opens on the "Sodexo" text, which
        // only this initial block ever renders.
        step = SodexoApp.getInstance().getTutorialStep();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView
        // below.
        View view = inflater.inflate(R.layout.tutorial_dialog, null);

        final TextView title = view.findViewById(R.id.title);
        final TextView description = view.findViewById(R.id.description);
        final Button nextButton = view.findViewById(R.id.nextButton);
        final Button skipButton = view.findViewById(R.id.skipButton);

        // Default label for every step; only step 1 replaces it with "Empezar".
        nextButton.setText("Siguiente");

        // A counter outside 1..9 matches no branch, so the layout's own title and description stay
        // as inflated.
        if (step == 1){
            nextButton.setText("Empezar");
            title.setText("Bienvenido a \"SomosSodexo\"");
            description.setText("Antes de empezar, te explicamos brevemente qué puedes encontrar en las distintas secciones de la app.");
        }else if (step == 2){

            title.setText("Nosotros");
            description.setText("Aquí encontrarás las últimas noticias, entrevistas y novedades de Sodexo, así como las últimas incorporaciones al equipo");
        }else if (step == 3){
            title.setText("Sodexo");
            description.setText("En esta sección podrás acceder a tú nómina, ver los últimos videos añadidos a SodexoTV, y acceder a los recursos formativos que te ofrece Sodexo.");
        }else if (step == 4){
            title.setText("Formación: Autodesarrollo");
            description.setText("En esta sección encontrarás contenido formativo que Sodexo te recomienda para que puedas realizarlo cuando tú quieras.");
        }else if (step == 5){
            title.setText("Formación: Retos");
            description.setText("En el apartado de Retos te aparecerá contenido personalizado que deberás completar cuando se te requiera.");
        }else if (step == 6){
            title.setText("Formación específica");
            description.setText("Acceso directo a la plataforma de formación de Sodexo. Por aquí harás toda la formación obligatoria que te solicite tu responsable.");
        }else if (step == 7){
            title.setText("Participa");
            description.setText("Desde aquí podrás participar en nuestros concursos, o acceder al Fondo Social, entre otros contenidos.");
        }else if (step == 8){
            title.setText("Contacta con nosotros");
            description.setText("Envíanos tus dudas y mensajes, y te contestaremos en breve.");
        }else if (step == 9){
            title.setText("Bievenido!");
            description.setText("Gracias y esperamos que disfrutes de la app!!");
            // On the last step only Next remains, so the finishing path in the click handler is
            // the way out.
            skipButton.setVisibility(View.INVISIBLE);
        }

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("====", "=====PULSO");
                Log.d("====", "=====step: " + step);

                // Increment happens before the branch, so each case handles the step being moved
                // to: clicking on step 1 stores 2 and shows "Nosotros" in place.
                SodexoApp.getInstance().setTutorialStep(SodexoApp.getInstance().getTutorialStep() + 1);
                step = SodexoApp.getInstance().getTutorialStep();

                // Reset needed because the label may still read "Empezar" from step 1.
                nextButton.setText("Siguiente");
                if (step == 1){
                    nextButton.setText("Empezar");
                    title.setText("Bienvenido a \"SomosSodexo\"");
                    description.setText("Antes de empezar, te explicamos brevemente qué puedes encontrar en las distintas secciones de la app.");
                }else if (step == 2){

                    title.setText("Nosotros");
                    description.setText("Aquí encontrarás las últimas noticias, entrevistas y novedades de Sodexo, así como las últimas incorporaciones al equipo");
                }else if (step == 3){
                    ((BaseActivity)getActivity()).openSodexoFragment();
                    // The counter already holds 3, so when the dialog is shown again it resumes on
                    // that step's text.
                    TutorialDialog.this.dismiss();
                }else if (step == 4){
                    ((BaseActivity)getActivity()).openFormacionFragment();
                    TutorialDialog.this.dismiss();
                }else if (step == 5){
                    title.setText("Formación: Retos");
                    description.setText("En el apartado de Retos te aparecerá contenido personalizado que deberás completar cuando se te requiera.");
                }else if (step == 6){
                    title.setText("Formación específica");
                    description.setText("Acceso directo a la plataforma de formación de Sodexo. Por aquí harás toda la formación obligatoria que te solicite tu responsable.");
                }else if (step == 7){
                    ((BaseActivity)getActivity()).openParticipaFragment();
                    TutorialDialog.this.dismiss();
                }else if (step == 8){
                    ((BaseActivity)getActivity()).openContactFragment();
                    TutorialDialog.this.dismiss();
                }else if (step == 9){
                    title.setText("Bievenido!");
                    description.setText("Gracias y esperamos que disfrutes de la app!!");
                    skipButton.setVisibility(View.INVISIBLE);
                }else {
                    // Reached when the counter exceeds 9, i.e. Next pressed on the final step;
                    // restoring 1 means a later tutorial starts from the beginning.
                    SodexoApp.getInstance().setTutorialStep(1);
                    SodexoApp.getInstance().saveShowTutorial(false);
                    ((BaseActivity)getActivity()).openHomeFragment();
                    TutorialDialog.this.dismiss();
                }

            }
        });

        // Step 9 hides it above; every other step shows it.
        skipButton.setVisibility(step == 9 ? View.INVISIBLE : View.VISIBLE);
        // Skip leaves the user on the current screen, unlike finishing, which opens home.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SodexoApp.getInstance().setTutorialStep(1);
                SodexoApp.getInstance().saveShowTutorial(false);
                TutorialDialog.this.dismiss();
            }
        });

        // Custom view replaces the builder's default title and message, so the buttons above are
        // the only controls.
        builder.setView(view);

        return builder.create();


    }

}
