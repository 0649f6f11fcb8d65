// What the Kotlin Android Extensions plugin generated for the layout fragment_bargaining_record
// (its `view` package): its views by id, looked up in a view. Only the ids used.
package kotlinx.android.synthetic.main.fragment_bargaining_record.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torsaria.cmyx.R

val View.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
