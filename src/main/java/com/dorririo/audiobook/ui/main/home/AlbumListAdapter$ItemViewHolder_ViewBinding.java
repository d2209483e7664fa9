/*
 * Wires one album row: the constructor assigns the cover and title views on the holder and puts a
 * debounced click listener on the row's item view that calls onItemClicked. unbind clears the two
 * fields and removes that listener, and may run only once.
 */
package com.dorririo.audiobook.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

/**
 * Binds ItemViewHolder's views and routes row taps to onItemClicked.
 */
public class AlbumListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private AlbumListAdapter.ItemViewHolder target;

  /**
   * Kept only so unbind can take the click listener off the same view it was set on.
   */
  private View itemView;

  public AlbumListAdapter$ItemViewHolder_ViewBinding(final AlbumListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The row's root carries the id, so the lookup returns source itself.
    view = Utils.findRequiredView(source, R.id.item, "method 'onItemClicked'");
    itemView = view;
    // The debouncing listener ignores a second tap until the first has been handled, so a fast
    // double tap calls onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
