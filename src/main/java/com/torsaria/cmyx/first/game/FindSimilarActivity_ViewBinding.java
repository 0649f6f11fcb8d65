/*
 * Butter Knife-style binding for FindSimilarActivity: the constructor looks up seven views under a
 * root view, casts each to its field type and assigns it to the activity, after the parent binding
 * has done its own lookups. unbind reverses this by clearing the target and nulling every field
 * before handing over to the parent's unbind.
 */
package com.torsaria.cmyx.first.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.tree.TreeBaseDecorContentActivity_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FindSimilarActivity_ViewBinding extends TreeBaseDecorContentActivity_ViewBinding {
    private FindSimilarActivity target;

    /**
     * Without an explicit root, the activity window's decor view is searched, so the content
     * layout must already be set.
     */
    public FindSimilarActivity_ViewBinding(FindSimilarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FindSimilarActivity_ViewBinding(FindSimilarActivity target, View source) {
        super(target, source);

        this.target = target;

        // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has
        // another type; the quoted field name is only used in that error message.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_guess_you_like_it, "field 'linearLayout'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayout_guess_you_like_it, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageBlank, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'textView'", TextView.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'loginBtn'", TextView.class);
        target.blankSrl = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'blankSrl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FindSimilarActivity target = this.target;
        // Clearing target first makes a second unbind fail fast rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.linearLayout = null;
        target.refreshLayout = null;
        target.imageView = null;
        target.textView = null;
        target.loginBtn = null;
        target.blankSrl = null;

        // Parent bindings are released only after this class's own fields are cleared.
        super.unbind();
    }
}
