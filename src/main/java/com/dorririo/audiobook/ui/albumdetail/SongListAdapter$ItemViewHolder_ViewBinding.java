/*
 * Looks up a song row's title, album text, menu button and whole-row layout by id and stores them
 * in the ItemViewHolder fields. Both the menu button and the row send debounced clicks to the same
 * onViewClicked, which tells them apart by the clicked view's id. unbind clears the fields and
 * both listeners, and it may run only once.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class SongListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SongListAdapter.ItemViewHolder target;

  /**
   * Both clickable views are kept here so unbind can detach their listeners after the holder
   * fields are nulled.
   */
  private View menuView;

  private View itemView;

  public SongListAdapter$ItemViewHolder_ViewBinding(SongListAdapter.ItemViewHolder target,
      View root) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(root, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(root, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    View view;
    view = Utils.findRequiredView(root, R.id.btnMenu, "field 'btnMenu' and method 'onViewClicked'");
    target.btnMenu = Utils.castView(view, R.id.btnMenu, "field 'btnMenu'", ImageButton.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the holder's switch on its id can choose the menu or
        // play path.
        target.onViewClicked(p0);
      }
    });
    // The same local variable is reused for the second clickable view, so menuView has to be saved
    // before this line.
    view = Utils.findRequiredView(root, R.id.item, "field 'item' and method 'onViewClicked'");
    target.item = Utils.castView(view, R.id.item, "field 'item'", ConstraintLayout.class);
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SongListAdapter.ItemViewHolder target = this.target;
    // A second unbind throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvAlbum = null;
    target.btnMenu = null;
    target.item = null;

    // Each stored view loses its listener, so neither keeps a reference to the cleared holder.
    menuView.setOnClickListener(null);
    menuView = null;
    itemView.setOnClickListener(null);
    itemView = null;
  }
}
