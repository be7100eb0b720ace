/*
 * Shows the user's challenges in a three-tab screen: available challenges, the user's challenge
 * history, and a category filter panel. The fragment registers itself as the reto listener of the
 * hosting BaseActivity. It asks the activity for data, and the activity answers through setRetos
 * and setChallengeCategories. The committed category (categoryId/categoryName) is read from the
 * SodexoApp singleton when the fragment is created and written back only when Apply is pressed.
 * Until then, the checkboxes only change the pending selectedCategoryId/selectedCategoryName.
 * tabSelected records which of the list tabs is showing, and both tab clicks and data callbacks
 * depend on it.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.RetoAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.ChallengeCategory;
import com.obriza.sodexo.model.Reto;
import com.obriza.sodexo.utils.CustomFontTextView;

import java.util.ArrayList;

public class RetosFragment extends Fragment implements BaseView.RetoListener, RetoAdapter.RetoListener {

    private ArrayList<Reto> retos = new ArrayList<>();
    private RecyclerView recyclerView;
    private CustomFontTextView selectedCategoryTextView;
    private RelativeLayout retosTab, historialTab, categoriasTab;
    private View retosBar, historialBar, categoriasBar, mView;
    /**
     * 0 means the challenges tab, 1 the history tab, and -1 the categories panel or no tab yet; a
     * fresh instance starts at -1, so its first view always takes the fetching branch in
     * initializeComponents.
     */
    private int tabSelected = -1;
    private RetoAdapter retoAdapter;
    private CheckBox allCategories;
    private ScrollView categoriesLL;
    private LinearLayout checkboxes_ll;
    private Button applyButton;
    private String categoryName = SodexoApp.getInstance().getRetosSelectedCategoryName();
    private int categoryId = SodexoApp.getInstance().getRetosSelectedCategoryId();
    /**
     * The pending choice starts equal to the committed one. The checkbox listeners change only
     * these two fields, and Apply copies them into categoryId/categoryName.
     */
    private int selectedCategoryId = categoryId;
    private String selectedCategoryName = categoryName;
    private ArrayList<ChallengeCategory> challengeCategories = new ArrayList<>();
    /**
     * Replaced with a new list each time categories arrive, so the exclusive-selection loops only
     * walk the boxes from the latest response.
     */
    private ArrayList<CheckBox> categoriesCheckbox = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_retos, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * The listener is registered before the categories request so the answer reaches this
     * fragment. checkboxes_ll is only looked up further down, which is why setChallengeCategories
     * checks it for null before adding boxes.
     */
    private void initializeComponents() {
        ((BaseActivity) getActivity()).setRetoListener(this);
        ((BaseActivity) getActivity()).getChallengeCategories();
        recyclerView = mView.findViewById(R.id.recyclerView);
        selectedCategoryTextView = mView.findViewById(R.id.selectedCategoryTextView);
        selectedCategoryTextView.setText("Categoría:\nTodas");
        retosTab = mView.findViewById(R.id.retos);
        retosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it neither refetches
                // nor resets the list.
                if (tabSelected != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    categoriesLL.setVisibility(View.GONE);
                    tabSelected = 0;
                    retosTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    historialTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    retosBar.setVisibility(View.VISIBLE);
                    historialBar.setVisibility(View.GONE);
                    categoriasBar.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).getRetos(categoryId);
                }
            }
        });
        // The history tab reuses the same committed categoryId but loads through getUserRetos, so
        // the list holds the user's own challenges.
        historialTab = mView.findViewById(R.id.historial);
        historialTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabSelected != 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    categoriesLL.setVisibility(View.GONE);
                    tabSelected = 1;
                    historialTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                    retosTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                    retosBar.setVisibility(View.GONE);
                    historialBar.setVisibility(View.VISIBLE);
                    categoriasBar.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).getUserRetos(categoryId);
                }
            }
        });
        categoriasTab = mView.findViewById(R.id.categorias);
        categoriasTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No fetch happens here; the list is only hidden. Resetting to -1 makes the next
                // click on either list tab pass its != check and fetch again, even if that tab was
                // selected before.
                tabSelected = -1;
                historialTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                retosTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                categoriasTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                retosBar.setVisibility(View.GONE);
                historialBar.setVisibility(View.GONE);
                categoriasBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                categoriesLL.setVisibility(View.VISIBLE);
            }
        });

        // These are assigned after the tab listeners are attached, which works because the
        // listeners only read them when clicked.
        retosBar = mView.findViewById(R.id.retosBar);
        historialBar = mView.findViewById(R.id.historialBar);
        categoriasBar = mView.findViewById(R.id.categoriasBar);

        allCategories = mView.findViewById(R.id.allCategories);
        categoriesLL = mView.findViewById(R.id.categoriesLL);
        checkboxes_ll = mView.findViewById(R.id.checkboxes_ll);
        applyButton = mView.findViewById(R.id.applyButton);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // This branch covers a recreated view on an instance that still holds a list tab and a
        // non-empty list: it restores that tab and reuses the list without a request. If the panel
        // was open (-1) or the list is empty, the else branch forces the challenges tab and
        // fetches again.
        if (tabSelected != -1 && retos.size() != 0) {
            if (tabSelected == 0) {
                recyclerView.setVisibility(View.VISIBLE);
                categoriesLL.setVisibility(View.GONE);
                retosTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                historialTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                retosBar.setVisibility(View.VISIBLE);
                historialBar.setVisibility(View.GONE);
                categoriasBar.setVisibility(View.GONE);
            } else if (tabSelected == 1) {
                recyclerView.setVisibility(View.VISIBLE);
                categoriesLL.setVisibility(View.GONE);
                historialTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                retosTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                retosBar.setVisibility(View.GONE);
                historialBar.setVisibility(View.VISIBLE);
                categoriasBar.setVisibility(View.GONE);
            }
            // The last argument is true only for the history tab; setRetos computes it the same
            // way.
            retoAdapter = new RetoAdapter(retos, getActivity(), this, tabSelected == 1);
            recyclerView.setAdapter(retoAdapter);
        } else {
            tabSelected = 0;
            recyclerView.setVisibility(View.VISIBLE);
            categoriesLL.setVisibility(View.GONE);
            retosTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
            historialTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
            retosBar.setVisibility(View.VISIBLE);
            historialBar.setVisibility(View.GONE);
            categoriasBar.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).getRetos(categoryId);
        }

        // Id 0 stands for all categories. This setChecked runs before the allCategories listener
        // is attached, so it does not reset the pending selection.
        if (categoryId == 0) {
            allCategories.setChecked(true);
            categoryName = "Categoría:\nTodas";
            selectedCategoryTextView.setText("Categoría:\nTodas");

        }

        // Only a check does anything: it makes "Todas" the pending choice and unchecks every
        // category box, whose own listeners ignore unchecks. Unchecking this box leaves the
        // pending choice as it was.
        allCategories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedCategoryId = 0;
                    selectedCategoryName = "Todas";
                    for (CheckBox checkBox : categoriesCheckbox) {
                        checkBox.setChecked(false);
                    }
                }
            }
        });

        // Commits the pending choice to the singleton and to this fragment, then returns to the
        // challenges tab and refetches. For example, choosing a category with id 3 named "Bebidas"
        // sets the label to "Categoría:\nBebidas" and calls getRetos(3).
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SodexoApp.getInstance().setRetosSelectedCategoryId(selectedCategoryId);
                SodexoApp.getInstance().setRetosSelectedCategoryName(selectedCategoryName);
                categoryId = selectedCategoryId;
                categoryName = "Categoría:\n" + selectedCategoryName;
                selectedCategoryTextView.setText("Categoría:\n" + selectedCategoryName);
                recyclerView.setVisibility(View.VISIBLE);
                categoriesLL.setVisibility(View.GONE);
                tabSelected = 0;
                retosTab.setBackgroundColor(getActivity().getResources().getColor(R.color.selectedTab));
                historialTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                categoriasTab.setBackgroundColor(getActivity().getResources().getColor(android.R.color.white));
                retosBar.setVisibility(View.VISIBLE);
                historialBar.setVisibility(View.GONE);
                categoriasBar.setVisibility(View.GONE);
                ((BaseActivity) getActivity()).getRetos(categoryId);
            }
        });
    }

    /**
     * The adapter is rebuilt on every response, and its history flag comes from tabSelected at the
     * moment the data arrives, not when it was requested.
     */
    @Override
    public void setRetos(ArrayList<Reto> retos) {
        this.retos = retos;
        retoAdapter = new RetoAdapter(this.retos, getActivity(), this, tabSelected == 1);
        recyclerView.setAdapter(retoAdapter);
    }

    @Override
    public void setSendRetoResponse() {

    }

    /**
     * The position indexes the same retos list that was handed to the current adapter.
     */
    @Override
    public void onRetoSelected(int position) {
        ((BaseActivity) getActivity()).openRetoFragment(retos.get(position));
    }

    /**
     * Builds one checkbox per category and wires them to act as a single-choice group together
     * with allCategories.
     */
    @Override
    public void setChallengeCategories(ArrayList<ChallengeCategory> challengeCategories) {
        this.challengeCategories = challengeCategories;
        categoriesCheckbox = new ArrayList<>();
        for (final ChallengeCategory challengeCategory : this.challengeCategories) {
            final CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(challengeCategory.getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so this gap is not scaled by screen density.
            params.topMargin = 10;
            checkBox.setLayoutParams(params);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking one box unchecks allCategories and every box, including this one,
                    // so the last step checks it again. Unchecks are ignored so the loop's side
                    // effects don't clear the pending choice.
                    if (isChecked) {
                        allCategories.setChecked(false);
                        for (CheckBox box : categoriesCheckbox) {
                            box.setChecked(false);
                        }
                        selectedCategoryId = challengeCategory.getId();
                        selectedCategoryName = challengeCategory.getName();
                        checkBox.setChecked(true);
                    }
                }
            });
            // The listener is already attached at this point, so checking the box that matches the
            // committed category also unchecks allCategories and sets it as the pending choice.
            if (categoryId == challengeCategory.getId()) {
                checkBox.setChecked(true);
                categoryName = "Categoría:\n" + challengeCategory.getName();
                selectedCategoryTextView.setText("Categoría:\n" + challengeCategory.getName());
            }
            categoriesCheckbox.add(checkBox);
            // Skipped while the container is not yet assigned. The boxes are still kept in
            // categoriesCheckbox, so the selection logic covers them even if they are not shown.
            if (checkboxes_ll != null) {
                checkboxes_ll.addView(checkBox);
            }
        }
    }
}
