/*
 * Lists the Shipment entries of a delivery note in a RecyclerView, with one row per element of
 * data. onBindViewHolder copies the shipment's title, count, product, the two note fields and an
 * optional damage description into the views that CustomViewHolder looked up once. It then calls
 * bind, which passes taps to listener with the Shipment. When longClickListener was given, bind
 * also reports long presses with the position and the shipment id.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.math.RoundingMode
import java.text.DecimalFormat

import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.Shipment

class DeliveryNoteShipmentsAdapter(
        var data: ArrayList<Shipment>,
        var activity: Activity,
        private val listener: (Shipment) -> Unit,
        private val longClickListener: AdapterView.OnItemLongClickListener?
) : RecyclerView.Adapter<DeliveryNoteShipmentsAdapter.CustomViewHolder>() {

    private val df = DecimalFormat("0.00").apply { roundingMode = RoundingMode.CEILING }

    interface OnItemClickListener {
        fun onItemClick(item: Article)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): CustomViewHolder {
        // The row is inflated from the delivery-note layout with attachToRoot false, so the
        // RecyclerView attaches it and supplies its layout parameters.
        val inflatedView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_delivery_note, parent, false)
        return CustomViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        holder.title.text = data[position].title
        // The count and the product are shown as their decimal strings, for example a count of 12
        // appears as "12".
        holder.shipmentCount.text = data[position].count.toString()
        holder.productId.text = data[position].product.toString()
        holder.shipmentCountEmValue.text = data[position].note1
        // Both branches set the visibility, so a recycled row that showed damage hides the block
        // for a shipment without any. Null, empty and whitespace-only descriptions all count as
        // absent, so " " gives GONE.
        holder.shipmentListDescValueC1Lay.visibility =
                if (!data[position].damageDesc.isNullOrBlank()) {
                    // The description text is written only in the visible branch, so a hidden
                    // block may still hold text from an earlier row.
                    holder.shipmentDescription.text = data[position].damageDesc
                    View.VISIBLE
                } else {
                    View.GONE
                }
        holder.shipmentPackaging.text = data[position].note2


        holder.bind(data[position], listener, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.shipmentTitle)
        var shipmentCount: TextView = view.findViewById(R.id.shipmentCount)
        var productId: TextView = view.findViewById(R.id.productId)
        var shipmentCountEmValue: TextView = view.findViewById(R.id.shipmentCountEmValue)
        var shipmentDescription: TextView = view.findViewById(R.id.shipmentDescription)
        var shipmentListDescValueC1Lay: LinearLayout = view.findViewById(R.id.shipmentListDescValueC1Lay)
        var shipmentPackaging: TextView = view.findViewById(R.id.shipmentPackaging)

        fun bind(item: Shipment, listener: (Shipment) -> Unit, position: Int) {
            itemView.setOnClickListener { listener(item) }
            if (longClickListener != null) {
                // The long click is reported but never consumed
                itemView.setOnLongClickListener { v ->
                    longClickListener.onItemLongClick(null, v, position, item.id)
                    false
                }
            }
        }
    }
}
