/*
 * Drives a playlist screen with a favourites tile, a downloads entry, a settings entry and an
 * optional search button, using two view models. onCreate reads the search flag from the
 * arguments. onCreateView binds the views, hides search if needed and starts observing the
 * connection, favourite-album and downloaded-album LiveData. onStart subscribes to the connection
 * feed, and to the favourites feed for a signed-in user, and onStop removes both. Clicks go to the
 * hosting BaseActivity, and a signed-out user is sent to login for favourites, downloads and
 * settings.
 */
package com.dorririo.audiobook.ui.main.playlist;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.playback.AppPreferences;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.dorririo.audiobook.ui.base.BaseFragment;
import com.dorririo.audiobook.ui.dialog.OfflineDialogFragment;
import com.dorririo.audiobook.ViewModelFactory;
import timber.log.Timber;

/**
 * Needs an activity that is a BaseActivity for the click handlers and a FragmentListener for the
 * search button.
 */
public class PlaylistFragment extends BaseFragment {
    @BindView(R.id.btnSearch)
    FloatingActionButton btnSearch;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvFavourite)
    TextView tvFavourite;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.layoutFavourite)
    ConstraintLayout layoutFavourite;
    @BindView(R.id.tvDownloaded)
    TextView tvDownloaded;
    @BindView(R.id.tvSettings)
    TextView tvSettings;

    Unbinder unbinder;
    private PlaylistViewModel playlistViewModel;
    private boolean showSearch;
    private UserViewModel userViewModel;
    private Album favouriteAlbum;
    /**
     * Stays false until the first connection value is observed. It is saved in onSaveInstanceState
     * and read back in onActivityCreatedWithState, so a recreated fragment treats its next offline
     * report as a real drop rather than the initial state.
     */
    private boolean connectedOnce;
    private Album downloadedAlbum;

    /**
     * showSearch travels in the arguments bundle under "showSearch", so it is still there when the
     * fragment is recreated; onCreate(Bundle) reads it back.
     */
    public static PlaylistFragment newInstance(boolean showSearch) {
        PlaylistFragment fragment = new PlaylistFragment();

        Bundle args = new Bundle();
        args.putBoolean("showSearch", showSearch);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);

        // The unbinder kept here is released in onDestroyView(); any view field used after that is null.
        unbinder = ButterKnife.bind(this, rootView);
        // UserViewModel comes from the default provider factory, which fits its constructor that
        // takes only an Application. PlaylistViewModel also needs a repository, so
        // ViewModelFactory builds it.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        playlistViewModel = ViewModelProviders.of(this,
                ViewModelFactory.getInstance(getActivity().getApplication())).get(PlaylistViewModel.class);

        // onCreate runs before onCreateView, so showSearch already holds the argument value here.
        updateSearchButton();
        // The observers use the fragment as lifecycle owner, so values reach them only while the
        // fragment is at least started.
        observeConnection();
        observeFavouriteAlbum();
        observeDownloaded();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            showSearch = getArguments().getBoolean("showSearch");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("connectedOnce", connectedOnce);
    }

    @Override
    public void onStop() {
        super.onStop();
        // These unsubscribe calls pair with the subscribe calls in onStart(). Both do nothing when no
        // listener is held.
        playlistViewModel.unsubscribeConnection();
        playlistViewModel.unsubscribeFavourites();
    }

    @Override
    public void onActivityCreatedWithState(Bundle savedInstanceState) {
        super.onActivityCreatedWithState(savedInstanceState);
        // Holds the value written by onSaveInstanceState, so the offline-dialog check carries over
        // recreation.
        connectedOnce = savedInstanceState.getBoolean("connectedOnce");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection feed starts whatever the login state. Favourites are subscribed only for
        // a signed-in user, because subscribeFavourites reads the current user's uid.
        playlistViewModel.subscribeConnection();
        if (userViewModel.isLoggedIn()) {
            playlistViewModel.subscribeFavourites();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btnSearch)
    public void onBtnSearchClicked() {
        FragmentListener listener = getListener();
        if (listener != null) {
            listener.onSearchRequest();
        }
    }

    @OnClick(R.id.layoutFavourite)
    public void onLayoutFavouriteClicked() {
        if (userViewModel.isLoggedIn()) {
            // favouriteAlbum stays null until the first favourite snapshot arrives; a click before
            // that does nothing.
            if (favouriteAlbum != null) {
                ((BaseActivity) getActivity()).openFavouriteAlbumDetail(favouriteAlbum);
            }
        } else {
            ((BaseActivity) getActivity()).openLogin();
        }
    }

    @OnClick(R.id.tvDownloaded)
    public void onTvDownloadedClicked() {
        if (userViewModel.isLoggedIn()) {
            if (downloadedAlbum != null) {
                ((BaseActivity) getActivity()).openDownloadedAlbumDetail(downloadedAlbum);
            }
        } else {
            ((BaseActivity) getActivity()).openLogin();
        }
    }

    @OnClick(R.id.tvSettings)
    public void onTvSettingsClicked() {
        if (userViewModel.isLoggedIn()) {
            ((BaseActivity) getActivity()).openSettings();
        } else {
            ((BaseActivity) getActivity()).openLogin();
        }
    }

    /**
     * A null activity (fragment detached) casts to null, so callers must check for null. An
     * activity of the wrong type raises ClassCastException with a clearer message.
     */
    private FragmentListener getListener() {
        try {
            return (FragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("Must implement FragmentListener");
        }
    }

    private void updateSearchButton() {
        if (!showSearch) {
            btnSearch.setVisibility(View.GONE);
        }
    }

    /**
     * The shown flag is stored in AppPreferences before the dialog opens, so the dialog appears
     * once for as long as that preference stays set.
     */
    private void showOfflineDialog() {
        AppPreferences prefs = AppPreferences.getInstance(getActivity().getApplicationContext());
        if (!prefs.isOfflineDialogShown()) {
            prefs.setOfflineDialogShown(true);
            OfflineDialogFragment fragment = OfflineDialogFragment.newInstance();
            fragment.show(getFragmentManager(), OfflineDialogFragment.class.getName());
        }
    }

    private void observeConnection() {
        // Trace: the first value is false while connectedOnce is false, so the tile hides and no
        // dialog appears, and connectedOnce becomes true. A later false opens the dialog, subject
        // to the preference check in showOfflineDialog. A true value only shows the tile again.
        playlistViewModel.getConnected().observe(this, connected -> {
            if (connected) {
                layoutFavourite.setVisibility(View.VISIBLE);
            } else {
                layoutFavourite.setVisibility(View.GONE);
                // The first reported state never triggers the offline dialog
                if (connectedOnce) {
                    showOfflineDialog();
                }
            }
            connectedOnce = true;
        });
    }

    private void observeFavouriteAlbum() {
        playlistViewModel.getFavouriteAlbum().observe(this, album -> {
            this.favouriteAlbum = album;
            // The small placeholder shows while the cover loads. DiskCacheStrategy.ALL caches both
            // the source and the transformed image.
            RequestOptions options = RequestOptions.placeholderOf(R.drawable.ic_placeholder_small)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .applyDefaultRequestOptions(options)
                    .load(album.coverImgUrl)
                    .into(ivImage);

            // size is a Long, narrowed to int. amount is passed twice: once to choose the plural
            // form for the locale, and once as the format argument, so a size of 3 gives the count
            // 3 in the matching plural string.
            int amount = album.size.intValue();
            String text = getResources().getQuantityString(R.plurals.number_of_song,
                    amount, amount);
            tvAmount.setText(text);
        });
    }

    private void observeDownloaded() {
        playlistViewModel.getDownloadedAlbum().observe(this, album -> {
            Timber.d("observeDownloaded");
            this.downloadedAlbum = album;
        });
    }

    /**
     * Implemented by the host activity and reached through getListener().
     */
    public interface FragmentListener {
        void onSearchRequest();
    }
}
