/*
 * Supplies a spinner with one row per Article, showing its title in white on a transparent
 * background. getView reuses a recycled row when it is given one, and keeps an ItemRowHolder in
 * the row's tag so the label lookup runs only when a row is first inflated. getItem, getItemId and
 * getCount all read the same articles list by position, so replacing articles changes what each of
 * them returns.
 */
package net.brilatia.morders.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import java.util.ArrayList

import net.brilatia.morders.R
import net.brilatia.morders.db.Article

class DocumentTypeSpinnerAdapter(val context: Context, var articles: ArrayList<Article>) :
        BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        lateinit var rowItem: View
        val holder: ItemRowHolder

        // A fresh row gets its holder stored in the tag, and the recycled branch relies on that
        // tag to skip the lookup.
        if (convertView == null) {
            rowItem = mInflater.inflate(R.layout.item_document_type_spinner, parent, false)
            holder = ItemRowHolder(rowItem)
            rowItem.tag = holder
        } else {
            rowItem = convertView
            holder = convertView.tag as ItemRowHolder
        }

        holder.label.text = articles[position].title
        holder.label.setTextColor(context.resources.getColor(R.color.white))
        holder.label.setBackgroundColor(context.resources.getColor(android.R.color.transparent))

        return rowItem
    }

    override fun getItem(position: Int): Article {
        return articles[position]
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).id.toLong()
    }

    override fun getCount(): Int {

        return articles.size
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView = row!!.findViewById(R.id.txtDropDownLabel)
    }

}
