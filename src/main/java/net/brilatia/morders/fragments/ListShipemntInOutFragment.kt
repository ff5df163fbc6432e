/*
 * Shows the shipments of one order, whose id comes from the "orderId" argument, and lets the user
 * add a new one. onViewCreated sets up the database helper and the add button, and onResume
 * rebuilds the list each time the screen returns to the foreground. The add button stores the
 * order with a single new shipment that has a negative id. It then opens the edit screen for that
 * shipment, passing both ids in the navigation bundle.
 */
package net.brilatia.morders.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import net.brilatia.morders.R
import net.brilatia.morders.adapters.TravelShipmentsAdapter
import net.brilatia.morders.databinding.FragmentListOrdersBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.utils.Utills

class ListShipemntInOutFragment : Fragment() {

    lateinit var binding: FragmentListOrdersBinding
    lateinit var dbh: DBHelper
    lateinit var navController: NavController
    var orderId: Long = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentListOrdersBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set here rather than in onCreateView; onResume runs after onViewCreated, so loadData
        // always finds dbh initialized.
        dbh =  DBHelper.getInstance(requireContext())
        // requireArguments throws if the fragment has no arguments; a missing "orderId" key gives
        // 0.
        orderId = requireArguments().getLong("orderId")

        binding.addDocument.setOnClickListener {
            // The counter is negated, so a counter of 7 gives shipment id -7.
            val counter = dbh.getNextCounter("shipments") * -1
            val shipment =  Shipment()
            shipment.id = counter
            shipment.orderId = orderId
            shipment.scanedDate = Utills.getDate("")
            val order = dbh.getOrder(orderId, false)
            val shipments: ArrayList<Shipment> = ArrayList<Shipment>()
            shipments.add(shipment)
            // The loaded order's shipment list is replaced by a one-item list, so insertOrder
            // receives only the new shipment with it.
            order.shipments = shipments
            dbh.insertOrder(order)
            val bundle = bundleOf("orderId" to orderId, "shipmentId" to shipment.id)
            Navigation.findNavController(binding.root).navigate(R.id.action_listShipemntInOutFragment_to_editShipmentInOutFragment, bundle)
        }
        navController = Navigation.findNavController(binding.root)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Builds a fresh adapter from the database on every call, so edits made on the next screen
     * show up on return.
     */
    fun loadData(){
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
        binding.ordersList.adapter = adapter
        binding.ordersList.itemAnimator = DefaultItemAnimator()
        binding.ordersList.layoutManager = LinearLayoutManager(requireActivity())
    }

}
