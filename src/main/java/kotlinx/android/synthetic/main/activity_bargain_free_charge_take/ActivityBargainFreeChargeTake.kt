// What the Kotlin Android Extensions plugin generated for the layout activity_bargain_free_charge_take:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_bargain_free_charge_take

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R

/**
 * Each getter runs findViewById on every access, with no caching. The !! throws
 * NullPointerException when the activity's content has no view with that id, for example before
 * setContentView.
 */
val Activity.bfctToolbar: View get() = findViewById<View>(R.id.bfctToolbar)!!
/**
 * returnPager and other shared ids are also declared in other layouts' packages. Importing two of
 * those packages into one file makes the bare name ambiguous.
 */
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.rule: TextView get() = findViewById<TextView>(R.id.rule)!!
val Activity.residueTimeSection: TextView get() = findViewById<TextView>(R.id.residueTimeSection)!!
val Activity.successfulBargainingText: TextView get() = findViewById<TextView>(R.id.successfulBargainingText)!!
/**
 * differenceMoney is typed as a plain View, so callers must cast it to reach anything beyond
 * View's members.
 */
val Activity.differenceMoney: View get() = findViewById<View>(R.id.differenceMoney)!!
val Activity.shareMarked: TextView get() = findViewById<TextView>(R.id.shareMarked)!!
val Activity.qq: TextView get() = findViewById<TextView>(R.id.qq)!!
val Activity.weChat: TextView get() = findViewById<TextView>(R.id.weChat)!!
val Activity.commodityImage: ImageView get() = findViewById<ImageView>(R.id.commodityImage)!!
val Activity.commodityName: TextView get() = findViewById<TextView>(R.id.commodityName)!!
val Activity.differenceKnife: TextView get() = findViewById<TextView>(R.id.differenceKnife)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
/**
 * This TabLayout comes from the Material library, not the platform.
 */
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)!!
