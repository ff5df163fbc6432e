/*
 * Shows a list of orders in a RecyclerView, one card per order, and chooses which parts of the
 * card are visible from the order's numeric type. onCreateViewHolder inflates item_order, and
 * CustomViewHolder looks up every view once. onBindViewHolder resets the row, fills fields for the
 * order's type, takes titles from DBHelper articles, formats the date, tints ended orders, and
 * last calls bind to attach the click handlers. The adapter holds the caller's list by reference:
 * removeItem and undoDelete change it in place, and getEntity and getItemCount read from it.
 */
package net.brilatia.morders.adapters

import android.app.Activity
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import net.brilatia.morders.R
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.Utills

/**
 * The caller's orders list is used directly, not copied, so changes made through this adapter are
 * visible to whoever passed it in. listener gets the tapped Order. longClickListener may be null,
 * and then rows get no long-click handler.
 */
class OrdersAdapter(private val orders: ArrayList<Order>, var activity: Activity
                    , private val listener: (Order) -> Unit,
                    private val longClickListener: AdapterView.OnItemLongClickListener?)
    : RecyclerView.Adapter<OrdersAdapter.CustomViewHolder>() {

    /**
     * Removes the order from the adapter - this can be undone later
     */
    fun removeItem(position: Int) {
        // removeAt throws IndexOutOfBoundsException when position is outside 0 until size.
        // notifyDataSetChanged rebinds every row instead of animating one removal, so all
        // positions refresh after the shift.
        orders.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Reading the order before removeItem lets a caller keep it and later pass it with the same
     * position to undoDelete. The same index rules as removeItem apply.
     */
    fun getEntity(adapterPosition: Int): Order {
        return orders[adapterPosition]
    }

    fun undoDelete(entity: Order, position: Int) {
        // add accepts positions from 0 to size inclusive. For example, with three orders, removing
        // index 1 leaves two, and undoDelete(entity, 1) puts the order back between them. A
        // position larger than the current size throws.
        orders.add(position, entity)
        notifyDataSetChanged()
    }

    /**
     * Inner so bind can read the adapter's longClickListener. All views are looked up once when
     * the holder is created, so rebinding a recycled row does not call findViewById again.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var orderNumber: TextView = view.findViewById(R.id.orderNumber)
        var orderLoadPlace: TextView = view.findViewById(R.id.order_load_place)
        var orderUnloadPlace: TextView = view.findViewById(R.id.order_unload_place)
        var orderWeight: TextView = view.findViewById(R.id.order_weight)
        var orderNrPallets: TextView = view.findViewById(R.id.order_nr_pallets)
        var orderWeightEmLbl: TextView = view.findViewById(R.id.order_weight_em_lbl)
        var orderMaterialEmLbl: TextView = view.findViewById(R.id.order_material_em_lbl)
        var orderCount: TextView = view.findViewById(R.id.order_count)
        var orderDimension: TextView = view.findViewById(R.id.orderDimensionDataValue)
        var orderDesc: TextView = view.findViewById(R.id.order_desc_value)
        var orderType: TextView = view.findViewById(R.id.order_type)

        var contentCard: CardView = view.findViewById(R.id.contentCard)
        var documentType:TextView = view.findViewById(R.id.documentType)
        var orderDate:TextView = view.findViewById(R.id.orderDate)
        var orderBussinessUnit:TextView = view.findViewById(R.id.orderBussinesUnit)
        var bussinesUnitRow: LinearLayout = view.findViewById(R.id.bussinesUnitRow)
        var loadingOrderLay: LinearLayout = view.findViewById(R.id.loadingOrderLay)
        var orderDateLay: LinearLayout = view.findViewById(R.id.orderDateLay)
        var orderStatus:TextView = view.findViewById(R.id.orderStatus)
        var receiverLayout:LinearLayout = view.findViewById(R.id.receiverLayout)
        var countLayout:LinearLayout = view.findViewById(R.id.countLayout)
        var dimensionRow:LinearLayout = view.findViewById(R.id.dimensionRow)
        var statusRow: LinearLayout = view.findViewById(R.id.statusRow)
        var startPlaceLayout:LinearLayout = view.findViewById(R.id.startPlaceLayout)
        var startPlace: TextView = view.findViewById(R.id.orderStartPlace)
        var materialLay:LinearLayout = view.findViewById(R.id.material_lay)
        var orderMaterial:TextView = view.findViewById(R.id.order_material)
        var shipperLay: LinearLayout = view.findViewById(R.id.shipperLay)
        var shipperTitle: TextView = view.findViewById(R.id.shipperTitle)
        var vehicleLay: LinearLayout = view.findViewById(R.id.vehicleLay)
        var vehicleTitle: TextView = view.findViewById(R.id.vehicleTitle)
        /**
         * Captures the card's background color from the layout while the holder is new, before any
         * bind has tinted it. onBindViewHolder uses it to restore the card for orders that are not
         * ended.
         */
        val cardColor = contentCard.cardBackgroundColor


        /**
         * The click lambda captures this item, so a recycled holder always reports the order it
         * was last bound to. The long click passes a null parent, the row view, the position at
         * bind time and orderId as the id, and returns whatever onItemLongClick returns as the
         * consumed flag. longClickListener is fixed for the adapter, so either every holder gets
         * this handler or none does.
         */
        fun bind(item: Order, listener: (Order) -> Unit, position: Int) {

            itemView.setOnClickListener {
                listener(item)
            }

            // Set an item long click listener
            if (longClickListener != null) {
                itemView.setOnLongClickListener {
                    longClickListener.onItemLongClick(null, it,
                        position, item.orderId)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself. Passing parent still
        // lets the inflated root take layout params from it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val order = orders[position]

        // No code in this adapter shows orderType again. The orderType values in the 20 and 21
        // branches are local strings, not this view.
        holder.orderType.visibility = View.GONE
        // A recycled row gets the layout's visibilities and texts back, so each type below starts
        // as on a new row.
        for (v in arrayOf(holder.orderNumber, holder.loadingOrderLay, holder.orderDateLay, holder.statusRow,
                holder.receiverLayout, holder.countLayout, holder.dimensionRow, holder.orderWeight, holder.orderLoadPlace,
                holder.orderWeightEmLbl, holder.orderMaterial, holder.orderMaterialEmLbl)) v.visibility = View.VISIBLE
        // Each of these sections is shown only by branches that need it: start place by 55,
        // business unit by 60, material by 70, 20 and 21, and shipper and vehicle by 70.
        for (v in arrayOf(holder.startPlaceLayout, holder.bussinesUnitRow, holder.materialLay, holder.shipperLay, holder.vehicleLay)) v.visibility = View.GONE
        holder.orderStatus.text = ""
        holder.orderDesc.text = ""

        //order number text
        if(order.typeD.isNullOrBlank() || (TextUtils.isDigitsOnly(order.typeD) && order.typeD.toInt()<=0)) {
            // The number is blank when typeD is null or blank, or when it is all digits with a
            // value of at most zero. For example, "0" becomes blank, while "123" and "A12" show as
            // they are. "-5" is not digits-only, so it is shown. A digits-only value too long for
            // Int makes toInt throw.
            holder.orderNumber.text=""
        }
        else{
            holder.orderNumber.text=order.typeD
        }

        // Types 10 and 11 share one branch, and both take their title from article 10. Types not
        // listed fall to else.
        when(order.type){
            10, 11 -> {
                // The title comes from the DBHelper singleton on every bind, keyed by the type
                // code and the "DT" group.
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(10,
                    "DT").title
                //nalaganje
                holder.loadingOrderLay.visibility=View.VISIBLE
                // Title, address and post office number are trimmed, but city is not. For example,
                // title " Shop ", address "Main 1", post office number "1000" and city "X" give
                // "Shop,Main 1,1000 X".
                val loadPlaceTitle = String.format("%s,%s,%s %s",order.stitle
                    .trim()
                    .toString(), order.saddress
                    .trim()
                    .toString(), order.spostofficenumber
                    .trim()
                    .toString(), order.scity
                )
                holder.orderLoadPlace.text = loadPlaceTitle

                //razlaganje
                val unloadPlaceTitle = String.format("%s,%s,%s %s",order.rtitle
                    .trim()
                    .toString(), order.raddress
                    .trim()
                    .toString(), order.rpostofficenumber
                    .trim()
                    .toString(), order.rcity
                )
                holder.orderUnloadPlace.text = unloadPlaceTitle

                //order data
                holder.orderCount.text = order.count.toString()
                holder.orderWeight.text = order.weight.toString()
                // toInt cuts off fractions, so depth 120.7, width 80.2 and height 150.0 give
                // "120/80/150".
                val dimension = String.format("%d/%d/%d",order.depth.toInt(),order.width.toInt(),
                    order.height.toInt())
                holder.orderDimension.text=dimension

                //desc
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On API 24 and up, flag 0 is the legacy HTML mode. Older devices use the
                    // one-argument form, so note4 is shown as formatted HTML on both.
                    holder.orderDesc.text = Html.fromHtml(order.note4, 0)
                } else {
                    holder.orderDesc.text = Html.fromHtml(order.note4)
                }

                //hide order date lay
                holder.orderDateLay.visibility=View.GONE

                // Seven route codes map to their own status strings. Any other value, including
                // negatives, shows the unloaded status.
                when (order.route) {
                    0 -> holder.orderStatus.text = activity.getString(R.string.status_order_ready)
                    1 -> holder.orderStatus.text = activity.getString(R.string.status_order_accepted)
                    2 -> holder.orderStatus.text = activity.getString(R.string.status_order_loaded)
                    23 -> holder.orderStatus.text = activity.getString(R.string.status_order_in_way_to_load)
                    24 -> holder.orderStatus.text = activity.getString(R.string.status_order_in_way_to_UNload)
                    26 -> holder.orderStatus.text = activity.getString(R.string.order_status_waiting_for_load)
                    27 -> holder.orderStatus.text = activity.getString(R.string.status_order_waiting_for_unload)

                    else -> holder.orderStatus.text = activity.getString(R.string.status_order_unloaded)
                }
            }
            40 -> {
                // Types 40, 50 and 55 hide the order number and the load and unload section but
                // show the date row.
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(40,
                    "DT").title
                holder.orderNumber.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.GONE
                holder.orderDateLay.visibility=View.VISIBLE
            }
            50 -> {
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(50,
                    "DT").title
                holder.orderNumber.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.GONE
                holder.orderDateLay.visibility=View.VISIBLE
            }
            55 -> {
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(55,
                    "DT").title
                holder.orderNumber.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.GONE
                holder.orderDateLay.visibility=View.VISIBLE
                // Only type 55 shows the start place, and its date below also keeps the time of
                // day.
                holder.startPlaceLayout.visibility=View.VISIBLE
                holder.startPlace.text=order.location
            }
            60->{
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(60,
                    "DT").title
                holder.orderNumber.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.GONE
                // The business unit title is looked up under the "TS" group using the order's
                // bussinesUnit as the id. orderDateLay is not changed here, so it stays visible
                // from the reset above.
                holder.bussinesUnitRow.visibility=View.VISIBLE
                holder.orderDate.visibility=View.VISIBLE
                holder.orderBussinessUnit.text=DBHelper.getInstance(activity).getArticle(order.bussinesUnit,
                    "TS").title

            }
            70->{
                holder.documentType.text = DBHelper.getInstance(activity).getArticle(70,
                    "DT").title
                // receiverLayout is shown here and hidden again further down, so the net result is
                // hidden. The status row is hidden too, while material, shipper and vehicle rows
                // are shown.
                holder.receiverLayout.visibility=View.VISIBLE
                holder.countLayout.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.VISIBLE
                holder.dimensionRow.visibility=View.GONE

                //data
                holder.orderWeight.text = order.weight.toString()
                val loadPlaceTitle = String.format("%s,%s,%s %s",order.stitle
                    .trim()
                    .toString(), order.saddress
                    .trim()
                    .toString(), order.spostofficenumber
                    .trim()
                    .toString(), order.scity
                )
                holder.orderLoadPlace.text = loadPlaceTitle
                holder.receiverLayout.visibility=View.GONE
                holder.statusRow.visibility=View.GONE

                holder.materialLay.visibility=View.VISIBLE
                holder.orderMaterial.text = order.note1
                holder.orderDesc.text = order.note3
                holder.shipperLay.visibility=View.VISIBLE
                holder.shipperTitle.text=order.note2
                holder.vehicleLay.visibility=View.VISIBLE
                holder.vehicleTitle.text=order.vehicle
            }
            80->{
                // This title is built from a fixed string plus the vehicle, with no DBHelper
                // lookup. Weight and load place are hidden inside the loading section, so only its
                // other contents remain visible.
                holder.documentType.text = String.format("Pregled vozila : %s", order.vehicle)
                holder.receiverLayout.visibility=View.VISIBLE
                holder.countLayout.visibility=View.GONE
                holder.loadingOrderLay.visibility=View.VISIBLE
                holder.dimensionRow.visibility=View.GONE
                holder.orderWeight.visibility=View.GONE
                holder.orderLoadPlace.visibility=View.GONE
                holder.receiverLayout.visibility=View.GONE
                holder.statusRow.visibility=View.GONE
            }
            20->{
                // The title joins article 20's title and note1 with a space. For example, title
                // "T" and note1 "N" give "T N". orderMaterial is hidden further down, so note1 is
                // seen only in this title.
                val orderType = String.format("%s %s",DBHelper.getInstance(activity).getArticle(20,
                    "DT").title,order.note1)
                holder.documentType.text = orderType

                //data
                holder.orderWeight.text = order.weight.toString()
                val loadPlaceTitle = String.format("%s,%s,%s %s",order.stitle
                    .trim()
                    .toString(), order.saddress
                    .trim()
                    .toString(), order.spostofficenumber
                    .trim()
                    .toString(), order.scity
                )
                holder.orderLoadPlace.text = loadPlaceTitle

                // Material, shipper and vehicle texts are set, but their rows are hidden below, so
                // those texts are not visible for this type.
                holder.orderMaterial.text = order.note1
                holder.orderDesc.text = order.note3
                holder.shipperTitle.text=order.note2
                holder.vehicleTitle.text=order.vehicle


                //show/hide layouts/lines
                holder.receiverLayout.visibility=View.VISIBLE
                holder.loadingOrderLay.visibility=View.VISIBLE
                holder.materialLay.visibility=View.VISIBLE
                holder.vehicleLay.visibility=View.GONE
                holder.countLayout.visibility=View.GONE
                holder.dimensionRow.visibility=View.GONE
                holder.shipperLay.visibility=View.GONE
                holder.orderWeightEmLbl.visibility=View.GONE
                holder.orderMaterialEmLbl.visibility=View.GONE
                holder.receiverLayout.visibility=View.GONE
                holder.statusRow.visibility=View.GONE
                holder.orderMaterial.visibility=View.GONE


            }
            21->{
                // Same layout as type 20, but the title comes from article 21.
                val orderType = String.format("%s %s",DBHelper.getInstance(activity).getArticle(21,
                    "DT").title,order.note1)
                holder.documentType.text = orderType

                //data
                holder.orderWeight.text = order.weight.toString()
                val loadPlaceTitle = String.format("%s,%s,%s %s",order.stitle
                    .trim()
                    .toString(), order.saddress
                    .trim()
                    .toString(), order.spostofficenumber
                    .trim()
                    .toString(), order.scity
                )
                holder.orderLoadPlace.text = loadPlaceTitle

                holder.orderMaterial.text = order.note1
                holder.orderDesc.text = order.note3
                holder.shipperTitle.text=order.note2
                holder.vehicleTitle.text=order.vehicle


                //show/hide layouts/lines
                holder.receiverLayout.visibility=View.VISIBLE
                holder.loadingOrderLay.visibility=View.VISIBLE
                holder.materialLay.visibility=View.VISIBLE
                holder.vehicleLay.visibility=View.GONE
                holder.countLayout.visibility=View.GONE
                holder.dimensionRow.visibility=View.GONE
                holder.shipperLay.visibility=View.GONE
                holder.orderWeightEmLbl.visibility=View.GONE
                holder.orderMaterialEmLbl.visibility=View.GONE
                holder.receiverLayout.visibility=View.GONE
                holder.statusRow.visibility=View.GONE
                holder.orderMaterial.visibility=View.GONE

            }
            else -> {
                // For unlisted types, only the order number and date row are changed from the
                // reset state.
                holder.orderNumber.visibility=View.GONE
                holder.orderDateLay.visibility=View.VISIBLE
            }
        }
        if(order.type == 55){
            // Both calls read orderDate with the pattern yyyy-MM-dd HH:mm:ss. Type 55 writes day,
            // month, year, hours and minutes, and every other type writes only day, month and
            // year.
            holder.orderDate.text = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss"
                ,"dd. MM. yyyy HH:mm",order.orderDate)
        }
        else {
            holder.orderDate.text = Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd. MM. yyyy", order.orderDate)
        }


        //mark ended orders
        if(order.ended==1){
            // Only ended == 1 colors the card. Any other value gets the layout's color back.
            holder.contentCard.setCardBackgroundColor(activity.getColor(R.color.light_green))
        } else holder.contentCard.setCardBackgroundColor(holder.cardColor)
        // bind runs after all fields are filled, and gets the same order read at the top of this
        // method.
        holder.bind(orders[position], listener,position)

    }

    override fun getItemCount(): Int {
        // The row count follows the shared list, so it changes after removeItem and undoDelete.
        return orders.size
    }

}
