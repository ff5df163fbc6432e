/*
 * Shows one order loaded through DBHelper by the "orderId" argument and lets the user edit its
 * notes, weight and "all OK" checkbox, plus the vehicle and shipper when the id is negative. Every
 * onResume calls loadData, which re-reads mOrder from the database and fills the form. saveOrder
 * copies the editable fields back into mOrder and writes it with insertOrders. It runs on pause,
 * before opening photos, after each vehicle or shipper pick, and at the start of endOrder. mOrder
 * is set only in loadData, so the menu and sender-click handlers depend on onResume having run
 * first.
 */
package net.brilatia.morders.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.adapters.ArticlesAutoAdapter
import net.brilatia.morders.databinding.FragmentEditQualityOrderBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditQualityOrderFragment : Fragment() {

    lateinit var binding: FragmentEditQualityOrderBinding
    lateinit var dbh: DBHelper
    var mOrderId = 0L
    lateinit var mOrder: Order
    lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this flag, onCreateOptionsMenu is never called and the wagon_order actions do
        // not appear.
        setHasOptionsMenu(true)
        binding = FragmentEditQualityOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        navController = Navigation.findNavController(view)

        // getLong returns 0 when the key is absent, and requireArguments throws when the fragment
        // has no arguments bundle.
        mOrderId = requireArguments().getLong("orderId")

        binding.senderValue.setOnClickListener {
            // The map search query is the trimmed address, a comma, the trimmed post office
            // number, a space and the city, all taken from the order loaded in loadData.
            val gmmIntentUri = Uri.parse("geo:0,0?q=${mOrder.saddress.trim()},${mOrder.spostofficenumber.trim()} ${mOrder.scity}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wagon_order, menu)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_end_order -> {
                // Ending an order is irreversible from this screen, so endOrder runs only from the
                // positive button, and cancelling just closes the dialog.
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

            R.id.action_gallery -> {
                // Saving first stores the current form values in the database before navigation
                // leaves this screen.
                saveOrder()
                val args = bundleOf(
                    "orderId" to mOrder.orderId,
                    "shipmentId" to 0L,
                    "takePhoto" to false
                )
                navController.navigate(
                    R.id.action_editQualityOrderFragment_to_photosFragment, args
                )
            }

            R.id.action_take_photo -> {
                saveOrder()
                // Besides the "takePhoto" argument, a persisted "take_photo_now" setting is set to
                // true before navigating to the photos screen.
                SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
                val args = bundleOf(
                    "orderId" to mOrder.orderId, "shipmentId" to 0L, "title" to "",
                    "takePhoto" to true
                )

                navController.navigate(R.id.action_editQualityOrderFragment_to_photosFragment, args)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun endOrder() {
        // Text that is empty or not a number parses as 0.0 and is rejected, as is any value at or
        // below zero. For example, "abc" becomes 0.0 and "-2" stays -2.0, so both trigger the
        // alert.
        if ((binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0) <= 0.00) {
            Utills.alertMessage(getString(R.string.weight_not_inserted_lbl), requireActivity())
            binding.weightValue.requestFocus()
            binding.weightValue.setText("")
        } else {
            // saveOrder copies the form into mOrder first, so the ended flags, completion date and
            // empty shipment list are written on top of the latest notes and weight.
            saveOrder()
            mOrder.ended = 1
            mOrder.active = 2
            mOrder.completeDate = Utills.getDate("")
            mOrder.shipments = arrayListOf()
            dbh.insertOrders(arrayListOf(mOrder))
            // Leaving the screen triggers onPause, which saves again. mOrder still carries ended =
            // 1 and active = 2, so that later write keeps them.
            requireActivity().onBackPressed()
        }
    }

    private fun loadData() {
        // The order is reloaded on every resume, so returning from the photos screen shows the
        // stored state rather than stale fields.
        mOrder = dbh.getOrder(mOrderId, false)

        binding.loadingTitle.text = mOrder.stitle
        binding.loadingAddress.text = mOrder.saddress
        // For example, post number " 1000 " and city "Town " display as "1000 Town".
        binding.loadingPost.text = String.format("%s %s", mOrder.spostofficenumber.trim(), mOrder.scity.trim())
        binding.loadingTelephone.text = mOrder.sTelephone
        binding.orderNote5.text = mOrder.note5
        binding.orderNote.setText(mOrder.note1)
        binding.weightValue.setText(mOrder.weight.toString())
        binding.loadingTelephone.text = mOrder.sTelephone
        binding.shipperTitle.setText(mOrder.note2)
        binding.vehicleTitle.setText(mOrder.vehicle)

        // The checkbox is only ever turned on here. Any other cart value leaves the box in its
        // current state.
        if (mOrder.cart.trim() == "OK") {
            binding.allOk.isChecked = true
        }

        binding.orderComment.setText(mOrder.note3)

        // Vehicle and shipper can only be picked for locally created orders
        if (mOrder.orderId < 0L) {
            binding.vehicleTitle.isEnabled = true
            binding.vehicleTitle.setAdapter(
                ArticlesAutoAdapter(
                    requireActivity(),
                    R.id.vehicleTitle,
                    arrayListOf(),
                    "V"
                )
            )
            // saveOrder never reads vehicleTitle back, so the picked vehicle's id and title are
            // stored on mOrder and saved right away.
            binding.vehicleTitle.setOnItemClickListener { _,_,position,_ ->
                val item = binding.vehicleTitle.adapter.getItem(position) as Article
                mOrder.vehicleId = item.id
                mOrder.vehicle = item.title
                saveOrder()
            }

            binding.shipperTitle.isEnabled = true
            binding.shipperTitle.setAdapter(
                ArticlesAutoAdapter(
                    requireActivity(),
                    R.id.vehicleTitle,
                    arrayListOf(),
                    "SHP"
                )
            )
            // The shipper's id goes into customer and its title into note2, which is the field
            // shipperTitle shows when the order is loaded.
            binding.shipperTitle.setOnItemClickListener { _,_,position,_ ->
                val item = binding.shipperTitle.adapter.getItem(position) as Article
                mOrder.customer = item.id
                mOrder.note2 = item.title
                saveOrder()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume always runs before onPause, so mOrder has been loaded by the time this save
        // happens.
        saveOrder()
    }

    /**
     * Only the notes, the weight and the checkbox are read back from the form. The order's other
     * fields are written as they were loaded or picked.
     */
    private fun saveOrder() {
        mOrder.note1 = binding.orderNote.text.toString()
        mOrder.note3 = binding.orderComment.text.toString()
        mOrder.weight = binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0

        // A checked box stores "OK" and an unchecked one "NO". loadData ticks the box only for
        // "OK".
        if (binding.allOk.isChecked) {
            mOrder.cart = "OK"
        } else {
            mOrder.cart = "NO"
        }

        // insertOrders takes a list, so the single order is wrapped in a one-element list for both
        // saving and ending.
        dbh.insertOrders(arrayListOf(mOrder))
    }
}
