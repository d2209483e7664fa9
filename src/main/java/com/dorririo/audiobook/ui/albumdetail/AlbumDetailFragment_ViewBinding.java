/*
 * Looks up the fragment's five views by id under the inflated layout, checks each against its
 * field type and assigns it; unbind() nulls them again. AlbumDetailFragment creates it through
 * ButterKnife.bind in onCreateView and releases it in onDestroyView, so these fields are null
 * while no view exists.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  private AlbumDetailFragment target;

  public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.tvEmptyTwo = Utils.findRequiredViewAsType(source, R.id.tvEmptyTwo, "field 'tvEmptyTwo'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layoutEmpty, "field 'layoutEmpty'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AlbumDetailFragment target = this.target;
    // A second unbind() throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tvEmptyTwo = null;
    target.layoutEmpty = null;
  }
}
