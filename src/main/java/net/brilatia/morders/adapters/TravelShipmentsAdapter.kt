/*
 * Lists travel shipments in a RecyclerView. Each row shows the title, the price, the note1 field
 * as the bill number, and an icon chosen from the shipment's terminal value. Binding fills these
 * views, then the holder attaches the tap handler and the optional long-press handler. There are
 * no drag callbacks, and nothing here writes to the database.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import java.math.RoundingMode
import java.text.DecimalFormat
import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.Shipment

class TravelShipmentsAdapter(var data: ArrayList<Shipment>, var activity: Activity, private val listener: (Shipment) -> Unit, private val longClickListener: AdapterView.OnItemLongClickListener?) : RecyclerView.Adapter<TravelShipmentsAdapter.CustomViewHolder>() {

    private var df = DecimalFormat("0.00")

    init {
        df.roundingMode = RoundingMode.CEILING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_travel_shipment, parent, false)

        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.title.text = data[position].title
        // String.format without a locale uses the device's default locale, so the decimal
        // separator follows that setting. A price of 3.5 shows as "3.50 €" where the separator is
        // a dot.
        holder.value.text = String.format("%.2f €", data[position].price)
        holder.billNumber.text = data[position].note1
        // Only the exact strings FUEL and ROAD get their own icons; every other terminal value
        // gets the euro icon.
        when (data[position].terminal) {
            "FUEL" -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_gas_station))
            "ROAD" -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_road))
            else -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_euro))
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
        var title: TextView = view.findViewById(R.id.title)
        var value: TextView = view.findViewById(R.id.value)
        var billNumber: TextView = view.findViewById(R.id.billNumber)
        var shipTypeImg: ImageView = view.findViewById(R.id.shipTypeImg)

        /**
         * Each rebind replaces both listeners, so they always act on the shipment currently shown
         * in this row.
         */
        fun bind(item: Shipment, listener: (Shipment) -> Unit, position: Int) {
            itemView.setOnClickListener{
                listener(item)
            }
            if(longClickListener != null){
                itemView.setOnLongClickListener{
                    // Passes a null parent, the position captured at bind time, and the shipment
                    // id as the row id.
                    longClickListener.onItemLongClick(null, it, position, item.id)
                    // Returning false leaves the long press unconsumed, so the tap listener can
                    // still fire when the finger lifts.
                    return@setOnLongClickListener false
                }
            }
        }
    }
}
