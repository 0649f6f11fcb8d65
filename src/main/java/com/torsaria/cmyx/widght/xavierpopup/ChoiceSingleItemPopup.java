/*
 * Inflates popup_choice_list at the bottom with its header hidden and lists a copy of the given
 * texts. The choice is held as a string: a row tap stores that row's text and rebinds all rows,
 * and each row is marked when its text equals choiceText. Duplicate texts are therefore marked
 * together. A choice absent from the list marks no row, though getChoiceText still returns it.
 */
package com.torsaria.cmyx.widght.xavierpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * A bottom list to pick one text from: a title, the texts (the chosen one marked) and a submit
 * button whose click the caller sets. "none" means nothing is chosen.
 */
public class ChoiceSingleItemPopup extends BasePopupWindow {

    private final TextView title;
    private final TextView submit;
    private final ItemAdapter adapter;
    private String choiceText = "none";

    public ChoiceSingleItemPopup(Context context, List<String> data) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        title = findViewById(R.id.popupTitle);
        submit = findViewById(R.id.popupSubmit);
        findViewById(R.id.popupHeader).setVisibility(View.GONE);
        RecyclerView recycler = findViewById(R.id.popupRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // A copy, so later changes to the caller's list don't reach the rows; only updateData
        // replaces them.
        adapter = new ItemAdapter(new ArrayList<>(data));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            choiceText = adapter.getItem(position);
            // Rebinding every row clears the old mark as the new one appears.
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_choice_list);
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setChoiceText(String text) {
        choiceText = text;
        // Any text is accepted, including one not in the list.
        adapter.notifyDataSetChanged();
    }

    public String getChoiceText() {
        return choiceText;
    }

    public TextView getSubmit() {
        return submit;
    }

    /** New texts to pick from; the choice stays as it is. */
    public void updateData(List<String> data) {
        adapter.setNewInstance(new ArrayList<>(data));
    }

    /**
     * Inner, not static, so convert reads the popup's current choiceText.
     */
    private class ItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ItemAdapter(List<String> data) {
            super(R.layout.item_choice_text, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.choiceItemText, item)
                    .setTextColor(R.id.choiceItemText, item.equals(choiceText) ? Color.parseColor("#FFD0A147") : Color.parseColor("#FF333333"));
        }
    }
}
