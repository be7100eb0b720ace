/*
 * Shows one competition, fetched by the id passed in the arguments, with its participations in
 * either a three-column grid or a vertical list that the user switches between. The fragment
 * registers with the hosting BaseActivity as competition listener and then asks for the
 * competition; the activity hands the result to setCompetition, which fills the texts and builds
 * both adapters from the same participations list. optionSelected is the state that the two toggle
 * handlers and onSelectParticipation keep in step with view visibility, label colors and icons.
 * Votes and the join form go back through BaseActivity, and a recorded vote is confirmed through
 * setParticipationVote.
 */
package com.obriza.sodexo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obriza.sodexo.R;
import com.obriza.sodexo.SodexoApp;
import com.obriza.sodexo.adapters.ParticipationGridAdapter;
import com.obriza.sodexo.adapters.ParticipationListAdapter;
import com.obriza.sodexo.base.BaseActivity;
import com.obriza.sodexo.base.BaseView;
import com.obriza.sodexo.model.Competition;

import java.util.ArrayList;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class CompetitionDetailFragment extends Fragment implements BaseView.CompetitionListener, ParticipationListAdapter.ParticipationListener, ParticipationGridAdapter.ParticipationListener {
    private View mView;
    private FloatingTextButton participa_button;
    private TextView title, description, end_at, prize, participations_grid_title, participations_list_title;
    private RecyclerView gridview, listview;
    private RelativeLayout participations_grid, participations_list;
    private ImageView participations_grid_image, participations_list_image;
    /**
     * 0 means grid mode and 1 means list mode; each toggle handler acts only when the other mode
     * is current, so tapping the mode already shown does nothing.
     */
    private int optionSelected = 0;

    /**
     * Stays null until setCompetition runs; onParticipationVote reads its participations, so votes
     * depend on that callback having arrived first.
     */
    private Competition competition = null;
    /**
     * Stays 0 when no arguments are given, and that 0 is then passed both to getCompetition and to
     * the participation form.
     */
    private int competition_id = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            competition_id = bundle.getInt("competition_id");
        }

        mView = inflater.inflate(R.layout.fragment_competition_detail, container, false);
        initializeComponents();
        return mView;
    }

    /**
     * The cast assumes the host is a BaseActivity; registering as listener comes before the fetch
     * at the end of this method, so this fragment is the listener by the time the competition
     * result is delivered.
     */
    private void initializeComponents() {
        ((BaseActivity)getActivity()).setCompetitionListener(this);

        participa_button = (FloatingTextButton) mView.findViewById(R.id.participa_button);
        title = (TextView) mView.findViewById(R.id.title);
        description = (TextView) mView.findViewById(R.id.description);
        end_at = (TextView) mView.findViewById(R.id.end_at);
        prize = (TextView) mView.findViewById(R.id.prize);
        participations_grid = (RelativeLayout) mView.findViewById(R.id.participations_grid);
        participations_list = (RelativeLayout) mView.findViewById(R.id.participations_list);
        participations_grid_title = (TextView) mView.findViewById(R.id.participations_grid_title);
        participations_list_title = (TextView) mView.findViewById(R.id.participations_list_title);
        participations_grid_image = (ImageView) mView.findViewById(R.id.participations_grid_image);
        participations_list_image = (ImageView) mView.findViewById(R.id.participations_list_image);
        gridview = (RecyclerView) mView.findViewById(R.id.gridview);
        // Three cells per row in grid mode.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        gridview.setLayoutManager(layoutManager);
        listview = (RecyclerView) mView.findViewById(R.id.listview);
        // Both RecyclerViews exist at once; only their visibility decides which mode the user
        // sees.
        LinearLayoutManager listmanager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        listview.setLayoutManager(listmanager);

        // Get competition from server
        ((BaseActivity)getActivity()).getCompetition(competition_id);

        // Click on button to open competition form
        participa_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).openCompetitionParticipaFragment(competition_id);
            }
        });

        // Click on grid view
        participations_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from list to grid: updates the mode flag, swaps visibility, and
                // highlights the grid label and icon while greying the list ones.
                if (optionSelected == 1) {
                    optionSelected = 0;
                    gridview.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    participations_grid_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    participations_list_title.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                    participations_grid_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_grid_blue));
                    participations_list_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_list_grey));
                }
            }
        });

        // Click on list view
        participations_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the grid handler: switches from grid to list and highlights the list
                // label and icon instead.
                if (optionSelected == 0) {
                    optionSelected = 1;
                    gridview.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    participations_grid_title.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                    participations_list_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                    participations_grid_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_grid_grey));
                    participations_list_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_list_blue));
                }
            }
        });
    }

    @Override
    public void setCompetition(Competition competition) {
        // Kept so that onParticipationVote can turn an adapter position into a participation id.
        this.competition = competition;
        SodexoApp.getInstance().trackView(getActivity(), "Concurso Detalle" + " , " + "Titulo: " + this.competition.getTitle() + " " + "Fecha : " + this.competition.getEnd_at());

        // If competition is closed, it cannot enroll
        if (this.competition.getClosed() == 1) {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
            // the screen does not shift for closed competitions.
            participa_button.setVisibility(View.INVISIBLE);
        } else {
            participa_button.setVisibility(View.VISIBLE);
        }

        title.setText(this.competition.getTitle());
        description.setText(this.competition.getDescription());
        end_at.setText(this.competition.getEnd_at());
        prize.setText(this.competition.getPrize());
        // Both adapters get the same participations list, so a given position means the same
        // participation in the grid and the list; the list adapter also receives the title and
        // closed flag.
        ParticipationGridAdapter gridAdapter = new ParticipationGridAdapter(this.competition.getParticipations(), getActivity(), this);
        gridview.setAdapter(gridAdapter);
        ParticipationListAdapter listAdapter = new ParticipationListAdapter(this.competition.getParticipations(), this.competition.getTitle(), this.competition.getClosed(), getActivity(), this);
        listview.setAdapter(listAdapter);
    }

    /**
     * The list-of-competitions callback has no use on this screen.
     */
    @Override
    public void setCompetitions(ArrayList<Competition> competitions) { }

    /**
     * Maps an adapter position to a participation id; for example, position 2 sends the id of the
     * third participation to sendParticipationVote.
     */
    @Override
    public void onParticipationVote(int position) {
        ((BaseActivity)getActivity()).sendParticipationVote(this.competition.getParticipations().get(position).getId());
    }

    @Override
    public void setParticipationVote() {
        // Shown when the activity reports that the vote was recorded.
        Toast.makeText(getActivity(), "Tu voto ha sido contabilizado", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forces list mode whatever the current mode, with the same styling as the list toggle, then
     * scrolls so the chosen item is shown; because both adapters share one list, grid position 4
     * is list row 4.
     */
    @Override
    public void onSelectParticipation(int position) {
        optionSelected = 1;
        gridview.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        participations_grid_title.setTextColor(getActivity().getResources().getColor(android.R.color.black));
        participations_list_title.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
        participations_grid_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_grid_grey));
        participations_list_image.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_list_blue));

        // Scroll to position
        listview.scrollToPosition(position);

    }

    /**
     * Sending a participation is handled by the form fragment, so this callback does nothing here.
     */
    @Override
    public void setSendParticipation() {

    }
}
