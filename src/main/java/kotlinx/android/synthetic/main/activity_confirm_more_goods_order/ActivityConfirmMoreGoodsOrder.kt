// What the Kotlin Android Extensions plugin generated for the layout activity_confirm_more_goods_order:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_confirm_more_goods_order

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsaria.cmyx.R

/**
 * Every getter looks its view up afresh, so repeated use in a loop or adapter repeats the tree
 * search. The !! turns a missing id into a NullPointerException at the point of access.
 */
val Activity.statusBarView: View get() = findViewById<View>(R.id.statusBarView)!!
val Activity.toolbarTitle: TextView get() = findViewById<TextView>(R.id.toolbarTitle)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.navMenu: ImageView get() = findViewById<ImageView>(R.id.navMenu)!!
val Activity.placeLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.placeLayout)!!
val Activity.addBtnLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.addBtnLayout)!!
val Activity.placeNameAndPhone: TextView get() = findViewById<TextView>(R.id.placeNameAndPhone)!!
val Activity.placeDetailed: TextView get() = findViewById<TextView>(R.id.placeDetailed)!!
/**
 * This is a framework ExpandableListView, filled through an ExpandableListAdapter rather than a
 * RecyclerView adapter like chooseRecycle's.
 */
val Activity.goodsExpandableList: ExpandableListView get() = findViewById<ExpandableListView>(R.id.goodsExpandableList)!!
val Activity.submitOrderBtn: Button get() = findViewById<Button>(R.id.submitOrderBtn)!!
val Activity.chooseRecycle: RecyclerView get() = findViewById<RecyclerView>(R.id.chooseRecycle)!!
/**
 * In an Activity subclass that declares its own member named total, an unqualified total resolves
 * to that member instead of this extension, because Kotlin members win over extensions.
 */
val Activity.total: TextView get() = findViewById<TextView>(R.id.total)!!
