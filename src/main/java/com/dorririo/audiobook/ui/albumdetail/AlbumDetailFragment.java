/*
 * Shows one album's song list in a RecyclerView, and the int mode passed through newInstance
 * decides what is loaded and shown. onCreate reads album and mode from the arguments. onCreateView
 * then builds the adapter and subscribes it to album, song, selected-song and download-update data
 * from an AlbumDetailViewModel scoped to the host activity, so events the activity posts to that
 * same model reach this list. Mode 2 loads once in onCreateView, modes 0, 1 and 3 load on every
 * onStart, and onStop stops the album and song listeners.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;

import org.parceler.Parcels;
import timber.log.Timber;


public class AlbumDetailFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ivEmpty)
    ImageView ivEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.tvEmptyTwo)
    TextView tvEmptyTwo;
    @BindView(R.id.layoutEmpty)
    ConstraintLayout layoutEmpty;

    private AlbumDetailViewModel viewModel;
    private SongListAdapter adapter;
    private Album album;
    /**
     * Per BaseActivity's openers, 0 opens a plain album, 1 favourites and 2 downloads; mode 3 is
     * also handled here, with its own adapter flag and no empty state.
     */
    private int mode;

    /**
     * Creates fragment instance
     */
    public static AlbumDetailFragment newInstance(Album album, int mode) {

        AlbumDetailFragment fragment = new AlbumDetailFragment();

        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate(Bundle).
        args.putParcelable("album", Parcels.wrap(album));
        args.putInt("mode", mode);

        //add to fragment
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds queried Album to view
     */
    private void observeAlbum() {
        viewModel.getAlbum().observe(this, (album -> {

            adapter.setAlbum(album);
            adapter.notifyDataSetChanged();
        }));
    }

    /**
     * Binds queried songs to view
     */
    private void observeSongs() {
        viewModel.getSongs().observe(this, (songs -> {

            //bind adapter
            adapter.setSongs(songs);

            //update adapter
            adapter.notifyDataSetChanged();

            //no empty state for modes 0 and 3
            if (mode == 0 || mode == 3) return;

            // In modes 1 and 2 an empty list shows layoutEmpty: mode 2 with zero songs shows the
            // download icon and texts from setupEmptyState, mode 1 keeps the layout's own texts,
            // and a later non-empty list hides it again.
            if (adapter.getItemCount() == 0) {
                //show empty state
                layoutEmpty.setVisibility(View.VISIBLE);
            } else {
                layoutEmpty.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Refreshes the adapter on download updates.
     */
    private void observeDownloads() {

        // The event's value is ignored; each download update posted by the activity just redraws
        // every row.
        viewModel.getDownloadUpdateEvents().observe(this, (state -> adapter.notifyDataSetChanged()));
    }

    /**
     * Highlights the playing song.
     */
    private void observePlayingSong() {

        viewModel.getSelectedSong().observe(this, (song -> {

            Timber.d("observePlayingSong");

            // AlbumDetailActivity pushes this selection whenever the player reports a new playing
            // song.
            adapter.setSelectedSong(song);
            adapter.notifyDataSetChanged();
        }));
    }

    /**
     * Retrieves downloaded files
     */
    private void loadDownloads() {
        // Downloads are queried only in mode 2, and only here, so they are not reloaded in onStart().
        if (mode != 2) return;

        viewModel.loadSongsFromSource();
    }

    /**
     * Loads the download status
     */
    private void loadDownloadStatus() {
        // Runs right after loadDownloads, so mode 2 queries both songs and album from source once
        // per view creation.
        if (mode != 2) return;

        viewModel.loadAlbumFromSource();
    }

    private void setupEmptyState() {
        if (mode != 2) return;

        ivEmpty.setImageResource(R.drawable.ic_download);
        tvEmpty.setText(R.string.no_download);
        tvEmptyTwo.setText(R.string.no_download_two);
    }

    private void setupAdapter() {
        // Mode 3 passes false as the adapter's third argument where every other mode passes true;
        // the fourth is false in both branches.
        if (mode == 3) {
            adapter = new SongListAdapter(
                    viewModel,
                    album,
                    false,
                    false
            );
        } else {
            adapter = new SongListAdapter(
                    viewModel,
                    album,
                    true,
                    false
            );
        }
    }

    private void attachAdapter() {

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_album_detail, container, false);
        // The unbinder is kept for onDestroyView; views must be bound before setupEmptyState and
        // attachAdapter touch them.
        this.unbinder = ButterKnife.bind(this, layout);

        viewModel = ViewModelProviders.of(getActivity(),
                ViewModelFactory.getInstance(getActivity().getApplication())).get(AlbumDetailViewModel.class);

        //setup empty state based on mode
        setupEmptyState();

        //create adapter based on mode
        setupAdapter();

        //pass adapter to recylerview
        attachAdapter();

        //subscribe to show album
        observeAlbum();

        //subscribe to show songs
        observeSongs();

        //subscribe to show playing indicator
        observePlayingSong();

        //subscribe to download updates
        observeDownloads();

        //query downloads
        loadDownloads();

        //query download status
        loadDownloadStatus();

        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        //get album bundle
        final Bundle args = getArguments();

        // Without arguments album stays null and mode stays 0, so onStart would call
        // loadSongs(null).
        if (args != null) {
            album = Parcels.unwrap(args.getParcelable("album"));
            mode = args.getInt("mode");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Modes 0, 1 and 3 restart loading in onStart; mode 2 loads only in onCreateView.
        viewModel.stopAlbumListener();
        viewModel.stopSongsListener();
    }

    @Override
    public void onStart() {
        super.onStart();

        // adapter exists here because the fragment lifecycle runs onCreateView before onStart.
        adapter.notifyDataSetChanged();

        if (mode == 0) {
            viewModel.loadSongs(album);
        }

        if (mode == 1) {
            viewModel.loadFavouriteAlbum(album);
        }

        if (mode == 3) {
            viewModel.loadAlbum(album);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
