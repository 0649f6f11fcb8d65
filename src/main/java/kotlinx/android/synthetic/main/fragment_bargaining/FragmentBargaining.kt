// What the Kotlin Android Extensions plugin generated for the layout fragment_bargaining:
// its views by id, looked up in the fragment's view. Only the ids used.
package kotlinx.android.synthetic.main.fragment_bargaining

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.torsaria.cmyx.R

val Fragment.recyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
