/*
 * Connects RegisterActivity's annotated fields and click handlers to views found under a root
 * view, and later detaches them. The constructor looks up each required view by id, casts it and
 * stores it on the target. It routes clicks on the back and register buttons to the activity's
 * handlers through debouncing listeners, and it reads the empty-field message from the root view's
 * resources. unbind clears the view fields and listeners and may succeed only once.
 */
package com.dorririo.audiobook.ui.register;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.view.CustomTextInputLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private RegisterActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields have been cleared.
     */
    private View viewBtnBack;
    private View viewBtnRegister;

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, with a message naming the quoted field, when the layout
        // lacks the id, so a layout mismatch fails at bind time rather than later.
        target.bgRegister = Utils.findRequiredViewAsType(source, R.id.bgRegister, "field 'bgRegister'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBtnBackClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        viewBtnBack = view;
        // The debouncing listener filters rapid repeat taps, so a double tap does not call
        // onBtnBackClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBackClicked();
            }
        });
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", TextInputEditText.class);
        target.layoutUsername = Utils.findRequiredViewAsType(source, R.id.layoutUsername, "field 'layoutUsername'", CustomTextInputLayout.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
        target.layoutPassword = Utils.findRequiredViewAsType(source, R.id.layoutPassword, "field 'layoutPassword'", CustomTextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onBtnRegisterClicked'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
        viewBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRegisterClicked();
            }
        });
        // The string is read once here, and unbind does not reset it, unlike the view fields.
        target.errorEmptyField = source.getContext().getResources().getString(R.string.error_empty_field);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Clearing target first makes a second call fail here instead of reaching the listener
        // views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgRegister = null;
        target.btnBack = null;
        target.etUsername = null;
        target.layoutUsername = null;
        target.etPassword = null;
        target.layoutPassword = null;
        target.btnRegister = null;

        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
    }
}
