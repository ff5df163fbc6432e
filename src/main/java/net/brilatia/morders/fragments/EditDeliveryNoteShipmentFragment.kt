/*
 * Edits one shipment line of an order. onViewCreated loads the shipment by orderId and shipmentId
 * and fills the fields. The save button reads the count and note field into it, sets it as the
 * order's only shipment, passes the order to insertOrder, and goes back.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import net.brilatia.morders.databinding.FragmentEditDeliveryNoteShipmentBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment

class EditDeliveryNoteShipmentFragment : Fragment() {
    lateinit var binding: FragmentEditDeliveryNoteShipmentBinding
    lateinit var dbh: DBHelper
    var orderId: Long = 0
    var shipmentId: Long = 0
    lateinit var navController: NavController
    private lateinit var mShipment: Shipment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditDeliveryNoteShipmentBinding.inflate(layoutInflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        // Bundle.getLong gives 0 for a missing key, so an absent id loads with 0.
        shipmentId = requireArguments().getLong("shipmentId")

        navController = Navigation.findNavController(binding.root)
        setHasOptionsMenu(true)
        loadData()
    }
    fun loadData() {
        mShipment = dbh.getShipment(orderId, shipmentId)
        binding.shipmentCount.setText(mShipment.count.toString())
        binding.shipmentTitle.setText(mShipment.title)
        // This field shows the product number, not shipmentId.
        binding.shipmentId.setText(mShipment.product.toString())
        binding.shipmentNote.setText(mShipment.note)
        binding.shipmentNote.setText(mShipment.damageDesc)
        // The listener is attached only after mShipment is assigned, so save always has a shipment
        // to write.
        binding.saveBtn.setOnClickListener{
            save()
        }
    }

    private fun save() {
        val order=dbh.getOrder(orderId, false)
        // Empty or non-numeric input becomes 0.0; for example "2.5" gives 2.5 and "abc" gives 0.0.
        mShipment.count = binding.shipmentCount.text.toString().toDoubleOrNull() ?: 0.0
        mShipment.damageDesc = binding.shipmentNote.text.toString()
        // The order's shipments become a list holding this shipment alone.
        order.shipments = arrayListOf(mShipment)
        dbh.insertOrder(order)
        requireActivity().onBackPressed()
    }

}
