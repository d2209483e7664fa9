/*
 * Connects AlbumDetailActivity's annotated view fields and click handlers to the inflated layout,
 * and can undo that link. The constructor looks up each view by id under source, casts it to the
 * field's declared type and stores it on the activity. For the four clickable views it also keeps
 * its own reference and installs a listener that forwards to the matching activity method.
 * unbind() clears those fields and listeners, and may run only once per binding.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  private AlbumDetailActivity target;

  /**
   * These four view references are kept apart from the activity's fields because unbind() nulls
   * the activity fields first and still needs the views to detach their click listeners.
   */
  private View btnBackView;

  private View btnSearchView;

  private View btnPlayView;

  private View layoutPlayingIndicatorView;

  public AlbumDetailActivity_ViewBinding(final AlbumDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from source, so a layout
    // without btnBack fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBtnBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables, so a fast
    // double tap on Back reaches onBtnBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onBtnSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", ImageButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClicked();
      }
    });
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    target.tvTitlePlaying = Utils.findRequiredViewAsType(source, R.id.tvTitlePlaying, "field 'tvTitlePlaying'", TextView.class);
    target.tvAlbumPlaying = Utils.findRequiredViewAsType(source, R.id.tvAlbumPlaying, "field 'tvAlbumPlaying'", TextView.class);
    // btnPlay routes to onViewClicked, which toggles playback only after the audio player service
    // has connected and set playbackController.
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onViewClicked'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPlayingIndicator, "field 'layoutPlayingIndicator' and method 'onLayoutPlayingIndicatorClicked'");
    target.layoutPlayingIndicator = Utils.castView(view, R.id.layoutPlayingIndicator, "field 'layoutPlayingIndicator'", CardView.class);
    layoutPlayingIndicatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutPlayingIndicatorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailActivity target = this.target;
    // A second unbind() on the same binding throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.btnSearch = null;
    target.guideline = null;
    target.tvTitlePlaying = null;
    target.tvAlbumPlaying = null;
    target.btnPlay = null;
    target.layoutPlayingIndicator = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    layoutPlayingIndicatorView.setOnClickListener(null);
    layoutPlayingIndicatorView = null;
  }
}
