/*
 * Supplies Article titles to a list or drop-down widget as one text row each, reusing recycled row
 * views and tagging them with a holder so the label lookup runs once per inflated row.
 */
package net.brilatia.morders.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import net.brilatia.morders.R
import net.brilatia.morders.db.Article

class TrainStationPortsAdapter(val context: Context, var articles: ArrayList<Article>) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Caches the label view for a row; it is stored in the row's tag so a recycled row can skip
     * findViewById.
     */
    private class ItemRowHolder(row: View?) {
        val label: TextView = row!!.findViewById(R.id.txtDropDownLabel)

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ItemRowHolder
        // A null convertView means there is no row to recycle, so a new one is inflated and given
        // its holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ts_port, parent, false)
            holder = ItemRowHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ItemRowHolder
        }

        holder.label.text = articles[position].title

        return convertView!!
    }

    override fun getItem(position: Int): Article {
        return articles[position]
    }

    /**
     * The row id is the article's id converted to Long.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getCount(): Int {
        return articles.size
    }


}
