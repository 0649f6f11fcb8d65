// What the Kotlin Android Extensions plugin generated for the layout activity_approve_commission_guest:
// its views by id, looked up in the activity. Only the ids used.
package kotlinx.android.synthetic.main.activity_approve_commission_guest

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R

val Activity.toolbarTitle: TextView get() = findViewById<TextView>(R.id.toolbarTitle)!!
val Activity.returnPager: ImageView get() = findViewById<ImageView>(R.id.returnPager)!!
val Activity.navMenu: ImageView get() = findViewById<ImageView>(R.id.navMenu)!!
val Activity.editText: EditText get() = findViewById<EditText>(R.id.editText)!!
val Activity.submit: Button get() = findViewById<Button>(R.id.submit)!!
