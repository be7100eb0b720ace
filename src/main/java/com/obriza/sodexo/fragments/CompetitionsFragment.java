/*
 * Lists all competitions: it registers with BaseActivity as competition listener, asks for the
 * list, and when the activity delivers it through setCompetitions shows it in a vertical
 * RecyclerView via CompetitionAdapter. A tapped row reports its position, which is mapped to that
 * competition's id to open the detail screen.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.CompetitionAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Competition;

import java.util.ArrayList;

public class CompetitionsFragment extends Fragment implements BaseView.CompetitionListener, CompetitionAdapter.CompetitionListener {
    private View mView;
    private RecyclerView recyclerView;

    /**
     * Empty until setCompetitions replaces it; the adapter gets this same list, so row positions
     * index it directly.
     */
    private ArrayList<Competition> competitions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SodexoApp.getInstance().trackView(getActivity(), "Concursos");
        mView = inflater.inflate(R.layout.fragment_competitions, container, false);
        initializeComponents();
        return mView;
    }

    private void initializeComponents() {
        ((BaseActivity)getActivity()).setCompetitionListener(this);

        // Vertical, non-reversed list of competitions.
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Get competitions from server
        ((BaseActivity)getActivity()).getCompetitions();
    }

    /**
     * A single competition has no use on this screen.
     */
    @Override
    public void setCompetition(Competition competition) { }

    /**
     * For example, a tap on position 0 opens the detail screen for the first competition's id.
     */
    @Override
    public void onCompetitionSelected(int position) {
        ((BaseActivity)getActivity()).openCompetitionDetailFragment(this.competitions.get(position).getId());
    }

    @Override
    public void setCompetitions(ArrayList<Competition> competitions) {
        // Replaced rather than merged, so each delivery shows exactly the latest list.
        this.competitions = competitions;
        CompetitionAdapter adapter = new CompetitionAdapter(this.competitions, getActivity(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setParticipationVote() { }

    @Override
    public void setSendParticipation() { }

}
