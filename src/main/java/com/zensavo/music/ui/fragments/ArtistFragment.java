/*
 * Lists the library's artists in a single vertical column with divider lines, and shows an
 * empty-state view when there are none. The adapter is built in onCreateView. The fragment
 * subscribes to Library refreshes in onResume and drops the subscription in onPause, and each
 * refresh redraws the whole list.
 */
package com.zensavo.music.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.R;
import com.zensavo.music.instances.Library;
import com.zensavo.music.instances.section.ArtistSection;
import com.zensavo.music.instances.section.LibraryEmptyState;
import com.zensavo.music.utils.Themes;
import com.zensavo.music.view.BackgroundDecoration;
import com.zensavo.music.view.DividerDecoration;
import com.zensavo.music.view.EnhancedAdapters.HeterogeneousAdapter;

public class ArtistFragment extends Fragment implements Library.LibraryRefreshListener {

    private HeterogeneousAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list, container, false);

        // Allocate the global padding
        int globalPadding = (int) getActivity().getResources().getDimension(R.dimen.global_padding);
        // Horizontal padding only, so the list still reaches the top and bottom of its container.
        rootView.setPadding(globalPadding, 0, globalPadding, 0);

        adapter = new HeterogeneousAdapter();
        adapter.addSection(new ArtistSection(Library.getArtists()));
        adapter.setEmptyState(new LibraryEmptyState(getActivity()));

        RecyclerView rv = rootView.findViewById(R.id.list);
        rv.addItemDecoration(new BackgroundDecoration(Themes.getBackgroundElevated()));
        // The divider decoration is given the context and the empty layout's id.
        rv.addItemDecoration(new DividerDecoration(getActivity(), R.id.empty_layout));
        rv.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Library.addRefreshListener(this);
        // Redraw once on resume to pick up library changes made while the listener was removed.
        onLibraryRefreshed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the addRefreshListener call in onResume, so each resume and pause adds and
        // removes one registration.
        Library.removeRefreshListener(this);
    }

    @Override
    public void onLibraryRefreshed() {
        // Rebinds every row instead of finding which artists changed.
        adapter.notifyDataSetChanged();
    }

}
