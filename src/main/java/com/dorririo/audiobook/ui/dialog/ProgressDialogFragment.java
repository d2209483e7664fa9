/*
 * Shows a non-cancelable dialog that displays a message given as a string resource id. The id is
 * kept in messageResId under the "key_message" key. It comes from the arguments on first creation
 * and from saved state after recreation. onCreate reads the id, onCreateView binds tvMessage, and
 * onViewCreated writes the text. Builder is a fluent front for newInstance.
 */
package com.dorririo.audiobook.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorririo.audiobook.bible.R;

public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance(int resId) {
        Bundle args = new Bundle();
        // For example, newInstance(R.string.loading) stores that id under "key_message", which
        // onCreate reads back through getArguments().
        args.putInt("key_message", resId);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ThemeOverlay_AppCompat_Dialog);
        fragment.setArguments(args);
        return fragment;
    }

    Unbinder unbinder;
    @BindView(R.id.tvMessage)
    TextView tvMessage;

    /**
     * A string resource id, not text; it is 0 when the key is absent.
     */
    private int messageResId;

    /**
     * restoreMessageFromState and readMessageFromArguments do the same read; a missing key reads
     * as 0.
     */
    private void restoreMessageFromState(Bundle bundle) {
        messageResId = bundle.getInt("key_message");
    }

    private void readMessageFromArguments(Bundle bundle) {
        messageResId = bundle.getInt("key_message");
    }

    private void setMessageText() {
        // setText(int) resolves the id as a string resource and needs tvMessage bound, so it runs
        // only after onCreateView.
        tvMessage.setText(messageResId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The dialog cannot be closed by the user, so the code that showed it must dismiss it.
        setCancelable(false);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First creation reads the arguments, recreation the saved state
        if (savedInstanceState == null) {
            readMessageFromArguments(getArguments());
        } else {
            restoreMessageFromState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // By this point onCreate has set messageResId and onCreateView has bound tvMessage.
        setMessageText();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // restoreMessageFromState reads this back when savedInstanceState is non-null.
        outState.putInt("key_message", messageResId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    /**
     * Fluent wrapper around newInstance; build passes the last id set, or 0 if setMessageResId was
     * never called.
     */
    public static class Builder {
        private int messageResId;

        public Builder setMessageResId(int resId) {
            this.messageResId = resId;
            return this;
        }

        public ProgressDialogFragment build() {
            return ProgressDialogFragment.newInstance(messageResId);
        }
    }
}
