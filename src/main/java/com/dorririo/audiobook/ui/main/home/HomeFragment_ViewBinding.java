/*
 * The constructor looks up the list and the search button in the fragment's root and keeps the
 * button view so unbind can detach its click listener. unbind clears both fields and may run only
 * once.
 */
package com.dorririo.audiobook.ui.main.home;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

/**
 * Binds HomeFragment's list and search button and routes search taps to onBtnSearchClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View btnSearchView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // FloatingActionButton and throws at bind time if it is not.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onBtnSearchClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", FloatingActionButton.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnSearch = null;

    // Taking the listener off drops the anonymous listener's reference to the fragment.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
