/*
 * Wires SettingsActivity's view fields and click handlers to views under a root view, and releases
 * them again. The constructor looks up the three plain text views. For support, help, logout and
 * cancel, it finds the view, stores it on the target and attaches a debouncing listener that calls
 * the matching activity method. unbind nulls every bound field, removes the four listeners, and
 * throws if it is called a second time.
 */
package com.dorririo.audiobook.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Views that carry listeners are kept separately so unbind can detach their click listeners.
     */
    private View viewTvLogout;
    private View viewTvSupport;
    private View viewTvHelp;
    private View viewBtnCancel;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // tvTitle, tvVersionTitle and tvVersion take no clicks, so they are only looked up and
        // cast.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvVersionTitle = Utils.findRequiredViewAsType(source, R.id.tvVersionTitle, "field 'tvVersionTitle'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // Each clickable view is fetched once into view and used for both the field and the
        // listener, so the field and the listener always refer to the same view.
        view = Utils.findRequiredView(source, R.id.tvSupport, "field 'tvSupport' and method 'onTvSupportClicked'");
        target.tvSupport = Utils.castView(view, R.id.tvSupport, "field 'tvSupport'", TextView.class);
        viewTvSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvSupportClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHelp, "field 'tvHelp' and method 'onTvHelpClicked'");
        target.tvHelp = Utils.castView(view, R.id.tvHelp, "field 'tvHelp'", TextView.class);
        viewTvHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvHelpClicked();
            }
        });
        // A click here reaches onTvLogoutClicked, which signs the user out and finishes the
        // activity.
        view = Utils.findRequiredView(source, R.id.tvLogout, "field 'tvLogout' and method 'onTvLogoutClicked'");
        target.tvLogout = Utils.castView(view, R.id.tvLogout, "field 'tvLogout'", TextView.class);
        viewTvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvLogoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onBtnCancelClicked'");
        target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // target is nulled right after this check, so any later call throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvVersionTitle = null;
        target.tvVersion = null;
        target.tvSupport = null;
        target.tvHelp = null;
        target.tvLogout = null;
        target.btnCancel = null;

        // Listeners are removed from the saved views, not from the target's fields, which were
        // nulled just above.
        viewTvSupport.setOnClickListener(null);
        viewTvSupport = null;
        viewTvHelp.setOnClickListener(null);
        viewTvHelp = null;
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
    }
}
