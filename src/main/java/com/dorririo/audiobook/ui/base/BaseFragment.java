package com.dorririo.audiobook.ui.base;

import android.os.Bundle;
import android.support.v4.a.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base that hands restored state to subclasses through onActivityCreatedWithState.
 */
public class BaseFragment extends i {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater,
                container,
                savedInstanceState);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
    }

    /**
     * Subclass hook; it runs only when there is saved state, so a fresh start never reaches it.
     */
    public void onActivityCreatedWithState(Bundle savedInstanceState) {

    }

    @Override
    public void e(Bundle savedInstanceState) {
        super.e(savedInstanceState);
        if (null != savedInstanceState) {
            onActivityCreatedWithState(savedInstanceState);
        }
    }
}
