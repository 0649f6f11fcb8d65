// What the Kotlin Android Extensions plugin generated for the layout activity_lncomes_settlement_details:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_lncomes_settlement_details

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R

val Activity.toolbarLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.toolbarLayout)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.navMenu: ImageView get() = findViewById<ImageView>(R.id.navMenu)!!
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)!!
val Activity.viewPager: ViewPager2 get() = findViewById<ViewPager2>(R.id.viewPager)!!
