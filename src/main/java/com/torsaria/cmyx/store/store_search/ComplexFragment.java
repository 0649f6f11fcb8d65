/*
 * A search results tab fragment with no logic of its own: it inflates fragment_complex, leaving
 * the attach to container to the fragment manager.
 */
package com.torsaria.cmyx.store.store_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.R;

/**
 * 功          能：综合
 */
public class ComplexFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complex, container, false);
    }

}
