/*
 * Collects a six-field contact form, checks that every field is filled, and submits it through the
 * host activity; two tiles open fixed PDF links with ACTION_VIEW. The fragment registers as the
 * activity's listener during setup. When the activity calls setSendVenderGanar, it confirms with a
 * toast and clears all fields. Validation and submission live in attemptSendData, which passes
 * values to sendVenderGanar only when none is empty.
 */
package com.obriza.sodexo.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;

public class VenderGanarFragment extends Fragment implements BaseView.VenderGanarListener {

    private View                    mView;

    /**
     * Bound once in initializeComponents; attemptSendData reads these and setSendVenderGanar
     * writes them, so neither may run before setup.
     */
    private EditText                name,
                                    institucion,
                                    phone,
                                    email,
                                    servicio,
                                    oportunidad;
    private Button                  send_data_button;
    private LinearLayout            bases_pdf,
                                    premios_pdf;

    @Nullable
    @Override
    public View                 onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_venderganar, container, false);

        initializeComponents();

        return mView;
    }

    /**
     * Listener registration comes first so the send confirmation can reach this fragment; every
     * view is bound before any click handler can fire.
     */
    private void                initializeComponents() {
        ((BaseActivity) getActivity()).setVenderGanarListener(this);

        SodexoApp.getInstance().trackView(getActivity(), "Vender y ganar");

        name                = (EditText) mView.findViewById(R.id.name);
        institucion         = (EditText) mView.findViewById(R.id.institucion);
        phone               = (EditText) mView.findViewById(R.id.phone);
        email               = (EditText) mView.findViewById(R.id.email);
        servicio            = (EditText) mView.findViewById(R.id.servicio);
        oportunidad         = (EditText) mView.findViewById(R.id.oportunidad);
        send_data_button    = (Button) mView.findViewById(R.id.send_data_button);
        bases_pdf           = (LinearLayout) mView.findViewById(R.id.bases_pdf);
        premios_pdf         = (LinearLayout) mView.findViewById(R.id.premios_pdf);

        bases_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void             onClick(View view) {
                // The document link goes to whichever app handles ACTION_VIEW; nothing is
                // downloaded or shown in-app.
                Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.app.example/Sodexo_Regalo_Oferta.pdf"));
                startActivity(intentUrl);
            }
        });

        premios_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void             onClick(View view) {
                Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.app.example/Sodexo_Regalos_firma.pdf"));
                startActivity(intentUrl);
            }
        });

        send_data_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void             onClick(View view) {
                attemptSendData();
            }
        });
    }

    /**
     * Takes a snapshot of all six fields as strings at tap time, so edits made afterwards do not
     * change what is checked or sent.
     */
    private void                attemptSendData() {
        String                  nameText        = name.getText().toString(),
                                institucionText = institucion.getText().toString(),
                                phoneText       = phone.getText().toString(),
                                emailText       = email.getText().toString(),
                                servicioText    = servicio.getText().toString(),
                                oportunidadText = oportunidad.getText().toString();

        // TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
        // passes. A name of "  " with the other five filled is sent, while one blank field shows
        // the toast and sends nothing. Arguments go to sendVenderGanar in the same order as the
        // fields above.
        if(!TextUtils.isEmpty(nameText) && !TextUtils.isEmpty(institucionText) && !TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(emailText) && !TextUtils.isEmpty(servicioText) && !TextUtils.isEmpty(oportunidadText))
            ((BaseActivity) getActivity()).sendVenderGanar(nameText, institucionText, phoneText, emailText, servicioText, oportunidadText);
        else
            Toast.makeText(getActivity(), "Todos los campos son obligatorios", Toast.LENGTH_SHORT).show();
    }

    /**
     * Listener callback from the activity. Clearing all six fields means a repeated tap fails
     * validation instead of resending the same data.
     */
    @Override
    public void                 setSendVenderGanar() {
        Toast.makeText(getActivity(), "Tu mensaje ha sido enviado, ¡muchas gracias!", Toast.LENGTH_SHORT).show();

        name.setText("");
        institucion.setText("");
        phone.setText("");
        email.setText("");
        servicio.setText("");
        oportunidad.setText("");
    }
}
