/*
 * Looks up the header row's image, subtitle and Play-all button by id and stores them in the
 * HeaderViewHolder fields. Play-all clicks go to the holder's onViewClicked through a debouncing
 * listener. unbind clears the fields and the listener, and it may run only once.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class SongListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SongListAdapter.HeaderViewHolder target;

  private View playAllView;

  public SongListAdapter$HeaderViewHolder_ViewBinding(SongListAdapter.HeaderViewHolder target,
      View root) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(root, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(root, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    View view;
    // This lookup fails when the id is missing from the layout, because the button is required.
    view = Utils.findRequiredView(root, R.id.btnPlayAll, "field 'btnPlayAll' and method 'onViewClicked'");
    target.btnPlayAll = Utils.castView(view, R.id.btnPlayAll, "field 'btnPlayAll'", Button.class);
    // Kept so unbind can remove the click listener even after the target's field is nulled.
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SongListAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvSubTitle = null;
    target.btnPlayAll = null;

    // Removing the listener drops the view's hold on the cleared holder.
    playAllView.setOnClickListener(null);
    playAllView = null;
  }
}
