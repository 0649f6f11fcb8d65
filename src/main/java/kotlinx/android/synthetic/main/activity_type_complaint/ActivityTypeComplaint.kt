// What the Kotlin Android Extensions plugin generated for the layout activity_type_complaint:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_type_complaint

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torsaria.cmyx.R

val Activity.statusBarView: View get() = findViewById<View>(R.id.statusBarView)!!
val Activity.toolbarTitle: TextView get() = findViewById<TextView>(R.id.toolbarTitle)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.navMenu: ImageView get() = findViewById<ImageView>(R.id.navMenu)!!
val Activity.hint: TextView get() = findViewById<TextView>(R.id.hint)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
