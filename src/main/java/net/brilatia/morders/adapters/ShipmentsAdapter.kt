/*
 * Shows shipments as reorderable RecyclerView rows. Binding reshapes each title and note, and the
 * holder attaches the tap handler and the optional long-press handler. The drag callbacks share
 * the data list with binding: onRowSelected tints the picked-up row, and onRowMoved shifts the
 * item in the list while the row moves. onRowClear resets the tint, renumbers every shipment and
 * saves the new order through DBHelper, so only the in-memory list holds the new order until the
 * drag ends.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.math.RoundingMode
import java.text.DecimalFormat
import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment

class ShipmentsAdapter(var data: ArrayList<Shipment>, var activity: Activity, private val listener: (Shipment) -> Unit, private val longClickListener: AdapterView.OnItemLongClickListener?) : RecyclerView.Adapter<ShipmentsAdapter.CustomViewHolder>(), ItemMoveCallback.ItemTouchHelperContract {

    private var df = DecimalFormat("0.00")

    init {
        df.roundingMode = RoundingMode.CEILING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shipment, parent, false)

        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        var title = data[position].title
        Log.d("TAG", "onBindViewHolder: $title")

        // A title whose trimmed length is 12 is split into groups. The inserts go from the highest
        // index down, so each lower index still points into the unchanged front of the string. For
        // example, ABCDEFGHIJKL becomes "AB  CD  EFGH  IJK-L".
        if (title.trim().length == 12) {
            title = addCharAtIndex(title, "-", 11)
            title = addCharAtIndex(title, "  ", 8)
            title = addCharAtIndex(title, "  ", 4)
            title = addCharAtIndex(title, "  ", 2)
        }

        holder.title.text = title

        // The length test uses the trimmed note, but the cut keeps the first 25 characters of the
        // untrimmed note.
        if(data[position].note.trim().length > 25) {
            holder.shipmentNote.text = data[position].note.substring(0, 25)
        }else{
            holder.shipmentNote.text = data[position].note
        }

        holder.bind(data[position], listener, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    interface OnItemClickListener {
        fun onItemClick(item: Article)
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.shipmentTitle)
        var shipmentNote: TextView = view.findViewById(R.id.shipmentNote)

        fun bind(item: Shipment, listener: (Shipment) -> Unit, position: Int) {
            itemView.setOnClickListener{
                listener(item)
            }
            if(longClickListener != null) {
                itemView.setOnLongClickListener {
                    // The parent argument is null and the id is the shipment id. The position is
                    // the row's current one, as a drag moves rows without binding them again. The
                    // listener's answer is handed on, so a handled long press is not also a click.
                    longClickListener.onItemLongClick(null, it, adapterPosition, item.id)
                }
            }
        }
    }

    /**
     * Inserts ch before the character at index. Any failure, such as an index beyond the string's
     * length, is logged and yields an empty string instead of an exception.
     */
    private fun addCharAtIndex(str: String, ch: String, index: Int): String {
        return try {
            val sb = StringBuilder(str)
            sb.insert(index, ch)
            sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Removing first and then inserting leaves the item exactly at toPosition, so moving 0 to 2 in
     * [A, B, C] gives [B, C, A]. notifyItemMoved animates the change without binding the rows
     * again.
     */
    override fun onRowMoved(fromPosition: Int, toPosition: Int) {
        val shipment = data[fromPosition]
        data.removeAt(fromPosition)
        data.add(toPosition, shipment)
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Marks the row being dragged; onRowClear sets it back to white.
     */
    override fun onRowSelected(myViewHolder: CustomViewHolder?) {
        myViewHolder!!.itemView.setBackgroundColor(activity.resources.getColor(R.color.fab_ripple))
    }

    /**
     * When the drag ends, each shipment's sequence is set to its list index, from 0 to size minus
     * one. The whole list is then saved in one call, so the stored order changes only on release
     * and not on every move.
     */
    override fun onRowClear(myViewHolder: CustomViewHolder?) {
        myViewHolder!!.itemView.setBackgroundColor(Color.WHITE)
        for(i in 0 until data.size){
            data[i].sequence = i
        }

        DBHelper.getInstance(activity).updateShipmentsSequence(data)
    }
}
