/*
 * Builds MaterialShapeDrawables whose corners all share one radius, given in dp and converted to
 * pixels. Each is coloured from a colour resource through the application context, either as a
 * fill or as an outline.
 */
package com.torsaria.cmyx.xavier.utils

import android.content.res.ColorStateList
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.torsaria.cmyx.CmyxApplication
import com.torsaria.cmyx.utils.ResourcesUtil
import com.torsaria.cmyx.xavier.utils.extend.dp

/**
 * Rounded backgrounds in one of the app's colours.
 */
object MaterialShapeDrawableUtils {

    /**
     * A filled rounded rectangle. The colour is resolved once here through the application
     * context, so the drawable keeps that single colour in every state.
     */
    fun getShapeDrawable(radiusDp: Float, colorRes: Int): MaterialShapeDrawable {
        val drawable = MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(radiusDp.dp()).build())
        drawable.fillColor = ColorStateList.valueOf(ResourcesUtil.getColor(CmyxApplication.getAppContext(), colorRes))
        return drawable
    }

    /** A rounded outline (1dp) in the colour, with no fill. */
    fun strokeShapeDrawable(radiusDp: Float, colorRes: Int): MaterialShapeDrawable {
        val drawable = MaterialShapeDrawable(ShapeAppearanceModel.builder().setAllCornerSizes(radiusDp.dp()).build())
        // The fill is transparent, so only the stroke set below shows.
        drawable.fillColor = ColorStateList.valueOf(android.graphics.Color.TRANSPARENT)
        // The stroke is 1dp converted to pixels.
        drawable.setStroke(1f.dp(), ResourcesUtil.getColor(CmyxApplication.getAppContext(), colorRes))
        return drawable
    }
}
