/*
 * Binds SongDetailActivity's image, card, text and button fields to views under a root view and
 * routes taps on the favourite, downloaded and cancel views to the activity's handlers. Each
 * clickable view is found once, cast into the target's field, remembered locally and given a
 * debouncing listener. unbind reverses this: it nulls the seven view fields, detaches the three
 * listeners and refuses a second call.
 */
package com.dorririo.audiobook.ui.songdetail;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class SongDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value means the bindings are already gone.
     */
    private SongDetailActivity target;

    private View viewBtnCancel;
    private View viewTvFavourite;
    private View viewTvDownloaded;

    public SongDetailActivity_ViewBinding(final SongDetailActivity target, View source) {
        this.target = target;

        View view;
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
        // The favourite and downloaded text views act as toggles, so they get listeners as well as
        // fields. Their handlers read each view's selected state.
        view = Utils.findRequiredView(source, R.id.tvFavourite, "field 'tvFavourite' and method 'onTvFavouriteClicked'");
        target.tvFavourite = Utils.castView(view, R.id.tvFavourite, "field 'tvFavourite'", TextView.class);
        viewTvFavourite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvFavouriteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvDownloaded, "field 'tvDownloaded' and method 'onTvDownloadedClicked'");
        target.tvDownloaded = Utils.castView(view, R.id.tvDownloaded, "field 'tvDownloaded'", TextView.class);
        viewTvDownloaded = view;
        // Filtering rapid repeat taps keeps a double tap from running onTvDownloadedClicked twice
        // in a row, which would flip the request sent to the view model.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvDownloadedClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onBtnCancelClicked'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SongDetailActivity target = this.target;
        // A repeated unbind fails here because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.cardView = null;
        target.tvTitle = null;
        target.tvAlbum = null;
        target.tvFavourite = null;
        target.tvDownloaded = null;
        target.btnCancel = null;

        // Each anonymous listener captures target, so removing the listeners drops those
        // references to the activity.
        viewTvFavourite.setOnClickListener(null);
        viewTvFavourite = null;
        viewTvDownloaded.setOnClickListener(null);
        viewTvDownloaded = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
