/*
 * Lets the user pick the vehicle of an order from a spinner of articles and lists inspection
 * questions below it. onViewCreated reads the order id and calls loadData, which fills the spinner
 * from getArticles("V", ""), selects the order's stored vehicle and adds one row per "VHI"
 * article. Every pause calls save, which writes the selected article's title and id into the order
 * and stores it through insertOrder.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import net.brilatia.morders.R
import net.brilatia.morders.adapters.TrainStationPortsAdapter
import net.brilatia.morders.databinding.FragmentVehicleInspectionBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper

class VehicleInspectionFragment : Fragment() {

    var orderId: Long = 0
    lateinit var navController: NavController
    lateinit var dbh: DBHelper
    private lateinit var binding: FragmentVehicleInspectionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVehicleInspectionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        loadData()
    }

    fun loadData() {
        val vehicles = dbh.getArticles("V", "")
        val adapterVehicle = TrainStationPortsAdapter(requireActivity(), vehicles)
        binding.vehicleValue.adapter = adapterVehicle
        // The stored vehicle is shown again, so the save on pause keeps it.
        val storedId = dbh.getOrder(orderId, false).vehicleId
        // For example, articles with ids 4, 7 and 9 and a stored vehicleId of 7 select index 1. An
        // id not in the list gives -1, so the spinner keeps its first item, and the next save
        // stores that item.
        val stored = vehicles.indexOfFirst { it.id == storedId }
        if (stored >= 0) binding.vehicleValue.setSelection(stored)
        //Load questions
        for (question in dbh.getArticles("VHI", "")) {
            val fillView: View = layoutInflater.inflate(R.layout.item_vehicle_inspection_question, null)
            fillView.findViewById<TextView>(R.id.question).text = question.title
            binding.questionsContent.addView(fillView)
        }
    }

    override fun onPause() {
        super.onPause()
        save()
    }

    fun save() {
        // Without vehicle articles there is nothing chosen to store.
        if (binding.vehicleValue.selectedItem == null) return
        // The order is read again here rather than kept in a field, so only the vehicle fields
        // change and the rest stay as stored.
        val mOrder = dbh.getOrder(orderId, false)
        mOrder.vehicle = (binding.vehicleValue.selectedItem as Article).title
        mOrder.vehicleId = (binding.vehicleValue.selectedItem as Article).id
        dbh.insertOrder(mOrder)
    }

}
