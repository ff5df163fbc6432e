/*
 * Binds Message rows into a RecyclerView. Each row shows the sender, a received time that is
 * shortened for today's messages, a content preview without <br> tags, and the sender's first
 * initial. Clicks pass the row's Message to the listener lambda. Long presses go to the optional
 * AdapterView listener, but the press is never consumed.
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
import java.util.ArrayList

import net.brilatia.morders.R
import net.brilatia.morders.db.Message
import net.brilatia.morders.utils.Utills

class MessagesAdapter(
        var data: ArrayList<Message>,
        var activity: Activity,
        private val listener: (Message) -> Unit,
        private val longClickListener: AdapterView.OnItemLongClickListener?
) : RecyclerView.Adapter<MessagesAdapter.CustomViewHolder>() {

    private var df: DecimalFormat
    init {
        df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.CEILING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        //inflate the layout file
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        holder.fromTitle.text = data[position].fromTitle

        var dateReceived = data[position].dateReceived
        // dateReceived is parsed as yyyy-MM-dd HH:mm:ss, and its day part is compared as text with
        // today's date in the same yyyy-MM-dd form. A message from today shows only its HH:mm
        // time, such as 14:05. Any other message shows dd.MM.yyyy HH:mm.
        var dateString = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", dateReceived)
        val currentDate = Utills.getDate("yyyy-MM-dd")
        if(dateString == currentDate) dateString = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "HH:mm", dateReceived)
        else dateString = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy HH:mm", dateReceived)
        holder.dateReceived.text = dateString

        // Every <br> is removed first. Text longer than 31 characters is cut to its first 32 and
        // gets "..." added, so 40 characters show as 32 plus the ellipsis. Text of 31 characters
        // or fewer is shown whole.
        holder.content.text  = if(data[position].content.replace("<br>","").length > 31) data[position].content.replace("<br>","").substring(0,32)+"..." else data[position].content.replace("<br>","")

        // This is the first character of the first space-separated word of fromTitle, upper-cased.
        // An empty first word, as from an empty fromTitle, makes the [0] lookup throw.
        val initial = data[position].fromTitle.split(" ")[0][0].toString().uppercase()
        holder.senderPicValue.text = initial

        holder.bind(data[position], listener, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var fromTitle: TextView = view.findViewById(R.id.fromTitle)
        var dateReceived: TextView = view.findViewById(R.id.dateReceived)
        var content: TextView = view.findViewById(R.id.content)
        var senderPicValue: TextView = view.findViewById(R.id.senderPicValue)

        fun bind(item: Message, listener: (Message) -> Unit, position: Int) {
            itemView.setOnClickListener { listener(item) }

            if(longClickListener != null) {
                itemView.setOnLongClickListener(View.OnLongClickListener {
                    // The listener gets a null parent, the row view, the position captured at bind
                    // time and the message id as a Long. Returning false leaves the press
                    // unconsumed, so the row's click listener can still fire on release.
                    longClickListener.onItemLongClick(null, it, position, item.id.toLong())
                    false
                })
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Message)
    }

}
