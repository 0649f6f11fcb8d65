/*
 * Extends the screen contract with a callback that receives a created View.
 */
package com.torsaria.cmyx.tree.base.presentation;

import android.view.View;

/**<b>description</b>：基类视图 <br>
 */

public interface TreeUIViewGroupCreatePresentation extends TreeUIPresentation{
    void viewGroupCreate(View view);
}
