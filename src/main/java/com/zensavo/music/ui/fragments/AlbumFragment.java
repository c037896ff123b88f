/*
 * Shows the library's albums as a vertical grid whose column count comes from the screen, with an
 * empty-state view when there are no albums. The adapter is built once in onCreateView, and the
 * fragment listens to Library only between onResume and onPause, redrawing the whole adapter on
 * each refresh.
 */
package com.zensavo.music.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavo.music.R;
import com.zensavo.music.instances.Library;
import com.zensavo.music.instances.section.AlbumSection;
import com.zensavo.music.instances.section.LibraryEmptyState;
import com.zensavo.music.utils.Themes;
import com.zensavo.music.view.BackgroundDecoration;
import com.zensavo.music.view.EnhancedAdapters.HeterogeneousAdapter;
import com.zensavo.music.view.GridSpacingDecoration;
import com.zensavo.music.view.ViewUtils;

public class AlbumFragment extends Fragment implements Library.LibraryRefreshListener {

    /**
     * Created in onCreateView, which the lifecycle runs before onResume, so it is set by the time
     * the refresh listener is registered and onLibraryRefreshed uses it.
     */
    private HeterogeneousAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list, container, false);

        // Allocate global padding for the album grid
        int globalPadding = (int) getActivity().getResources().getDimension(R.dimen.global_padding);
        // Only left and right get padding; top and bottom stay 0 so the grid runs to the
        // container's edges.
        rootView.setPadding(globalPadding, 0, globalPadding, 0);

        adapter = new HeterogeneousAdapter();
        adapter.addSection(new AlbumSection(Library.getAlbums()));
        adapter.setEmptyState(new LibraryEmptyState(getActivity()));

        RecyclerView rv = rootView.findViewById(R.id.list);
        rv.addItemDecoration(new BackgroundDecoration(Themes.getBackgroundElevated()));
        rv.setAdapter(adapter);

        // Calculate how many columns can fit, then create a gridLayoutManager with that many.
        final int numColumns = ViewUtils.getNumberOfGridColumns(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numColumns);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // The empty state takes the full width of the grid
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Checks the live album list each time a span is needed. When it is empty the only
                // row is the empty state, and returning numColumns stretches it across every
                // column. With albums present each album takes one column, so 3 columns give 3
                // albums per row.
                if (Library.getAlbums().isEmpty()) {
                    return numColumns;
                } else {
                    return 1;
                }
            }
        });


        rv.setLayoutManager(gridLayoutManager);

        // The spacing decoration gets the same numColumns as the layout manager, so its gaps line
        // up with the grid's columns.
        rv.addItemDecoration(new GridSpacingDecoration((int) getResources().getDimension(R.dimen.grid_margin), numColumns));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Library.addRefreshListener(this);
        // Calling the refresh by hand redraws the grid with any library changes that arrived while
        // the fragment was paused and not registered.
        onLibraryRefreshed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters, so no redraws are requested while the fragment is not in the foreground.
        Library.removeRefreshListener(this);
    }

    @Override
    public void onLibraryRefreshed() {
        // Rebinds every item rather than working out which albums changed.
        adapter.notifyDataSetChanged();
    }

}
