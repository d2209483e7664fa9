/*
 * Home screen fragment: binds its list and search button, takes the AlbumViewModel from the
 * activity's store through ViewModelFactory, and observes its albums so each load replaces the
 * adapter's list. Row taps reach the shared view model through the adapter, and the search button
 * is forwarded to the activity through OnSearchRequestListener.
 */
package com.dorririo.audiobook.ui.main.home;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.ui.base.BaseFragment;

/**
 * Lists every album. The host activity must implement OnSearchRequestListener.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btnSearch)
    FloatingActionButton btnSearch;

    Unbinder unbinder;
    private AlbumListAdapter adapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Scoped to the activity, which observes the selection.
        AlbumViewModel viewModel = ViewModelProviders.of(getActivity(),
                ViewModelFactory.getInstance(getActivity().getApplication()))
                .get(AlbumViewModel.class);
        adapter = new AlbumListAdapter(viewModel);
        recyclerView.setAdapter(adapter);
        // Observed with the fragment as owner, so updates stop once it is destroyed, and a list
        // loaded earlier is delivered as soon as the fragment starts.
        viewModel.getAlbums().observe(this, adapter::setAlbums);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and the search button's listener; onCreateView binds them again
        // for a new view.
        unbinder.unbind();
    }

    @OnClick(R.id.btnSearch)
    public void onBtnSearchClicked() {
        ((OnSearchRequestListener) getActivity()).onSearchRequest();
    }

    /**
     * onBtnSearchClicked casts getActivity() to this type, so a host that does not implement it
     * makes the tap throw ClassCastException.
     */
    public interface OnSearchRequestListener {
        void onSearchRequest();
    }
}
