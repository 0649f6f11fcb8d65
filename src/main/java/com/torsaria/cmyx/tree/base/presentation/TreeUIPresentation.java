/*
 * Screen contract: the layout resource to inflate plus a post-inflation setup hook.
 */
package com.torsaria.cmyx.tree.base.presentation;

/**<b>description</b>：基类视图 <br>
 */

public interface TreeUIPresentation {
    int layoutRes();
    void init();
}
