package com.dorririo.audiobook.ui.main.browse;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorririo.audiobook.ViewModelFactory;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.playback.AppPreferences;
import com.dorririo.audiobook.ui.base.BaseFragment;
import com.dorririo.audiobook.ui.main.home.AlbumListAdapter;
import com.dorririo.audiobook.ui.main.home.AlbumViewModel;

/**
 * Lists the albums whose title contains the typed query. The query is stored as it changes and
 * put back in the field when the view is created again.
 */
public class BrowseFragment extends BaseFragment {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;
    private AlbumViewModel viewModel;
    private AlbumListAdapter adapter;
    private AppPreferences preferences;

    public static BrowseFragment newInstance() {
        return new BrowseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browse, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        preferences = AppPreferences.getInstance(getActivity().getApplicationContext());
        // The activity's instance, so the albums are loaded once for Home and Browse.
        viewModel = ViewModelProviders.of(getActivity(),
                ViewModelFactory.getInstance(getActivity().getApplication()))
                .get(AlbumViewModel.class);
        adapter = new AlbumListAdapter(viewModel);
        recyclerView.setAdapter(adapter);

        // The recent query is restored before the watcher is added, so restoring stores nothing.
        etSearch.setText(preferences.getRecentQuery());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                preferences.setRecentQuery(s.toString());
                showResults();
            }
        });
        viewModel.getAlbums().observe(this, albums -> showResults());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void showResults() {
        adapter.setAlbums(viewModel.findAlbums(etSearch.getText().toString()));
    }
}
