/*
 * Main screen hosting three tabbed pages (home, browse and playlists) in a ViewPager, plus a bar
 * showing the playing song with a play/pause button. onCreate builds the pager adapter, attaches
 * it and the tabs, and observes the album view model for selections. Playback data comes from
 * AudioPlayerService, bound in onStart and unbound in onStop. Only once the service connects does
 * the activity take its player and observe the current song and the play-when-ready flag to update
 * the bar. Tab titles and icons are looked up by position, so positions 0, 1 and 2 must stay in
 * step across getItem, getTitleResId and getIconResId.
 */
package com.dorririo.audiobook.ui.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.playback.AudioPlayer;
import com.dorririo.audiobook.service.AudioPlayerService;
import com.dorririo.audiobook.ui.base.BaseActivity;
import com.dorririo.audiobook.ui.main.browse.BrowseFragment;
import com.dorririo.audiobook.ui.main.home.AlbumViewModel;
import com.dorririo.audiobook.ui.main.home.HomeFragment;
import com.dorririo.audiobook.ui.main.playlist.PlaylistFragment;
import com.dorririo.audiobook.util.KeyboardUtils;
import timber.log.Timber;

public class MainActivity extends BaseActivity implements ServiceConnection, TabLayout.OnTabSelectedListener,
        HomeFragment.OnSearchRequestListener, PlaylistFragment.FragmentListener {

    private AlbumViewModel albumViewModel;
    /**
     * Set when the service connects and cleared on disconnect.
     */
    private AudioPlayerService playerService;
    /**
     * Null until the first service connection; onBtnPlayClicked checks for that.
     */
    private AudioPlayer playerController;

    /**
     * Must exist before configurePager and setupTabs run, since both read it.
     */
    private MainPagerAdapter pagerAdapter;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTitlePlaying)
    TextView tvTitlePlaying;
    @BindView(R.id.btnPlay)
    ImageButton btnPlay;
    @BindView(R.id.layoutPlayingIndicator)
    CardView layoutPlayingIndicator;

    private void setupPager() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    }

    private void configurePager() {
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page alive, so switching tabs never
        // destroys a fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupTabs() {
        // setupWithViewPager builds the tabs from the adapter, so icons are set afterwards, one
        // per adapter position.
        tabLayout.setupWithViewPager(viewPager);
        //set deselected & selected menu icons
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setIcon(pagerAdapter.getIconResId(i));
        }
        tabLayout.addOnTabSelectedListener(this);
    }

    private void observeAlbums() {
        // Each album the view model emits as selected is passed to openAlbumDetail.
        albumViewModel.getAlbumSelected().observe(this, this::openAlbumDetail);
    }

    //start and bind to player service
    //to send instruction to the service
    //to play audible
    private void bindPlayerService() {
        // BIND_AUTO_CREATE creates the service if it is not running. The player becomes available
        // only later, in onServiceConnected.
        Intent intent = AudioPlayerService.getStartIntent(this);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    private void observeCurrentSong() {
        // Old observers are removed first, so a reconnect that runs this again still leaves
        // exactly one.
        playerController.getSongLiveData().removeObservers(this);
        playerController.getSongLiveData().observe(this, song -> {
            // set playing indicator text
            tvTitlePlaying.setText(getString(R.string.playing_indicator, song.title, song.album));
            tvTitlePlaying.setSelected(true);
            // show playing indicator
            layoutPlayingIndicator.setVisibility(View.VISIBLE);
        });
    }

    private void observePlaybackState() {
        // Cleared before observing for the same reason as the song observer: reconnects must not
        // stack observers.
        playerController.getPlayWhenReadyLiveData().removeObservers(this);
        playerController.getPlayWhenReadyLiveData()
                .observe(this, playWhenReady -> {
                    if (playWhenReady) {
                        btnPlay.setImageResource(R.drawable.btn_pause);
                    } else {
                        btnPlay.setImageResource(R.drawable.btn_play);
                    }
                });
    }

    //TabLayout.OnTabSelectedListener
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Title follows the adapter's position map; for example, position 2 shows title_playlist.
        tvTitle.setText(pagerAdapter.getTitleResId(tab.getPosition()));

        // Position 1 is the browse page, matching case 1 in getItem.
        if (tab.getPosition() != 1) {
            // if tab selected is not browse tab, hide keyboard
            KeyboardUtils.hideKeyboard(this);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // change page title
        tvTitle.setText(pagerAdapter.getTitleResId(tab.getPosition()));
    }

    @OnClick(R.id.btnPlay)
    public void onBtnPlayClicked() {
        // Taps before the service has connected are ignored.
        if (playerController != null)
            playerController.togglePlayPause();
    }

    //Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupPager();
        configurePager();
        setupTabs();

        // Built through ViewModelFactory with the Application and scoped to this activity.
        albumViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(getApplication()))
                .get(AlbumViewModel.class);
        observeAlbums();
    }

    @OnClick(R.id.layoutPlayingIndicator)
    public void onLayoutPlayingIndicatorClicked() {
        openAudioPlayer();
    }



    //ServiceConnection
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Timber.d("onServiceConnected");
        // The binder is expected to be the service's PlayerBinder; any other binder would throw
        // ClassCastException here.
        AudioPlayerService.PlayerBinder playerBinder = (AudioPlayerService.PlayerBinder) service;
        playerService = playerBinder.getService();
        playerController = playerService.getPlayer();
        // observe current playing song
        observeCurrentSong();
        // observe playback status, play = true, pause = false
        observePlaybackState();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Timber.d("onServiceDisconnected");
        // The system calls this only when the connection is lost unexpectedly, not after
        // unbindService.
        playerService = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding in onStart and unbinding in onStop ties the connection to the visible lifetime;
        // each start creates a fresh connection.
        bindPlayerService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unbindService(this);
    }

    //HomeFragment.OnSearchRequestListener
    @Override
    public void onSearchRequest() {
        // Switches to the browse tab when the home page asks for a search; the null check covers a
        // missing tab.
        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).select();
        }
    }

    /**
     * Maps fixed positions 0 to 2 to a page, a title and an icon. Any other position yields null
     * for the page or 0 for the resource ids.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HomeFragment.newInstance();
                    break;

                case 1:
                    fragment = BrowseFragment.newInstance();
                    break;

                case 2:
                    fragment = PlaylistFragment.newInstance(true);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of positions handled in the three switch methods.
            return 3;
        }

        public int getTitleResId(int position) {
            // Stays 0 for a position outside 0 to 2.
            int titleId = 0;
            switch (position) {
                case 0:
                    titleId = R.string.title_home;
                    break;

                case 1:
                    titleId = R.string.title_browse;
                    break;

                case 2:
                    titleId = R.string.title_playlist;
                    break;
            }

            return titleId;
        }

        public int getIconResId(int position) {
            int iconResId = 0;
            switch (position) {
                case 0:
                    iconResId = R.drawable.selector_ic_explore;
                    break;

                case 1:
                    iconResId = R.drawable.selector_ic_seach;
                    break;

                case 2:
                    iconResId = R.drawable.selector_ic_my_playlists;
                    break;
            }

            return iconResId;
        }

    }

}
