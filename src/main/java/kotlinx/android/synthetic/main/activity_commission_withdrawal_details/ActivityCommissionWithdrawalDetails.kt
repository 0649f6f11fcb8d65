// What the Kotlin Android Extensions plugin generated for the layout activity_commission_withdrawal_details:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_commission_withdrawal_details

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torsaria.cmyx.R

val Activity.toolbarTitle: TextView get() = findViewById<TextView>(R.id.toolbarTitle)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.navMenu: ImageView get() = findViewById<ImageView>(R.id.navMenu)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
