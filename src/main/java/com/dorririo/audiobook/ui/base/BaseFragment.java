/*
 * Base fragment whose only added behavior is a hook run after the host activity is created.
 */
package com.dorririo.audiobook.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,
                container,
                savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityCreatedWithState(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hook runs only when saved state exists, that is when the fragment is being restored
        // rather than created fresh; subclasses override the empty method.
        if (null != savedInstanceState) {
            onActivityCreatedWithState(savedInstanceState);
        }
    }
}
