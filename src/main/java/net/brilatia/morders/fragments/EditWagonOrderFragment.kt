/*
 * Edits one wagon order, read by the "orderId" argument through the shared DBHelper. On every
 * resume, loadData reloads the order and fills the date field, the train station box, its ports
 * spinner and a drag-reorderable shipments list. trainStationSelected and the ports listener keep
 * the current picks in selectedTrainStationId and selectedPortId. saveOrder writes those picks and
 * the date back onto a fresh copy of the stored order, and it runs on pause and before adding a
 * wagon, opening photos or ending the order. The fields below are lateinit, so loadData must run
 * before saveOrder or trainStationSelected touch mOrder.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.adapters.ArticlesAutoAdapter
import net.brilatia.morders.adapters.ItemMoveCallback
import net.brilatia.morders.adapters.ShipmentsAdapter
import net.brilatia.morders.adapters.TrainStationPortsAdapter
import net.brilatia.morders.databinding.FragmentEditWagonOrderBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditWagonOrderFragment : Fragment() {

    lateinit var dbh: DBHelper
    lateinit var binding: FragmentEditWagonOrderBinding
    lateinit var navController: NavController
    lateinit var mOrder: Order
    /**
     * Item id of the chosen port. It is reset to 0 on every station pick and saved as the order's
     * location string.
     */
    var selectedPortId: Long = 0
    /**
     * Article id of the chosen station, saved by saveOrder as the order's business unit.
     */
    private var selectedTrainStationId = 0
    /**
     * Kept so each loadData call, which runs on every resume, can detach the previous helper
     * before attaching a new one to the list.
     */
    private var touchHelper: ItemTouchHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true)
        binding = FragmentEditWagonOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        navController = Navigation.findNavController(view)

        // A pick from the dropdown and a selection change both pass the adapter's item id, used as
        // the station article id.
        binding.trainStation.setOnItemClickListener { _, _, _, id ->
            trainStationSelected(id.toInt())
        }

        binding.trainStation.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                trainStationSelected(id.toInt())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // RecyclerView
        val llm = LinearLayoutManager(requireContext())

        binding.shipmentsList.layoutManager = llm
        binding.shipmentsList.itemAnimator = DefaultItemAnimator()

        // The form is saved first, so the insert below starts from a freshly reloaded order whose
        // shipments list saveOrder has emptied.
        binding.addWagon.setOnClickListener {
            saveOrder()

            // new local shipments get negative ids
            val counter: Long = dbh.getNextCounter("shipments")
            val shipment = Shipment()
            // A counter of 5 gives the new shipment id -5.
            shipment.id = counter.times(-1)
            shipment.orderId = mOrder.orderId
            shipment.scanedDate = Utills.getDate("")
            // Only the new shipment goes along with the order to insertOrders.
            mOrder.shipments = arrayListOf(shipment)
            dbh.insertOrders(arrayListOf(mOrder))

            val bun = bundleOf(
                "orderId" to shipment.orderId,
                "shipmentId" to shipment.id,
            )

            navController.navigate(
                R.id.action_editWagonOrderFragment_to_editWagonShipmentFragment, bun
            )
        }
    }

    /**
     * Called from onResume, so changes made on the shipment or photo screens show up when
     * returning here. getOrder takes true here and false in saveOrder, and the list below uses the
     * shipments loaded here.
     */
    private fun loadData() {
        val id = requireArguments().getLong("orderId")
        mOrder = dbh.getOrder(id, true)
        // The stored form yyyy-MM-dd HH:mm:ss is shown as dd. MM. yyyy HH:mm, so seconds are not
        // shown.
        binding.dateOfInsert.setText(
            Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd. MM. yyyy HH:mm", mOrder.orderDate)
        )
        // The adapter starts with an empty list and the "TS" kind.
        binding.trainStation.setAdapter(
            ArticlesAutoAdapter(
                requireActivity(), R.id.trainStation, ArrayList(), "TS"
            )
        )
        // A business unit of zero or less means no station is chosen yet. The nearest "TS" article
        // is looked up off the main thread, and the views are only touched back on the UI thread,
        // unless the screen has been left by then.
        if (mOrder.bussinesUnit <= 0) {
            Thread {
                val firstId = dbh.getNearestArticle("TS").id
                activity?.runOnUiThread {
                    if (isAdded) trainStationSelected(firstId)
                }
            }.start()
        } else {
            trainStationSelected(mOrder.bussinesUnit)
        }

        binding.dateOfInsert.setOnClickListener {
            Utills.pickDate(requireActivity(), binding.dateOfInsert, true)
        }

        // A tap on a shipment opens the shipment editor with its order and shipment ids.
        val adapter = ShipmentsAdapter(
            mOrder.shipments, requireActivity(), {
                val bun = bundleOf(
                    "orderId" to it.orderId, "shipmentId" to it.id
                )

                navController.navigate(
                    R.id.action_editWagonOrderFragment_to_editWagonShipmentFragment, bun
                )
            }, null
        )
        binding.shipmentsList.adapter = adapter
        // ItemMoveCallback wraps the adapter so the ItemTouchHelper can drag rows.
        val callback: ItemTouchHelper.Callback = ItemMoveCallback(adapter)
        touchHelper?.attachToRecyclerView(null)
        touchHelper = ItemTouchHelper(callback)
        touchHelper!!.attachToRecyclerView(binding.shipmentsList)
    }

    /**
     * Loads the "TS" article for the id, shows its title and rebuilds the ports spinner from the
     * "TSP" articles, passing the station id as the third argument. It then tries to restore the
     * order's saved port.
     */
    fun trainStationSelected(id: Int) {
        val station = dbh.getArticle(id, "TS")
        binding.trainStation.setText(station.title)
        selectedTrainStationId = id
        // Cleared so a port picked under the previous station is not saved with the new one. The
        // spinner listener sets it again once an item is selected.
        selectedPortId = 0
        binding.trainStationPorts.adapter = TrainStationPortsAdapter(
            requireContext(), dbh.getArticles("TSP", "", id.toString())
        )
        binding.trainStationPorts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                selectedPortId = id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.trainStationPorts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                selectedPortId = id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // location holds the port id as a number string written by saveOrder, for example "0" when
        // no port was chosen. The loop selects the first position whose item id equals it, and if
        // none matches, the spinner stays where it is.
        if (mOrder.location.isNotBlank()) {
            for (c in 0 until binding.trainStationPorts.adapter.count) {
                if (binding.trainStationPorts.getItemIdAtPosition(c) == mOrder.location.toLong()) {
                    binding.trainStationPorts.setSelection(c)
                    break
                }
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wagon_order, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Sets the take_photo_now setting, then opens the photos screen for the whole order
            // with shipmentId 0 and takePhoto true.
            R.id.action_take_photo -> {
                saveOrder()
                SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
                val bun = bundleOf(
                    "orderId" to mOrder.orderId, "shipmentId" to 0L, "title" to "", "takePhoto" to true
                )
                navController.navigate(
                    R.id.action_editWagonOrderFragment_to_photosFragment, bun)
            }
            // Same screen as above, but with takePhoto false and no title.
            R.id.action_gallery -> {
                saveOrder()
                val bun = bundleOf(
                    "orderId" to mOrder.orderId, "shipmentId" to 0L, "takePhoto" to false
                )
                navController.navigate(
                    R.id.action_editWagonOrderFragment_to_photosFragment, bun)
            }

            R.id.action_end_order -> {
                // The form is saved before the dialog, so it is stored even if the user cancels.
                saveOrder()

                MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
                    .setTitle(R.string.alert_warning_lbl)
                    .setMessage(getString(R.string.ending_order_lbl))
                    .setPositiveButton(R.string.alert_dialogs_ok) { di, _ ->
                        endOrder()
                        di.dismiss()
                        di.cancel()
                    }
                    .setNegativeButton(R.string.alert_cancel) { di, _ ->
                        di.dismiss()
                        di.cancel()
                    }
                    .show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Marks the order with ended 1, active 2 and the current completion date, then writes it with
     * an empty shipments list and leaves the screen.
     */
    private fun endOrder() {
        mOrder.ended = 1
        mOrder.active = 2
        mOrder.completeDate = Utills.getDate("")
        mOrder.shipments = ArrayList()
        dbh.insertOrders(arrayListOf(mOrder))
        requireActivity().onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Saving here keeps edits when leaving the screen, and onResume then reloads from the
        // database.
        saveOrder()
    }

    override fun onResume() {
        super.onResume()
        Log.d("TAG", "onResume: ")
        loadData()
    }

    /**
     * Rereads the stored order so fields this screen does not edit keep their stored values, then
     * overwrites the date, station, port and vehicle fields. Shipments are set to an empty list.
     */
    private fun saveOrder() {
        // get saved order to save befor adding stored data
        mOrder = dbh.getOrder(mOrder.orderId, false)
        mOrder.orderDate =
            Utills.formatDateFromstring("dd. MM. yyyy HH:mm", "yyyy-MM-dd HH:mm:00",
                binding.dateOfInsert.text.toString())
        mOrder.bussinesUnit = selectedTrainStationId
        mOrder.location = selectedPortId.toString()
        mOrder.shipments = ArrayList<Shipment>()
        // Vehicle title and id come from the "truck_title" and "truck_id" settings, not from this
        // form.
        mOrder.vehicle = SettingsUtill.getSetting(requireActivity(), "truck_title")
        mOrder.vehicleId = SettingsUtill.getIntSetting(requireActivity(), "truck_id")
        dbh.insertOrders(arrayListOf(mOrder))
    }

}
