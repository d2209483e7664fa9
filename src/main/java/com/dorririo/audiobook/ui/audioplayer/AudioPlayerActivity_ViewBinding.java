/*
 * Connects AudioPlayerActivity's annotated view fields and click methods to a given root view, and
 * undoes that in unbind. The constructor looks up each id with required lookups, which throw if
 * the view is missing or has the wrong type. The three buttons get debouncing click listeners that
 * forward to the activity's handlers. unbind clears the fields and the listeners, and may run only
 * once.
 */
package com.dorririo.audiobook.ui.audioplayer;

import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are active; unbind sets it to null to detect a second call.
   */
  private AudioPlayerActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View btnBackView;

  private View btnMenuView;

  private View btnVolumeView;

  public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
    this.target = target;

    // Reused for each clickable button, because each needs both a plain View for its listener and
    // a typed field.
    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The description string names the field and method and goes into the exception thrown when
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBtnBackClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling the handler, so a double
    // tap on back does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnMenu, "field 'btnMenu' and method 'onBtnMenuClicked'");
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", ImageButton.class);
    btnMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMenuClicked();
      }
    });
    // Bound for the field only; it has no click handler.
    target.guideline = Utils.findRequiredViewAsType(source, R.id.guideline, "field 'guideline'", Guideline.class);
    target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tvSongTitle, "field 'tvSongTitle'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", SimpleExoPlayerView.class);
    view = Utils.findRequiredView(source, R.id.btnVolume, "field 'btnVolume' and method 'onBtnVolumeClicked'");
    target.btnVolume = Utils.castView(view, R.id.btnVolume, "field 'btnVolume'", ImageButton.class);
    btnVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnVolumeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AudioPlayerActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.ivImage = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnMenu = null;
    target.guideline = null;
    target.tvSongTitle = null;
    target.tvAlbum = null;
    target.playerView = null;
    target.btnVolume = null;

    // Each listener holds the target, so removing it breaks the view-to-activity reference.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMenuView.setOnClickListener(null);
    btnMenuView = null;
    btnVolumeView.setOnClickListener(null);
    btnVolumeView = null;
  }
}
