/*
 * Inflates the travel shipment list layout and, once the view exists, reads the order and shipment
 * ids from the arguments and gets the database helper and navigation controller. Every onResume
 * then calls loadData.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import net.brilatia.morders.databinding.FragmentTravelShipmentListBinding
import net.brilatia.morders.db.DBHelper

class EditShipmentInOutFragment : Fragment() {
    lateinit var binding: FragmentTravelShipmentListBinding
    lateinit var dbh: DBHelper
    var orderId = 0L
    var shipmentId = 0L
    lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTravelShipmentListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        // Both ids default to 0 when their keys are missing, and requireArguments throws if the
        // fragment was created without arguments.
        orderId = requireArguments().getLong("orderId")
        shipmentId = requireArguments().getLong("shipmentId")

        binding.add.setOnClickListener {

        }
        navController = Navigation.findNavController(binding.root)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
    }
}
