// What the Kotlin Android Extensions plugin generated for the layout fragment_commission_fans_order:
// its views by id, looked up in the fragment's view. Only the ids used.
package kotlinx.android.synthetic.main.fragment_commission_fans_order

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torsaria.cmyx.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
