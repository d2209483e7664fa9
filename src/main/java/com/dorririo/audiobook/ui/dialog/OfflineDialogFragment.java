/*
 * Shows a non-cancelable dialog whose only way out is its OK button, which dismisses it.
 * newInstance sets a title-less dialog style and an empty argument bundle. onCreateView inflates
 * and binds the layout, and onDestroyView releases that binding. The unbinder therefore lives for
 * exactly one view lifetime.
 */
package com.dorririo.audiobook.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorririo.audiobook.bible.R;

public class OfflineDialogFragment extends DialogFragment {
    public static OfflineDialogFragment newInstance() {
        Bundle args = new Bundle();

        OfflineDialogFragment fragment = new OfflineDialogFragment();
        // The style must be set before the dialog is created, so it is applied here on the fresh
        // instance.
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog);
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;
    @BindView(R.id.btnOk)
    Button btnOk;

    @OnClick(R.id.btnOk)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_offline, container, false);

        // onDestroyView() calls unbind on this value, so it throws NullPointerException if this line never
        // ran.
        unbinder = ButterKnife.bind(this, view);

        // Back presses and outside touches do not close the dialog, so onViewClicked is the only
        // exit.
        setCancelable(false);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The view can be destroyed while the fragment survives, so view references are released
        // here rather than in onDestroy.
        unbinder.unbind();
    }
}
