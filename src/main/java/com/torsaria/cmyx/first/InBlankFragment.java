/*
 * Fragment that only inflates fragment_in_blank. newInstance stores the given string in the
 * arguments under the key param_tag.
 */
package com.torsaria.cmyx.first;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torsaria.cmyx.R;

public class InBlankFragment extends Fragment {

    public InBlankFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_in_blank, container, false);

        return view;
    }


    public static InBlankFragment newInstance(String param1) {
        InBlankFragment fragment = new InBlankFragment();
        Bundle args = new Bundle();
        args.putString("param_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }
}
