/*
 * Connects PlaylistFragment's annotated fields to views in the inflated layout and makes clicks on
 * four of them call the matching @OnClick methods. The constructor looks up each id in source, and
 * a missing or wrongly typed view throws at once, naming the field in the message. Each clickable
 * view is kept in a field of its own so its listener can be removed later.
 */
package com.dorririo.audiobook.ui.main.playlist;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

/**
 * Binds views by id to PlaylistFragment fields and wires their click handlers. unbind() undoes all of
 * it and may run only once.
 */
public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  private View layoutFavouriteView;
  private View tvDownloadedView;
  private View tvSettingsView;
  private View btnSearchView;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts in one step. The quoted description appears only
    // in the error thrown on failure.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvFavourite = Utils.findRequiredViewAsType(source, R.id.tvFavourite, "field 'tvFavourite'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    View view;
    // The view is kept in a field so that unbind() can clear its click listener later.
    view = Utils.findRequiredView(source, R.id.layoutFavourite, "field 'layoutFavourite' and method 'onLayoutFavouriteClicked'");
    // findRequiredView and castView are split here because the uncast view is also needed to
    // attach the click listener.
    target.layoutFavourite = Utils.castView(view, R.id.layoutFavourite, "field 'layoutFavourite'", ConstraintLayout.class);
    layoutFavouriteView = view;
    // The anonymous handler holds target until the listener is cleared in unbind().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutFavouriteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownloaded, "field 'tvDownloaded' and method 'onTvDownloadedClicked'");
    target.tvDownloaded = Utils.castView(view, R.id.tvDownloaded, "field 'tvDownloaded'", TextView.class);
    tvDownloadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvDownloadedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSettings, "field 'tvSettings' and method 'onTvSettingsClicked'");
    target.tvSettings = Utils.castView(view, R.id.tvSettings, "field 'tvSettings'", TextView.class);
    tvSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onBtnSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", FloatingActionButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // target also serves as the bound flag, and clearing it first marks the binding as undone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.ivImage = null;
    target.tvFavourite = null;
    target.tvAmount = null;
    target.layoutFavourite = null;
    target.tvDownloaded = null;
    target.tvSettings = null;
    target.btnSearch = null;

    // Clearing each listener releases the anonymous handler, which captures target.
    layoutFavouriteView.setOnClickListener(null);
    layoutFavouriteView = null;
    tvDownloadedView.setOnClickListener(null);
    tvDownloadedView = null;
    tvSettingsView.setOnClickListener(null);
    tvSettingsView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
