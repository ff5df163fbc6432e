/*
 * Shows one dispatch order from the local database, lets the user edit its notes, weight and "all
 * OK" flag, and saves those edits back through DBHelper. The order is read into mOrder by loadData
 * on every onResume. saveOrder copies the edit fields into mOrder and writes it, and it runs on
 * pause, before leaving for the photos screen and when a vehicle or shipper is picked. The options
 * menu can end the order, open its photos or take a new photo, and tapping the sender opens its
 * address in a maps app.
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
import net.brilatia.morders.databinding.FragmentEditDispatchOrderBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

public class EditDispatchOrderFragment : Fragment() {
    lateinit var binding: FragmentEditDispatchOrderBinding
    lateinit  var navController: NavController
    var mOrderId: Long = 0
    lateinit  var mOrder: Order
    lateinit  var dbh: DBHelper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the wagon_order menu would not appear.
        setHasOptionsMenu(true)
        // Inflate the layout for this fragment
        binding = FragmentEditDispatchOrderBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        navController = Navigation.findNavController(view)
        // requireArguments throws if the fragment was opened without arguments, so navigation to
        // this screen must pass an "orderId" Long.
        mOrderId = requireArguments().getLong("orderId")

        binding.senderValue.setOnClickListener(){
            // mOrder is only assigned in loadData during onResume, so this listener relies on the
            // click arriving after the first resume. The query reads as "address,postnumber city".
            val locationUri = String.format("geo:0,0?q=%s,%s %s",mOrder.saddress.trim(),mOrder.spostofficenumber.trim(),mOrder.scity)
            val gmmIntentUri = Uri.parse(locationUri)

// Create a Uri from an intent string. Use the result to create an Intent.

            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            // Restricting the intent to this package sends it to the Google Maps app instead of
            // letting the system choose a handler.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    override  fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wagon_order,menu)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_end_order -> {
                MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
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
                    .show()
            }

            R.id.action_gallery -> {
                // Saving first stores the current edits before the photos screen is shown for the
                // same order id.
                saveOrder()
                navController.navigate(R.id.action_editDispatchOrderFragment_to_photosFragment, bundleOf(
                    Pair("orderId",mOrder.orderId),
                    Pair("shipmentId",0L),
                    Pair("takePhoto",false)
                ))
            }

            R.id.action_take_photo -> {
                saveOrder()
                // The flag is stored in settings as well as passed as the takePhoto argument.
                SettingsUtill.setBoolSetting("take_photo_now",true,requireActivity())
                navController.navigate(R.id.action_editDispatchOrderFragment_to_photosFragment, bundleOf(
                    Pair("orderId",mOrder.orderId),
                    Pair("shipmentId",0L),
                    Pair("title",""),
                    Pair("takePhoto",true)
                ))
            }

            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadData(){
        mOrder = dbh.getOrder(mOrderId, false)
        binding.loadingTitle.setText(mOrder.stitle)
        binding.loadingAddress.setText(mOrder.saddress)
        // Post number and city are trimmed and joined with a space, so " 1000" and "Town " display
        // as "1000 Town".
        binding.loadingPost.setText("${mOrder.spostofficenumber.trim()} ${mOrder.scity.trim()}")
        binding.loadingTelephone.setText(mOrder.sTelephone)
        binding.orderNote5.setText(mOrder.note5)
        binding.orderNote.setText(mOrder.note1)
        binding.weightValue.setText(mOrder.weight.toString())
        binding.loadingTelephone.setText(mOrder.sTelephone)
        binding.shipperTitle.setText(mOrder.note2)
        binding.vehicleTitle.setText(mOrder.vehicle)
        // saveOrder writes only "OK" or "NO" to cart. Trimming lets a padded "OK " still tick the
        // box.
        if(mOrder.cart.trim() == "OK"){
            binding.allOk.isChecked = true
        }

        binding.orderComment.setText(mOrder.note3)
        // Only orders with a negative id get editable vehicle and shipper fields with autocomplete
        // suggestions. The two adapters differ only in their last argument, "V" and "SHP".
        if(mOrder.orderId < 0){
            binding.vehicleTitle.isEnabled = true
            binding.vehicleTitle.setAdapter(
                ArticlesAutoAdapter(
                    requireActivity(),
                    R.id.vehicleTitle,
                    ArrayList<Article>(),
                    "V"
                )
            )

            binding.vehicleTitle.setOnItemClickListener { adapterView, view, position, l ->
                val article =
                    binding.vehicleTitle.adapter.getItem(position) as Article
                // A picked suggestion replaces both the id and the shown title and is saved at
                // once, without waiting for onPause.
                mOrder.vehicleId = article.id
                mOrder.vehicle = article.title
                saveOrder()
            }

            binding.shipperTitle.isEnabled = true
            binding.shipperTitle.setAdapter(
                ArticlesAutoAdapter(
                    requireActivity(),
                    R.id.vehicleTitle,
                    ArrayList<Article>(),
                    "SHP"
                )
            )

            binding.shipperTitle.setOnItemClickListener { adapterView, view, position, l ->
                val article =
                    binding.shipperTitle.adapter.getItem(position) as Article
                mOrder.customer = article.id
                mOrder.note2 = article.title
                saveOrder()
            }
        }
    }

    private fun endOrder(){
        // Text that does not parse counts as 0.0. For example, "" or "abc" gives 0.0, which shows
        // the alert and clears the field, while "12.5" ends the order.
        if ((binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0) <= 0.00) {
            Utills.alertMessage(getString(R.string.weight_not_inserted_lbl), requireActivity())
            binding.weightValue.requestFocus()
            binding.weightValue.setText("")
        } else {
            // Running saveOrder first copies the notes, weight and checkbox into mOrder, so the
            // second insertOrders below stores them together with the ended fields.
            saveOrder()
            mOrder.ended = 1
            mOrder.active = 2
            mOrder.completeDate = Utills.getDate("")
            // The order is written with an empty shipment list.
            mOrder.shipments = arrayListOf()
            dbh.insertOrders(arrayListOf(mOrder))
            // Going back pauses this fragment, so onPause calls saveOrder once more. mOrder still
            // carries ended, active and completeDate at that point, so that write keeps them.
            requireActivity().onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Notes, the weight and the checkbox are copied back into mOrder here, so leaving the
        // screen keeps them.
        saveOrder()

    }

    /**
     * Fields that loadData shows but that are not edited here are left as they are in mOrder.
     * These include the title, address and, in this method, the vehicle and shipper.
     */
    private fun saveOrder(){
        mOrder.note1 = binding.orderNote.text.toString()
        mOrder.note3 = binding.orderComment.text.toString()
        // An empty or unparsable weight is stored as 0.0, and endOrder treats 0.0 as a missing
        // weight.
        mOrder.weight = binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0
        if(binding.allOk.isChecked){
            mOrder.cart = "OK"
        } else {
            mOrder.cart = "NO"
        }
        // The single-order list goes through the same insertOrders call that endOrder uses to
        // store the ended order.
        dbh.insertOrders(arrayListOf(mOrder))
    }


}
