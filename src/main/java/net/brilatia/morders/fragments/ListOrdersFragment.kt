/*
 * Shows the locally stored orders, filtered by a search text and a document-type spinner, and
 * opens each order in an editor screen chosen by its type. Spinner picks, search submits and
 * broadcasts change the `filter` and `orderType` fields, then loadData rebuilds the list from
 * DBHelper. New orders come from a dialog of document types: createOrder stores an order with a
 * negative id and opens it. The receiver is registered in onResume and unregistered in onPause, so
 * refresh and sync broadcasts only act while the fragment is resumed.
 */
package net.brilatia.morders.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import net.brilatia.morders.R
import net.brilatia.morders.adapters.DocumentTypeAdapter
import net.brilatia.morders.adapters.DocumentTypeSpinnerAdapter
import net.brilatia.morders.adapters.OrdersAdapter
import net.brilatia.morders.databinding.FragmentListOrdersBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

/**
 * A fragment representing a list of orders.
 */
class ListOrdersFragment : Fragment() {
    /**
     * Taken from the view in onViewCreated; openOrder uses it for every editor navigation.
     */
    lateinit var navController: NavController

    /**
     * Kept in a field because loadData and the receiver reach the list and the swipe layout
     * through it after inflation.
     */
    lateinit var binding: FragmentListOrdersBinding

    /**
     * Set in onViewCreated, so loadData, prepareDtHeader and createOrder depend on that having run
     * first.
     */
    lateinit var dbh: DBHelper
    /**
     * Action view of the spinner menu item, assigned in onCreateOptionsMenu; prepareDtHeader
     * configures it only when it really is a Spinner.
     */
    lateinit var spin: View
    /**
     * Search text passed to getOrders and also to getArticles in addDocument; it is reset to empty
     * when the search box is cleared or a new view is created.
     */
    var filter = ""
    /**
     * Spinner position re-applied whenever the spinner is rebuilt, for example after a core_sync
     * broadcast, so the chosen type survives the rebuild.
     */
    var selectedPosition = 0
    private lateinit var receiver: Refresh
    /**
     * Starts at -2, the id given to the "all" spinner entry, until the user picks an item.
     */
    var orderType = -2L

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        binding = FragmentListOrdersBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the text filter is reset here; orderType and selectedPosition keep their earlier
        // values.
        filter = ""
        binding.addDocument.setOnClickListener { this.addDocument() }
        navController = Navigation.findNavController(view)
        dbh = DBHelper.getInstance(requireContext())
        // Pull-to-refresh starts a sync and keeps the indicator on; the indicator is switched off
        // only when loadData runs, for example on a refresh broadcast.
        binding.swipeRefresh.setOnRefreshListener {
            NetworkRequests.syncOrders(requireContext(),false)
            binding.swipeRefresh.setRefreshing(true);
        }
        // Makes the fragment receive onCreateOptionsMenu, where the spinner and the search box are
        // wired.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)
        // Must be assigned before prepareDtHeader, which reads `spin`.
        spin = menu.findItem(R.id.menu_spinner1).actionView
        prepareDtHeader()
        (menu.findItem(R.id.search_action).actionView as SearchView).setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(qString: String): Boolean {
                // Clearing the box reloads the unfiltered list at once, while typing text does not
                // filter until the query is submitted.
                if (qString.isEmpty()) {
                    filter = ""
                    loadData()
                }
                return true
            }

            override fun onQueryTextSubmit(qString: String): Boolean {
                // Trimmed so that leading or trailing spaces do not change the query.
                filter = qString.trim()
                loadData()
                return true
            }
        })
    }

    private fun prepareDtHeader() {
        if (spin is Spinner) {
            // Builds the entries as "all" (id -2) first, then the DT articles, then "ended" (id
            // -3) last; with three document types the positions are 0 for all, 1 to 3 for the
            // types and 4 for ended.
            val articles = dbh.getArticles("DT", "")
            val all = Article()
            all.title = getString(R.string.spinner_all_lbl)
            all.id = -2
            articles.add(0, all)
            val ended = Article()
            ended.title = getString(R.string.all_ended)
            ended.id = -3
            articles.add(ended)
            val adapter = DocumentTypeSpinnerAdapter(requireContext(), articles)
            (spin as Spinner).setAdapter(adapter)
            (spin as Spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The id that the spinner reports for the chosen item becomes the type filter,
                    // and the list is reloaded with it.
                    orderType = (spin as Spinner).selectedItemId
                    selectedPosition = position
                    loadData()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            (spin as Spinner).setSelection(selectedPosition, true)
        }
    }


    /**
     * Shows a non-cancelable dialog listing the document types, which are also narrowed by the
     * current search filter. The dialog is shown before its adapter is set, and picking a type
     * calls createOrder with fetchId true and id 0, then closes the dialog.
     */
    private fun addDocument() {
        val recyclerView = RecyclerView(requireActivity())
        recyclerView.setLayoutManager(LinearLayoutManager(requireActivity()))
        recyclerView.itemAnimator = DefaultItemAnimator()
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
        builder.setTitle(R.string.alert_documents_type_lbl).setCancelable(false).setView(recyclerView).setNegativeButton(R.string.alert_cancel) { dialog, id ->
            dialog.dismiss()
            dialog.cancel()
        }
        val dialog = builder.show()
        val articles = DBHelper.getInstance(requireActivity()).getArticles("DT", filter)
        recyclerView.adapter = DocumentTypeAdapter(articles, requireActivity(), { it ->
            createOrder(it, true, 0L)
            dialog.dismiss()
            dialog.cancel()
        }, null)
    }

    /**
     * Only type 55 is checked first: a truck must be set (truck_id not negative), no travel order
     * may exist yet, and the network must be available. With fetchId true it only asks
     * NetworkRequests for a new id and returns without creating anything; other types are created
     * at once.
     */
    fun createOrder(documentType: Article, fetchId: Boolean, id: Long) {
        if (documentType.id == 55) {
            if (SettingsUtill.getIntSetting(requireActivity(), "truck_id") < 0) {
                Utills.alertMessage(getString(R.string.select_truck_warning_lbl), requireActivity())
                return
            }
            if (dbh.getTravelOrderId() != 0) {
                Utills.alertMessage(getString(R.string.travel_order_exists), requireActivity())
                return
            }
            if (!Utills.isNetworkAvailable(requireContext())) {
                Utills.alertMessage(getString(R.string.no_internet_lbl), requireActivity())
                return
            }
            if(fetchId){
                NetworkRequests.getNewOrderId(this)
                return
            }
        }
        val o = Order()
        // An id of 0 means "take the next local counter"; either way the value is negated, so a
        // counter of 7 gives orderId -7.
        val counter = if(id == 0L) DBHelper.getInstance(requireActivity()).getNextCounter("orders") else id
        o.orderId = counter * -1
        o.type = documentType.id
        o.workerId = dbh.getUser().id
        o.vehicleId = SettingsUtill.getIntSetting(requireActivity(), "truck_id")
        o.vehicle = SettingsUtill.getSetting(requireActivity(), "truck_title")
        o.orderDate = Utills.getDate("")

        // Inserted before opening so that the editor can load the order by orderId.
        DBHelper.getInstance(requireActivity()).insertOrders(arrayListOf(o))
        openOrder(o, true)
    }

    /**
     * Passes orderId and the inserting flag to the editor chosen by o.type; a type that is not
     * listed opens nothing.
     */
    private fun openOrder(o: Order, inserting: Boolean) {
        var args = bundleOf(
                "orderId" to o.orderId,
                "inserting" to inserting)

        when (o.type) {
            10 -> {
                // Loading orders (types 10 and 11) open only while a travel order exists,
                // otherwise an alert is shown.
                if (dbh.getTravelOrderId() != 0)
                    navController.navigate(
                            R.id.action_listOrdersFragment_to_editLodingOrder,
                            args
                    )
                else {
                    Utills.alertMessage(getString(R.string.no_travel_order_exists), requireActivity())
                }
            }
            11 -> {
                if (dbh.getTravelOrderId() != 0)
                    navController.navigate(
                            R.id.action_listOrdersFragment_to_editLodingOrderWithoutCmrFragment,
                            args
                    )
                else {
                    Utills.alertMessage(getString(R.string.no_travel_order_exists), requireActivity())
                }
            }
            20, 21 -> navController.navigate(
                    R.id.action_listOrdersFragment_to_ordersInOutFragment,
                    args
            )
            40 -> navController.navigate(
                    R.id.action_listOrdersFragment_to_editDeliveryNoteFragment,
                    args
            )
            55 -> {
                // Only a newly created travel order records the button-press location; reopening
                // one skips it.
                if (inserting)
                    Utills.takeLocationOfButtonPress(requireContext(), o.orderId, true, true, 0L, "")
                navController.navigate(
                        R.id.action_listOrdersFragment_to_editTravelOrderFragment,
                        args
                )
            }
            60 -> navController.navigate(
                    R.id.action_listOrdersFragment_to_editWagonOrderFragment,
                    args
            )
            70 -> navController.navigate(
                    R.id.action_listOrdersFragment_to_editQualityOrderFragment,
                    args
            )
            80 -> navController.navigate(
                    R.id.action_listOrdersFragment_to_vehicleInspectionFragment,
                    args
            )
        }
    }

    /**
     * Stops the refresh indicator and builds a new layout manager and adapter on every call. A tap
     * opens the order with inserting false; a long press asks for confirmation, deletes the order
     * by the id the listener supplies and reloads the list.
     */
    private fun loadData() {
        binding.swipeRefresh.setRefreshing(false);
        val layoutManager = LinearLayoutManager(requireActivity())

        val orders = dbh.getOrders(filter, orderType)
        binding.ordersList.setLayoutManager(layoutManager)
        binding.ordersList.setItemAnimator(DefaultItemAnimator())
        binding.ordersList.setAdapter(OrdersAdapter(orders, requireActivity(), { o ->
            run {
                openOrder(o, false)
            }
        },
                AdapterView.OnItemLongClickListener { _, _, _, id ->
                    MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
                            .setTitle(R.string.alert_warning_lbl)
                            .setCancelable(false)
                            .setMessage(getString(R.string.delete_order_question))
                            .setNegativeButton(R.string.alert_cancel) { dialog, _ ->
                                dialog.dismiss()
                                dialog.cancel()
                            }.setPositiveButton(R.string.alert_dialogs_ok) { dialog, _ ->
                                dbh.deleteOrder(id)
                                // Reloads the list at once so the deleted row disappears.
                                loadData()
                                dialog.dismiss()
                                dialog.cancel()
                            }
                            .show()
                    return@OnItemLongClickListener true
                }))
    }

    override fun onResume() {
        super.onResume()
        // A new receiver is made on each resume, matching the unregister in onPause.
        receiver = Refresh()
        val intentFilter = IntentFilter("com.brilatia.refresh")
        // The IntentFilter constructor already holds this action, so this line repeats it.
        intentFilter.addAction("com.brilatia.refresh")
        intentFilter.addAction("net.brilatia.core_sync")
        intentFilter.addAction("com.brilatia.send")
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT)
        requireActivity().registerReceiver(receiver,intentFilter)
        // Refreshes the list whenever the fragment returns to the foreground, picking up changes
        // made in the editors.
        loadData()
        dbh.getOrders("", -2L).size
        // Starts a sync only when some orders are waiting for upload.
        if (DBHelper.getInstance(requireContext()).getOrdersForUpload().size > 0)
            NetworkRequests.syncOrders(requireActivity(),false)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here stops the receiver from calling loadData or requireContext while the
        // fragment is paused.
        requireContext().unregisterReceiver(receiver)
    }

    /**
     * Dispatches on the trimmed action: refresh reloads the list, send starts a sync and shows the
     * indicator, and core_sync rebuilds the spinner. Any exception, such as requireContext failing
     * when the fragment is not attached, is logged and printed instead of being thrown.
     */
    inner class Refresh: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            try {
                //Process the message from the receiver
                if (intent.action!!.trim() == "com.brilatia.refresh") {
                    loadData()
                }
                if (intent.action!!.trim() == "com.brilatia.send") {
                    NetworkRequests.syncOrders(requireContext(),false)
                    binding.swipeRefresh.setRefreshing(true);
                }
                if (intent.action!!.trim() == "net.brilatia.core_sync") {
                    prepareDtHeader()
                }
            } catch (e: Exception) {
                Utills.logError(e)
                e.printStackTrace()
            }

        }
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                ListOrdersFragment()
    }
}
