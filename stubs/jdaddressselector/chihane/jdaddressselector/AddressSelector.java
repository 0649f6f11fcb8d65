// Stand-in for jdaddressselector's AddressSelector (not served by the registry): picks a province,
// then a city, then a county from the app's own region list (assets/city_code.json, the list the
// address screen reads: [{name, city: [{name, area: [{name} or name]}]}]), one level at a time, with
// a tab per level to go back; choosing the county reports the address (there is no street level).
package chihane.jdaddressselector;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;

public class AddressSelector {
    private final Context context;
    private final LinearLayout view;
    private final TextView[] tabs = new TextView[3];
    private final ListView list;
    private final JSONArray provinces;
    private final JSONObject[] chosen = new JSONObject[3];
    private OnAddressSelectedListener listener;
    private int level;

    /**
     * Regions are read once from the app's city_code.json asset here; the library gets them from
     * its AddressProvider, which callers can replace through setAddressProvider, a method this
     * stub lacks.
     */
    public AddressSelector(Context context) {
        this.context = context;
        provinces = readRegions(context);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabRow = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = new TextView(context);
            tabs[i].setPadding(padding, padding, padding, padding);
            final int tabLevel = i;
            tabs[i].setOnClickListener(v -> showLevel(tabLevel));
            tabRow.addView(tabs[i]);
        }
        list = new ListView(context);
        list.setOnItemClickListener((parent, item, position, id) -> choose(position));
        view.addView(tabRow);
        view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        showLevel(0);
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void choose(int position) {
        chosen[level] = items(level).optJSONObject(position);
        if (chosen[level] == null) {
            chosen[level] = new JSONObject();
            try {
                chosen[level].put("name", items(level).optString(position));
            } catch (JSONException ignored) {
            }
        }
        for (int i = level + 1; i < chosen.length; i++) {
            chosen[i] = null;
        }
        if (level < 2 && items(level + 1).length() > 0) {
            showLevel(level + 1);
        } else {
            showLevel(level);
            if (listener != null) {
                Province province = new Province();
                province.id = chosen[0].optInt("id");
                province.name = chosen[0].optString("name");
                City city = null;
                if (chosen[1] != null) {
                    city = new City();
                    city.id = chosen[1].optInt("id");
                    city.name = chosen[1].optString("name");
                }
                County county = null;
                if (chosen[2] != null) {
                    county = new County();
                    county.id = chosen[2].optInt("id");
                    county.name = chosen[2].optString("name");
                }
                // The street argument is always null here because this stub stops at the county;
                // the library goes on to a fourth, street level before reporting.
                listener.onAddressSelected(province, city, county, null);
            }
        }
    }

    private void showLevel(int level) {
        if (level > 0 && chosen[level - 1] == null) {
            return;
        }
        this.level = level;
        for (int i = 0; i < tabs.length; i++) {
            boolean reached = i == 0 || chosen[i - 1] != null;
            tabs[i].setVisibility(reached ? View.VISIBLE : View.GONE);
            tabs[i].setText(chosen[i] != null ? chosen[i].optString("name") : "请选择");
            tabs[i].setSelected(i == level);
        }
        JSONArray items = items(level);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            names.add(item != null ? item.optString("name") : items.optString(i));
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    /** The places to choose from at a level, under what was chosen above it. */
    private JSONArray items(int level) {
        if (level == 0) {
            return provinces;
        }
        JSONObject above = chosen[level - 1];
        JSONArray items = above == null ? null : above.optJSONArray(level == 1 ? "city" : "area");
        return items != null ? items : new JSONArray();
    }

    private static JSONArray readRegions(Context context) {
        try (InputStream in = context.getAssets().open("city_code.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            return new JSONArray();
        }
    }
}
