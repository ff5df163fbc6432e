/*
 * Shows a list of Article records in a RecyclerView, with one row per entry of data, and each row
 * displays only the article title using the document-type row layout. onCreateViewHolder inflates
 * a row and onBindViewHolder fills its label from the Article at that position. onBindViewHolder
 * then calls bind, which routes taps to listener with the Article and, when longClickListener was
 * given, routes long presses there with the row position and the article id.
 */
package net.brilatia.morders.adapters

import android.app.Activity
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

class ArticlesAdapter(
        var data: ArrayList<Article>,
        var activity: Activity,
        private val listener: (Article) -> Unit,
        private val longClickListener: AdapterView.OnItemLongClickListener?
) : RecyclerView.Adapter<ArticlesAdapter.CustomViewHolder>() {

    private val df = DecimalFormat("0.00").apply { roundingMode = RoundingMode.CEILING }

    interface OnItemClickListener {
        fun onItemClick(item: Article)
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): CustomViewHolder {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout
        // parameters and leaves attaching it to the RecyclerView.
        val inflatedView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_document_type, parent, false)
        return CustomViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        holder.documentTypeLbl.text = data[position].title
        // Handlers are set again on every bind because a recycled holder may have shown a
        // different article before.
        holder.bind(data[position], listener, position)

    }

    override fun getItemCount(): Int {
        // The count reads data directly, so rows change only after the caller replaces or edits
        // data and notifies the adapter.
        return data.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var documentTypeLbl: TextView = view.findViewById(R.id.documentTypeLbl)

        fun bind(item: Article, listener: (Article) -> Unit, position: Int) {
            itemView.setOnClickListener { listener(item) }
            if (longClickListener != null) {
                // The long click is reported but never consumed
                itemView.setOnLongClickListener { v ->
                    longClickListener.onItemLongClick(null, v, position, item.id.toLong())
                    false
                }
            }
        }
    }
}
