/*
 * Shows a tabbed pager built from the sub-category list passed in the intent. Each parcelable
 * SubClassResult becomes one ParyClassFragment, created from the pid extra and that entry's id,
 * plus one tab title taken from its name. The two lists stay in the same order, so tab i shows
 * fragment i. The toolbar title comes from the "title" extra, and the return view finishes the
 * screen.
 */
package com.torsaria.cmyx.first;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.pager.MainPagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.first.home.ParyClassFragment;
import com.torsaria.cmyx.result.SubClassResult;

import java.util.ArrayList;

/**
 * All sub-categories of a top category ("more" in its grid): one tab of goods each.
 */
public class WonmenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wonmen);
        initStatusbar();
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.returnPager).setOnClickListener(v -> finish());
        // pid is 0 when the caller put no "pid" extra; it is handed unchanged to every tab's
        // fragment.
        int pid = getIntent().getIntExtra("pid", 0);
        ArrayList<SubClassResult> subClasses = getIntent().getParcelableArrayListExtra("WonmenActivity_subClass");
        ArrayList<Fragment> pagers = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Both lists are filled in one loop so that titles.get(i) labels pagers.get(i). For
        // example, three sub-classes give three fragments and three tabs in the received order.
        for (SubClassResult subClass : subClasses) {
            pagers.add(ParyClassFragment.newInstance(pid, subClass.getId()));
            titles.add(subClass.getName());
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The titles are handed to the adapter together with the fragments. The TabLayout linked
        // on the next line builds its tabs from this adapter.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), pagers, titles));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
