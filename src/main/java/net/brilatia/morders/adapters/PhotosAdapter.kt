/*
 * Binds Attachment rows into a RecyclerView as photo tiles. Each tile shows the attachment's
 * formatted date, its image loaded from its file path through Coil, and its title. Clicks pass the
 * Attachment to the listener lambda. Long presses reach the optional AdapterView listener, whose
 * return value decides whether the press is consumed.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.LoadRequestBuilder

import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList

import net.brilatia.morders.R
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.utils.Utills

class PhotosAdapter(
        var data: ArrayList<Attachment>,
        var activity: Activity,
        private val listener: (Attachment) -> Unit,
        private val longClickListener: AdapterView.OnItemLongClickListener?
) : RecyclerView.Adapter<PhotosAdapter.CustomViewHolder>() {

    private var df: DecimalFormat
    init {
        df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.CEILING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        //inflate the layout file
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // The stored date is parsed as yyyy-MM-dd HH:mm:ss and shown as dd.MM.yyyy HH:mm.
        holder.photoName.text = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd.MM.yyyy HH:mm", data[position].date)

        val file = File(data[position].path)
        val imageLoader = Coil.loader()
        // Each bind builds a new request from Coil's default options and targets the holder's
        // ImageView. A recycled holder therefore gets the file for its current position loaded
        // into it.
        val req = LoadRequestBuilder(holder.photo.context, imageLoader.defaults)
                .data(file)
        req.target(holder.photo)
        imageLoader.load(req.build())

        holder.photoTitle.text = data[position].title

        holder.bind(data[position], listener, position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var photoName: TextView = view.findViewById(R.id.photoName)
        var photo: ImageView = view.findViewById(R.id.photo)
        var photoTitle: TextView = view.findViewById(R.id.photoTitle)

        fun bind(item: Attachment, listener: (Attachment) -> Unit, position: Int) {
            itemView.setOnClickListener { listener(item) }

            if(longClickListener != null) {
                itemView.setOnLongClickListener(View.OnLongClickListener {
                    // The listener gets a null parent, the row view, the position captured at bind
                    // time and the attachment id. Its Boolean answer becomes the long-click
                    // result.
                    longClickListener.onItemLongClick(null, it, position, item.id)
                })
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Article)
    }

}
