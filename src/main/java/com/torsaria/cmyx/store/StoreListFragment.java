/*
 * A store fragment with no logic of its own: it inflates fragment_store_list without attaching it
 * to container, leaving that to the fragment manager.
 */
package com.torsaria.cmyx.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.R;

/**
 * 功          能：店铺
 */
public class StoreListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_store_list, container, false);
    }
}
