/*
 * Binds OfflineDialogFragment's OK button and routes its clicks to onViewClicked. unbind clears
 * the field and the listener, and throws if it is called a second time.
 */
package com.dorririo.audiobook.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class OfflineDialogFragment_ViewBinding implements Unbinder {
  private OfflineDialogFragment target;

  private View btnOkView;

  public OfflineDialogFragment_ViewBinding(final OfflineDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no btnOk view.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OfflineDialogFragment target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;

    // Removing the listener drops the button's reference to the fragment.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
