/*
 * Connects LoginActivity's annotated fields to views found under the given root view, and its
 * three click handlers to their views, then reverses this in unbind. The constructor looks up each
 * view by id, failing with the quoted field description if the id is missing or the type does not
 * match. It also resolves the empty-field error string from resources. Separate references to the
 * clickable views let unbind detach their listeners after clearing the activity's fields; unbind
 * works once, and a second call throws.
 */
package com.dorririo.audiobook.ui.login;

import android.content.res.Resources;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept apart from the target's field so the listener can still be removed after that field is
   * nulled.
   */
  private View viewBtnLoginFacebook;

  private View viewBtnLogin;

  private View viewTvRegister;

  /**
   * target is final so the anonymous listeners below can call back into it.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.bgLogin = Utils.findRequiredViewAsType(source, R.id.bgLogin, "field 'bgLogin'", ImageView.class);
    target.ivWhite = Utils.findRequiredViewAsType(source, R.id.ivWhite, "field 'ivWhite'", ImageView.class);
    target.ivBlue = Utils.findRequiredViewAsType(source, R.id.ivBlue, "field 'ivBlue'", ImageView.class);
    // Lookup and cast are split because the same view serves as a typed field and as the host of a
    // click listener.
    view = Utils.findRequiredView(source, R.id.btnLoginFacebook, "field 'btnLoginFacebook' and method 'onBtnLoginFacebookClicked'");
    target.btnLoginFacebook = Utils.castView(view, R.id.btnLoginFacebook, "field 'btnLoginFacebook'", Button.class);
    viewBtnLoginFacebook = view;
    // DebouncingOnClickListener swallows rapid repeat taps, so one gesture does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginFacebookClicked();
      }
    });
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", TextInputEditText.class);
    target.layoutUsername = Utils.findRequiredViewAsType(source, R.id.layoutUsername, "field 'layoutUsername'", TextInputLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onBtnLoginClicked'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'onTvRegisterClicked'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvRegisterClicked();
      }
    });
    // The string is read through the source view's context, not directly from the activity.
    Resources res = source.getContext().getResources();
    target.errorEmptyField = res.getString(R.string.error_empty_field);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLogin = null;
    target.ivWhite = null;
    target.ivBlue = null;
    target.btnLoginFacebook = null;
    target.etUsername = null;
    target.layoutUsername = null;
    target.etPassword = null;
    target.layoutPassword = null;
    target.btnLogin = null;
    target.tvRegister = null;

    // Listeners are detached through the stored views, because the target's fields were already
    // cleared above.
    viewBtnLoginFacebook.setOnClickListener(null);
    viewBtnLoginFacebook = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
  }
}
