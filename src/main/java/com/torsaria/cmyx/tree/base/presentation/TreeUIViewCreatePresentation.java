/*
 * Adds viewCreate, which the activities here call to attach their presenter.
 */
package com.torsaria.cmyx.tree.base.presentation;

/**<b>description</b>：创建视图时调用 <br>
 */

public interface TreeUIViewCreatePresentation extends TreeUIPresentation{
    void viewCreate();
}
