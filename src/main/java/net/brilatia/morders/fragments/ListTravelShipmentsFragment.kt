/*
 * Lists the shipments of the order named by the "orderId" argument and offers a floating action
 * menu with one button per article returned by getArticles("CT", ""). The menu is filled once in
 * onViewCreated, while onResume reloads the list. Pressing a button builds a shipment from that
 * article with a negative id, stores it attached to the order, and opens the edit screen with
 * "inserting" set to true. The list adapter is given a lambda that opens the same screen without
 * that flag and sends a broadcast.
 */
package net.brilatia.morders.fragments

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.clans.fab.FloatingActionButton
import net.brilatia.morders.R
import net.brilatia.morders.adapters.TravelShipmentsAdapter
import net.brilatia.morders.databinding.FragmentTravelShipmentListBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.utils.Utills

class ListTravelShipmentsFragment : Fragment() {

    lateinit var binding: FragmentTravelShipmentListBinding
    lateinit var dbh: DBHelper
    var orderId: Long = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTravelShipmentListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        // Fetched once per view creation, so articles added later only appear after the view is
        // recreated.
        val articles = dbh.getArticles("CT", "")


        /**
         * Add buttons dynamically, one for each article of type "CT".
         * */
        for (article in articles) {

            val button: FloatingActionButton = FloatingActionButton(requireContext())
            button.labelText = article.title

            //Add the icon for the article
            var buttonDrawable: Drawable?
            buttonDrawable = when (article.typeart) {
                "FUEL" -> requireContext().getDrawable(R.drawable.ic_gas_station)
                "ROAD" -> requireContext().getDrawable(R.drawable.ic_road)
                else -> requireContext().getDrawable(R.drawable.ic_euro)
            }

            button.setOnClickListener {
                //Create the shipment object
                val counter = dbh.getNextCounter("shipments") * -1
                val shipment = Shipment()
                shipment.id = counter
                shipment.orderId = orderId
                shipment.product = article.id
                shipment.type = "55"
                shipment.clientId = counter.toInt()
                shipment.scanedDate = Utills.getDate("")
                shipment.terminal = article.typeart
                shipment.barcode = article.barcode
                shipment.title = article.title

                val order = dbh.getOrder(orderId, false)
                // Replaces the order's shipments with a list holding only the new one, before the
                // order is passed to insertOrders in a one-element list.
                order.shipments = arrayListOf(shipment)
                dbh.insertOrders(arrayListOf(order))

                // shipmentId equals shipment.id here; "inserting" is only sent from this button,
                // never from the adapter's lambda in loadData.
                val bundle = bundleOf("orderId" to orderId, "shipmentId" to counter, "inserting" to true)
                Navigation.findNavController(view).navigate(R.id.action_listTravelShipmentsFragment_to_editTravelShipmentFragment, bundle)
            }

            button.setImageDrawable(buttonDrawable)
            binding.materialDesignAndroidFloatingActionMenu.addMenuButton(button)
        }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun loadData(){
        // Re-reads the argument so the list always uses the id the fragment was opened with, even
        // if the field changed.
        orderId = requireArguments().getLong("orderId")

        val shipments = dbh.getShipments(orderId)
        val adapter = TravelShipmentsAdapter(shipments, requireActivity(), {
            val bundle = bundleOf("orderId" to orderId, "shipmentId" to it.id)
            Navigation.findNavController(binding.root).navigate(R.id.action_listTravelShipmentsFragment_to_editTravelShipmentFragment, bundle)
            //Broadcast the new place event
            val intent = Intent()
            intent.action = "net.brilatia.new_place"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            requireContext().sendBroadcast(intent)

        }, null)
        binding.travelShipmentsList.adapter = adapter
        binding.travelShipmentsList.itemAnimator = DefaultItemAnimator()
        binding.travelShipmentsList.layoutManager = LinearLayoutManager(requireActivity())
    }

}
