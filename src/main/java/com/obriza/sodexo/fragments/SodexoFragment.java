/*
 * Builds the main section screen from a set of fixed tiles plus a two-column grid of sections that
 * arrives later through a listener callback. When the view is created, the fragment registers
 * itself with the host BaseActivity, binds its views and wires each tile. It may then show a
 * blocking tutorial dialog, and only after that asks the activity for the sections. When
 * setSections is called back, the list is kept and given to a fresh adapter. Taps on grid items
 * come back through onSectionSelected, which indexes that same list to choose between an external
 * ACTION_VIEW intent and the in-app webview.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.SodexoSectionAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.SodexoSection;
import com.obriza.sodexo.utils.TutorialDialog;

import java.util.ArrayList;

public class SodexoFragment extends Fragment implements BaseView.SodexoListener, SodexoSectionAdapter.SodexoSectionSelectedListener {

    private View                        mView;

    private RelativeLayout              bienvenida,
                                        nomina,
                                        formacion,
                                        sodexotv,
                                        sodexonoticias;
    private RecyclerView                recyclerView;

    private SodexoSectionAdapter        sodexoSectionAdapter;

    /**
     * Starts empty so the field is never null before setSections replaces it; positions reported
     * by the adapter index into whichever list was installed last.
     */
    private ArrayList<SodexoSection>    sections = new ArrayList<>();

    @Nullable
    @Override
    public View                         onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView   = inflater.inflate(R.layout.fragment_sodexo, container, false);

        initializeComponents();

        return mView;
    }

    /**
     * Assumes the host activity is a BaseActivity, since each cast throws ClassCastException
     * otherwise. The listener is registered first and the section request is issued last, after
     * recyclerView is bound, because setSections dereferences recyclerView.
     */
    private void                        initializeComponents() {
        ((BaseActivity) getActivity()).setSodexoListener(this);

        nomina              = (RelativeLayout) mView.findViewById(R.id.nomina);
        bienvenida          = (RelativeLayout) mView.findViewById(R.id.bienvenida);
        formacion           = (RelativeLayout) mView.findViewById(R.id.formacion);
        sodexotv            = (RelativeLayout) mView.findViewById(R.id.sodexotv);
        sodexonoticias      = (RelativeLayout) mView.findViewById(R.id.sodexonoticias);
        recyclerView        = (RecyclerView) mView.findViewById(R.id.recyclerView);

        // Two columns, so items fill left then right; five sections give three rows, with the last
        // row half filled.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        SodexoApp.getInstance().trackView(getActivity(), "Sodexo");

        nomina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void                 onClick(View view) {
                SodexoApp.getInstance().trackView(getActivity(), "Sodexo Nómina");

                // Fires ACTION_VIEW, so whichever installed app handles the link opens it, rather
                // than the in-app webview.
                Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse("https://manage.corp.example/grupo0/espanol/portal_log_thin.jsp?estado=0&app=1"));
                startActivity(intentUrl);
            }
        });

        bienvenida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void                 onClick(View view) {
                ((BaseActivity) getActivity()).openArticleFragment(93);
            }
        });

        sodexonoticias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void                 onClick(View view) {
                ((BaseActivity) getActivity()).openSodexoNoticiasFragment();
            }
        });

        sodexotv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void                 onClick(View view) {
                ((BaseActivity) getActivity()).openSodexoTVFragment();
            }
        });

        formacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void                 onClick(View view) {
                ((BaseActivity) getActivity()).openFormacionFragment();
            }
        });

        if(SodexoApp.getInstance().showTutorial())
        {
            TutorialDialog tutorialDialog = new TutorialDialog();
            // Non-cancelable, so back presses and touches outside the dialog do not dismiss it.
            tutorialDialog.setCancelable(false);

            // Showing the dialog does not stop this method, so the section request below still
            // goes out while the dialog is visible.
            tutorialDialog.show(getActivity().getSupportFragmentManager(), "tutorialDialog");
        }

        ((BaseActivity) getActivity()).getSodexoSections();
    }

    /**
     * Each delivery replaces the list and builds a new adapter instead of updating the old one, so
     * a second call fully swaps the grid contents.
     */
    @Override
    public void                        setSections(ArrayList<SodexoSection> sections) {
        this.sections           = sections;
        sodexoSectionAdapter    = new SodexoSectionAdapter(this.sections, getActivity(), this);
        recyclerView.setAdapter(sodexoSectionAdapter);
        sodexoSectionAdapter.notifyDataSetChanged();
    }

    @Override
    public void                        onSectionSelected(int position) {
        // Tracking runs before the branch, so every tap is counted under its section title
        // whichever way it opens.
        SodexoApp.getInstance().trackView(getActivity(), "Sodexo " + sections.get(position).getTitle());

        // "Beneficios" opens in an external browser, other sections in the in-app webview
        if(sections.get(position).getTitle().equals("Beneficios"))
        {
            // The title check is exact and case-sensitive: "Beneficios" takes this branch, while
            // "beneficios" or "Beneficios " falls through to the webview.
            Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(sections.get(position).getUrl()));
            startActivity(intentUrl);
        }
        else
            ((BaseActivity) getActivity()).openWebviewFragment(sections.get(position).getUrl());
    }
}
