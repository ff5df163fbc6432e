/*
 * Supplies Article suggestions to an ArrayAdapter-based widget that filters as the user types. The
 * filter's performFiltering asks DBHelper for articles of itemType matching the typed text.
 * publishResults then swaps that list into items on the UI thread and notifies observers.
 * getCount, getItem and getItemId read items instead of the list passed to the ArrayAdapter
 * superclass, so the widget always sees the latest replaced list. Each row shows only the article
 * title.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper

class ArticlesAutoAdapter(private val activity: Activity,
                          viewResourceId: Int,
                          private var items: ArrayList<Article>,
                          private val itemType: String
) : ArrayAdapter<Article>(activity,
        viewResourceId,
        items),
        Filterable {
    private val tag = "matej"
    override fun getCount(): Int {
        return items.size
    }
    override fun getItem(index: Int): Article {
        return items[index]
    }

    override fun getItemId(position: Int): Long {
        // The Article id is widened to Long because adapter item ids are Long.
        return items[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        Log.d(tag, "getView: ")
        // A view offered for reuse is kept, and a new article row is inflated with no parent only
        // when none was offered.
        var convertViewNew = convertView
        if (convertViewNew == null) {
            convertViewNew = activity.layoutInflater.inflate(
                    R.layout.item_article,
                    null
            )
        }
        val article = getItem(position)

        // The non-null assertion holds because the branch above assigns a view whenever
        // convertView was null.
        convertViewNew!!.findViewById<TextView>(R.id.articleTitle).text = article.title
        return convertViewNew
    }

    override fun getFilter(): Filter {
        return object : Filter() {

            /**
             * A null constraint skips the query and returns empty FilterResults. An exception from
             * the query is printed, and results.values stays null as well.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                var results = FilterResults()
                try {
                    Log.d("matej", "performFiltering: $constraint")
                    if (constraint != null) {
                        try {
                            // Retrieve the autocomplete results. They replace items on the UI
                            // thread, in publishResults, which is started from here.
                            results.values = DBHelper.getInstance(context).getArticles(
                                    itemType,
                                    constraint.toString()
                            )
                            publishResults(constraint, results)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults) {
                try {
                    activity.runOnUiThread {
                        @Suppress("UNCHECKED_CAST")
                        if (results.values != null) items = results.values as ArrayList<Article>
                        // For example, a query that returns three articles leads to
                        // notifyDataSetChanged, while an empty list leads to
                        // notifyDataSetInvalidated, which tells the widget its data is no longer
                        // valid.
                        if (items.size > 0) {
                            notifyDataSetChanged()
                        } else {
                            notifyDataSetInvalidated()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
