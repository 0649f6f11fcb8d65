// What the Kotlin Android Extensions plugin generated for the layout activity_live_order:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_live_order

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R

val Activity.toolbar: RelativeLayout get() = findViewById<RelativeLayout>(R.id.toolbar)!!
val Activity.tooBarBG: View get() = findViewById<View>(R.id.tooBarBG)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)!!
val Activity.viewPager: ViewPager2 get() = findViewById<ViewPager2>(R.id.viewPager)!!
