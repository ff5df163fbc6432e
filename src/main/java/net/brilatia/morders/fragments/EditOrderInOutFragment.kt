/*
 * Edits one stored order, picked by the "orderId" fragment argument, on a form with date,
 * customer, warehouse, ticket and two note fields. loadData reads the order from DBHelper into
 * mOrder and fills the views on every onResume. save copies the views back into that same object
 * and passes it to insertOrder on every onPause, before opening the photo screens, and when ending
 * the order. save depends on mOrder, which only loadData sets, so onResume must have run first.
 * The customer id is kept apart in selectedCustomerId because the text field holds only the
 * displayed address.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.adapters.ArticlesAutoAdapter
import net.brilatia.morders.databinding.FragmentOrdersInOutBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditOrderInOutFragment : Fragment() {

    lateinit var dbh: DBHelper
    lateinit var binding: FragmentOrdersInOutBinding

    /**
     * Stays 0 until onViewCreated reads the argument; requireArguments throws if the fragment was
     * opened without arguments.
     */
    var orderId: Long=0L
    lateinit var navController: NavController
    lateinit var mOrder:Order

    /**
     * Seeded from the stored order in loadData and then replaced by the adapter row id of any
     * picked suggestion; save narrows it to Int with toInt().
     */
    var selectedCustomerId:Long = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrdersInOutBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        setHasOptionsMenu(true)

        navController = Navigation.findNavController(view)

        binding.orderDate.setOnClickListener {
            Utills.pickDate(requireActivity(),binding.orderDate,true)

        }

        // Both the click and the selection listener record the row id, so either way of choosing a
        // suggestion updates the customer; typing an address by hand leaves the previous id.
        binding.customerValue.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedCustomerId = id
        }
        binding.customerValue.onItemSelectedListener = object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedCustomerId = id
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        // The adapter starts with an empty list; the ids it reports for its items are what the
        // listeners above store.
        binding.customerValue.setAdapter(ArticlesAutoAdapter(requireActivity(), R.id.trainStation,
            ArrayList(),"SUP"))

        // Passes the current order id on to the shipment list screen.
        binding.add.setOnClickListener {
            val args = bundleOf("orderId" to orderId)
            navController.navigate(R.id.action_ordersInOutFragment_to_listShipemntInOutFragment,args)

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here overwrites the views from the database, which is why onPause saves first:
        // edits survive leaving this screen and coming back.
        loadData()

    }

    override fun onPause() {
        super.onPause()
        save()
    }

    fun loadData(){
        mOrder = dbh.getOrder(orderId, false)

        // A blank stored date leaves the field as it is; otherwise the stored "yyyy-MM-dd
        // HH:mm:ss" text is shown as "dd. MM. yyyy HH:mm".
        if (mOrder.orderDate.isNotBlank()){
            binding.orderDate.setText(Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss","dd. MM. yyyy HH:mm",mOrder.orderDate))
        }

        binding.customerValue.setText(mOrder.saddress)
        selectedCustomerId = mOrder.customer.toLong()


        binding.warehouseValue.setText(mOrder.location)


        binding.ticketValue.setText(mOrder.cart)
        binding.orderTitleValue.setText(mOrder.note1)

        binding.orderNote2.setText(mOrder.note2)

    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wagon_order,menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_end_order -> {

                val alertDialog = MaterialAlertDialogBuilder(requireActivity(),R.style.MaterialAlertDialog_Rounded)

                    .setTitle(R.string.alert_warning_lbl)

                    .setMessage(getString(R.string.ending_order_lbl))

                    .setPositiveButton(R.string.alert_dialogs_ok) { dialog, which ->
                        endOrder()
                        dialog.dismiss()
                        dialog.cancel()
                    }

                    .setNegativeButton(R.string.alert_cancel) { dialog, which ->
                        dialog.dismiss()
                        dialog.cancel()
                    }
                alertDialog.show()

            }
            R.id.action_gallery->{
                // Writes the current form to the database before the photo screen opens for this
                // order.
                save() // guardar orden actual!!
                val data = bundleOf("orderId" to mOrder.orderId,"shipmentId" to 0L,"takePhoto" to false)
                navController.navigate(R.id.action_ordersInOutFragment_to_photosFragment,data)

            }
            R.id.action_take_photo->{
                save() // guardar orden actual!!
                // Sets the stored "take_photo_now" flag as well as passing takePhoto=true in the
                // arguments.
                SettingsUtill.setBoolSetting("take_photo_now",true,requireActivity())
                val data = bundleOf("orderId" to mOrder.orderId,"shipmentId" to 0L,"title" to "","takePhoto" to true)
                navController.navigate(R.id.action_ordersInOutFragment_to_photosFragment,data)
            }
        }
        // Every branch falls through here, so the returned value always comes from the superclass.
        return super.onOptionsItemSelected(item)
    }

    private fun endOrder(){
        // Ending sets ended to 1, active to 2 and the completion time, saves, then leaves. Leaving
        // pauses the fragment, so save runs a second time with the same values.
        mOrder.ended=1
        mOrder.active=2

        mOrder.completeDate = Utills.getDate("")

        save()
        requireActivity().onBackPressed()

    }

    fun save() {

        // Parses the displayed date back into storage form with the seconds fixed at 00, the
        // reverse of the conversion in loadData.
        mOrder.orderDate = Utills.formatDateFromstring(
            "dd. MM. yyyy HH:mm",
            "yyyy-MM-dd HH:mm:00", binding.orderDate.text.toString()
        )

        mOrder.saddress = binding.customerValue.text.toString()
        mOrder.customer = selectedCustomerId.toInt()

        mOrder.location = binding.warehouseValue.text.toString()

        mOrder.cart = binding.ticketValue.text.toString()
        mOrder.note1 = binding.orderTitleValue.text.toString()

        mOrder.note2 = binding.orderNote2.text.toString()

        // Every field is copied from the views before this write, so the stored order matches what
        // the screen shows.
        dbh.insertOrder(mOrder)
    }

}
