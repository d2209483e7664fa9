/*
 * Builds the view models that need more than the Application, handing each one the single
 * DataRepository and AppPreferences kept by one lazily created factory. getInstance opens the
 * database, wraps its two DAOs in a local data source and repository, and stores the result on the
 * first call only. create then tests the requested class against four known view model types in a
 * fixed order, constructs the first match with the shared objects, and throws for anything else.
 */
package com.dorririo.audiobook;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.dorririo.audiobook.data.source.DataRepository;
import com.dorririo.audiobook.data.source.local.AudioBookDatabase;
import com.dorririo.audiobook.data.source.local.LocalDataSource;
import com.dorririo.audiobook.playback.AppPreferences;
import com.dorririo.audiobook.ui.albumdetail.AlbumDetailViewModel;
import com.dorririo.audiobook.ui.main.home.AlbumViewModel;
import com.dorririo.audiobook.ui.main.playlist.PlaylistViewModel;
import com.dorririo.audiobook.ui.songdetail.SongDetailViewModel;

/**
 * Creates the view models that take the repository or the preferences. View models that need only
 * the Application use the default factory instead.
 */
public class ViewModelFactory implements ViewModelProvider.Factory {

    /**
     * volatile so that a thread reading instance outside the lock in getInstance sees a fully
     * constructed factory, not a partly assigned one.
     */
    private static volatile ViewModelFactory instance = null;
    private final Application application;
    private final DataRepository repository;
    private final AppPreferences preferences;

    private ViewModelFactory(Application application, DataRepository repository,
                             AppPreferences preferences) {
        this.application = application;
        this.repository = repository;
        this.preferences = preferences;
    }

    /**
     * Only the first call's application is used; later calls return the existing factory.
     */
    public static ViewModelFactory getInstance(Application application) {
        // The outer check skips the lock once the factory exists; the inner one, under the lock,
        // stops two threads that both saw null from building two factories with two repositories.
        if (instance == null) {
            synchronized (ViewModelFactory.class) {
                if (instance == null) {
                    // Built the same way as in DownloadService.onCreate, so both share one
                    // repository.
                    AudioBookDatabase database = AudioBookDatabase.getInstance(application);
                    DataRepository repository = DataRepository.getInstance(
                            LocalDataSource.getInstance(database.albumDao(), database.songDao()));
                    instance = new ViewModelFactory(application, repository,
                            AppPreferences.getInstance(application));
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is the listed class or one of its
        // supertypes, so the branch order decides ties: asking for ViewModel.class itself matches
        // this first branch and returns an AlbumDetailViewModel.
        if (modelClass.isAssignableFrom(AlbumDetailViewModel.class)) {
            return (T) new AlbumDetailViewModel(application, repository, preferences);
        } else if (modelClass.isAssignableFrom(PlaylistViewModel.class)) {
            return (T) new PlaylistViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(SongDetailViewModel.class)) {
            return (T) new SongDetailViewModel(application, repository);
        } else if (modelClass.isAssignableFrom(AlbumViewModel.class)) {
            return (T) new AlbumViewModel(application);
        }
        // Reached for any class outside the four branches, for example a view model meant for the
        // default factory.
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
