/*
 * Sets a view's top margin by rewriting its existing margin layout params; both methods do exactly
 * the same thing.
 */
package com.torsaria.cmyx.utils.helper;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHelper {
  public static void setTopMargin(View view, int topMargin) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // Left, right and bottom margins are reset to 0 rather than kept; the cast throws
    // ClassCastException if the params carry no margins.
    layoutParams.setMargins(0, topMargin, 0, 0);
    view.setLayoutParams(layoutParams);
  }

  public static void setGroupTopMargin(View view, int topMargin) {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    layoutParams.setMargins(0, topMargin, 0, 0);
    view.setLayoutParams(layoutParams);
  }
}
