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
import java.util.ArrayList

import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.Shipment

class InOutShipmentsAdapter(
        var data: ArrayList<Shipment>,
        var activity: Activity,
        private val listener: (Shipment) -> Unit,
        private val longClickListener: AdapterView.OnItemLongClickListener?
) : RecyclerView.Adapter<InOutShipmentsAdapter.CustomViewHolder>() {

    private var df: DecimalFormat
    init {
        df = DecimalFormat("0.00")
        // CEILING rounds up at the second decimal, so 1.231 formats as "1.24" and -1.239 as
        // "-1.23".
        df.roundingMode = RoundingMode.CEILING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        //inflate the layout file
        // The travel shipment row holds the views this holder looks up; item_inout_shipment holds
        // a title only.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_travel_shipment, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val shipment = data[position]
        holder.title.text = shipment.title
        holder.value.text = String.format("%.2f €", shipment.price)
        holder.billNumber.text = shipment.note1
        when (shipment.terminal) {
            "FUEL" -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_gas_station))
            "ROAD" -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_road))
            else -> holder.shipTypeImg.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_euro))
        }
        holder.bind(data[position], listener, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = view.findViewById(R.id.title)
        var value: TextView = view.findViewById(R.id.value)
        var billNumber: TextView = view.findViewById(R.id.billNumber)
        var shipTypeImg: ImageView = view.findViewById(R.id.shipTypeImg)

        fun bind(item: Shipment, listener: (Shipment) -> Unit, position: Int) {
            // The click listener is replaced on every bind, so a recycled view reports the item it
            // now shows.
            itemView.setOnClickListener { listener(item) }

            // longClickListener is fixed at construction, so either every row gets a long-click
            // handler or none does.
            if(longClickListener != null) {
                itemView.setOnLongClickListener(View.OnLongClickListener {
                    // The position is the one captured at bind time. The item id passed on is the
                    // Shipment id, and the parent is null. The listener's answer is handed on, so a
                    // handled long press is not also a click on release.
                    longClickListener.onItemLongClick(null, it, position, item.id)
                })
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Article)
    }

}
