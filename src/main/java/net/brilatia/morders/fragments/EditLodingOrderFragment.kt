/*
 * Shows one loading order read from the local database and moves it through its route stages,
 * saving every form edit back into the same order record. Each onResume reloads the order into the
 * view, and the status button first saves the form, checks the required fields for the current
 * stage, then advances the route. When the save succeeds, it writes an order log entry and leaves
 * the screen. The photo buttons and menu save state or set a setting, then navigate to the photos
 * screen with the order id; the phone and address fields hand off to dialer and map apps.
 */
package net.brilatia.morders.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

import net.brilatia.morders.R
import net.brilatia.morders.databinding.FragmentEditLodingOrderBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.OrderLog
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditLodingOrderFragment : Fragment() {

    /**
     * Set in onCreateView and used by every handler, loadData and save, so none of them may run
     * before the view is inflated.
     */
    lateinit var binding: FragmentEditLodingOrderBinding

    lateinit var dbh: DBHelper

    /**
     * Read from the "orderId" argument in onViewCreated; it is the key for loading the order, the
     * photo screens and the photo check.
     */
    var mOrderId: Long = 0

    /**
     * Assigned only in loadData, which runs in onResume, so it is loaded before any click can
     * reach the handlers that read it.
     */
    lateinit var mOrder: Order

    lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditLodingOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.takePhoto.setOnClickListener {
            // The setting is written before navigating, so the photos screen can read it once it
            // opens.
            SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
            // Apart from the "cmr" flag, this bundle matches the one from the CMR photo button;
            // shipmentId 0 means the photo belongs to the order itself.
            val bundle = bundleOf("orderId" to mOrderId, "shipmentId" to 0L, "title" to "", "takePhoto" to true, "cmr" to false)
            navController.navigate(R.id.action_editLodingOrder_to_photosFragment, bundle)
        }
        binding.takeCmrPhoto.setOnClickListener {
            SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
            val bundle = bundleOf("orderId" to mOrderId, "shipmentId" to 0L, "title" to "", "takePhoto" to true, "cmr" to true)
            navController.navigate(R.id.action_editLodingOrder_to_photosFragment, bundle)
        }
        binding.loadingTelephone.setOnClickListener {
            try {
                // Dashes and spaces are removed before building the URI, so "040-123 456" becomes
                // "tel:040123456".
                val number = String.format("tel:%s", mOrder.sTelephone.replace("-", "").replace(" ", ""))
                val intent = Intent(Intent.ACTION_CALL, Uri.parse(number))
                // If CALL_PHONE has not been granted, this tap only asks for the permission and
                // the call intent is not started; on systems below API 23 nothing happens.
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), Utills.REQUEST_CALL_PHONE)
                    }
                } else {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Utills.logError(e)
            }
        }

        binding.unloadingTelephone.setOnClickListener {
            try {
                // This uses the same number cleanup and permission flow as the loading phone, but
                // with the unloading number.
                val number = String.format("tel:%s", mOrder.rTelephone.replace("-", "").replace(" ", ""))
                val intent = Intent(Intent.ACTION_CALL, Uri.parse(number))
                if (ActivityCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.CALL_PHONE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), Utills.REQUEST_CALL_PHONE)
                    }
                } else {
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.orderStatusBtn.setOnClickListener {
            changeOrderStatus()
        }

        binding.senderValue.setOnClickListener {
            // The geo query is built as "address,post office number city" with the address and
            // post number trimmed, and the maps app is set as the intent's package.
            val gmmIntentUri =
                Uri.parse(
                    String.format(
                        "geo:0,0?q=%s,%s %s", mOrder.saddress.trim(),
                        mOrder.spostofficenumber.trim(), mOrder.scity
                    )
                )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

        binding.receiverValue.setOnClickListener {
            // Unlike the sender query, this one holds only address and post office number, without
            // the city.
            val gmmIntentUri =
                Uri.parse(
                    String.format(
                        "geo:0,0?q=%s,%s",
                        mOrder.raddress.trim(),
                        mOrder.rpostofficenumber.trim()
                    )
                )
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
        // dbh and mOrderId are assigned after the listeners are attached; that works because the
        // listeners only read them when a click happens later.
        dbh = DBHelper.getInstance(requireContext())

        mOrderId = requireArguments().getLong("orderId")

        navController = Navigation.findNavController(view)
        // This enables onCreateOptionsMenu, which adds the gallery and take-photo actions.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // The order is reloaded on every resume, so changes made on the photos screen or elsewhere
        // in the database show up when the user comes back.
        loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.galery_photo_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_gallery -> {
                // The form is saved before leaving the screen, so unsaved edits survive the trip
                // to the photos screen; the result of save is not checked here.
                save()
                val bundle = bundleOf("orderId" to mOrderId, "shipmentId" to 0L, "takePhoto" to false)
                navController.navigate(R.id.action_editTravelOrderFragment_to_photosFragment, bundle)

            }
            R.id.action_take_photo -> {
                save()
                SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
                // Unlike the photo buttons, this bundle has no "cmr" key.
                val bundle = bundleOf("orderId" to mOrderId, "shipmentId" to 0L, "title" to "", "takePhoto" to true)
                navController.navigate(R.id.action_editTravelOrderFragment_to_photosFragment, bundle)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the stored order into the view. Numeric fields are filled only when greater than
     * zero, so a zero value shows as an empty field, and save turns an empty field back into 0.
     */
    private fun loadData(){

        // Replaces any earlier mOrder, so edits not yet saved are lost when the fragment resumes.
        mOrder = dbh.getOrder(mOrderId, false)

        binding.loadingTitle.text = mOrder.stitle
        binding.loadingAddress.text = mOrder.saddress
        binding.loadingPost.text = String.format(
            "%s %s",
            mOrder.spostofficenumber.trim(),
            mOrder.scity.trim()
        )
        binding.loadingTelephone.text = mOrder.sTelephone
        binding.orderNote5.text = mOrder.note5

        binding.unloadingTitle.text = mOrder.rtitle
        binding.unloadingAddress.text = mOrder.raddress
        binding.unloadingPost.text = String.format(
            "%s %s",
            mOrder.rpostofficenumber.trim(),
            mOrder.rcity.trim()
        )
        binding.unloadingTelephone.text = mOrder.rTelephone
        binding.orderNote6.text = mOrder.note6

        // The flag-taking fromHtml overload exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.orderNote4.text = Html.fromHtml(mOrder.note4, Html.FROM_HTML_MODE_LEGACY)
        }else {
            binding.orderNote4.text = Html.fromHtml(mOrder.note4)
        }

        binding.cmrNumber.setText(mOrder.cmr)

        if (mOrder.width > 0){
            binding.widthValue.setText(mOrder.width.toString())
        }

        if (mOrder.height > 0){
            binding.heightValue.setText(mOrder.height.toString())
        }

        if (mOrder.depth > 0){
            binding.depthValue.setText(mOrder.depth.toString())
        }

        if (mOrder.weight > 0){
            binding.weightValue.setText(mOrder.weight.toString())
        }

        binding.ldmValue.setText(mOrder.cart)

        if (mOrder.count > 0){
            // count is a Double but is shown as a whole number, so 5.0 displays as "5".
            binding.countValue.setText(mOrder.count.toInt().toString())
        }

        if (mOrder.nrPalettes > 0){
            binding.nrPalletesValue.setText(mOrder.nrPalettes.toString())
        }
        // A stored loading km value is shown read-only; at route 26 the switch below enables the
        // field again so it can be edited.
        if (mOrder.temperature1 > 0){
            binding.loadingKilometers.setText(mOrder.temperature1.toInt().toString())
            binding.loadingKilometers.visibility = View.VISIBLE
            binding.loadingKilometers.isEnabled = false
        }
        if (mOrder.temperature2 > 0){
            binding.unLoadingKilometers.setText(mOrder.temperature2.toInt().toString())
            binding.unLoadingKilometers.visibility = View.VISIBLE
            binding.unLoadingKilometers.isEnabled = false
        }

        // Route stages run 0, 1, 26, 2, 27, 3, as advanced in changeOrderStatus; the button label
        // names the next action, and any other route shows the error label.
        when(mOrder.route){
            0 -> {
                binding.orderStatusBtn.text = getString(R.string.accept_order_lbl)
            }
            1 -> {
                binding.orderStatusBtn.text = getString(R.string.came_to_loading)
            }
            2 -> {
                binding.orderStatusBtn.text = getString(R.string.came_to_unloading_lbl)
            }
            3 -> {
                binding.orderStatusBtn.text = getString(R.string.send_Data_lbl)
            }
            26 -> {
                //order at loading point, loading kilometers can be entered
                binding.loadingKilometers.visibility = View.VISIBLE
                binding.loadingKilometers.isEnabled = true
                binding.orderStatusBtn.text = getString(R.string.load_order_lbl)
            }
            27 -> {
                //order at unloading point, unloading kilometers can be entered
                binding.unLoadingKilometers.visibility = View.VISIBLE
                binding.unLoadingKilometers.isEnabled = true
                binding.orderStatusBtn.text = getString(R.string.unload_lbl)
            }
            else -> {
                binding.orderStatusBtn.text = getString(R.string.error_order_lbl)
            }
        }
    }

    /**
     * Saves the form, validates the fields needed to leave the current stage, advances the route
     * by one step, then logs, stores and sends the order.
     */
    private fun changeOrderStatus() {
      // This first save copies the form values into mOrder, so the checks below see what the user
      // typed.
      save()

        // Leaving the loading point needs loading km above zero and a non-blank CMR number; each
        // failed check shows an alert and stops the method.
        if (mOrder.route == 26){
            if (mOrder.temperature1 <= 0) {
                Utills.alertMessage(
                    getString(R.string.km_not_entered_while_loading),
                    requireActivity()
                )
                return
            }

            if (mOrder.cmr.trim().isBlank()){
                Utills.alertMessage(
                    getString(R.string.cmr_number_not_inserted_lbl),
                    requireActivity()
                )
                return
            }
        }


        // Leaving the unloading point needs a CMR number, unloading km that are positive and not
        // below loading km, a CMR document photo, and positive count, weight and pallet numbers,
        // checked in that order.
        if (mOrder.route == 27) {

            if (mOrder.cmr.trim().isBlank()){
                Utills.alertMessage(
                    getString(R.string.cmr_number_not_inserted_lbl),
                    requireActivity()
                )
                return
            }

            if (mOrder.temperature2 <= 0) {
                Utills.alertMessage(
                    getString(R.string.km_not_entered_while_unloading),
                    requireActivity()
                )
                return
            }

            // For example, loading 1200 and unloading 1150 is rejected, while equal values pass.
            if (mOrder.temperature2 < mOrder.temperature1) {
                Utills.alertMessage(
                    getString(R.string.unloading_km_smller_than_loading_lbl),
                    requireActivity()
                )
                return
            }

            // The arguments mean shipment 0, this order, and document type 1, the same kind as the
            // CMR photo button takes.
            if (!dbh.checkIfDocumentPhotoExists(0, mOrder.orderId, 1)) {
                Utills.alertMessage(
                    getString(R.string.no_cmr_photo_lbl),
                    requireActivity()
                )
                return
            }

            if (mOrder.count <= 0) {
                Utills.alertMessage(
                    getString(R.string.no_koli_inserted),
                    requireActivity()
                )
                return
            }

            if(mOrder.weight <= 0) {
                Utills.alertMessage(
                    getString(R.string.no_weight_value_lbl),
                    requireActivity()
                )
                return
            }

            if(mOrder.nrPalettes <= 0){
                Utills.alertMessage(
                    getString(R.string.no_number_of_palletes_lbl),
                    requireActivity()
                )
                return
            }
        }

        val log = OrderLog()
        // Each case advances the route one step; at route 3 or an unknown route no case matches
        // and the route stays the same.
        when(mOrder.route) {
            0 -> {
                mOrder.route = 1
                log.title = getString(R.string.status_accepted_order_lbl)
            }
            1 -> {
                mOrder.route = 26
                log.title = getString(R.string.status_came_to_loading_lbl)
            }
            26 -> {
                //order at loading point
                //change to order loaded
                mOrder.route = 2
                log.title = getString(R.string.status_loaded_order_lbl)
                // The delivery date is stamped at the moment the order leaves the loading point.
                mOrder.deliveryDate = Utills.getDate("")
            }
            2 -> {
                mOrder.route = 27
                log.title = getString(R.string.status_came_to_unloading)
            }
            27 -> {
                //order at unloading point
                //change to order unloaded
                mOrder.route = 3
                log.title = getString(R.string.status_unload_order_lbl)
                // Finishing unloading marks the order as ended and stamps the completion date.
                mOrder.ended = 1
                mOrder.completeDate = Utills.getDate("")
            }
        }

        log.orderId = mOrder.orderId
        log.userId = dbh.getUser().id
        log.type = mOrder.type
        log.status = mOrder.route

        if (mOrder.route == 2) {
            // The km value is cut to an integer for the log text, so 1234.7 is written as 1234.
            log.comment = String.format(getString(R.string.order_load_log_km_inserted_lbl), mOrder.temperature1.toInt())
        }

        if (mOrder.route == 3) {
            log.comment = String.format(getString(R.string.order_unload_log_km_inserted_lbl), mOrder.temperature2.toInt())
        }

        log.logDate = Utills.getDate("")
        log.status = mOrder.route
        log.proId = mOrder.proId

        // save runs again so that the new route and dates are stored; the log entry is inserted
        // and the screen is left only if the insert reports success.
        if (save()) {

            dbh.insertOrderLog(arrayListOf(log))

            if (mOrder.route == 3){
                navController.popBackStack(R.id.editLodingOrder, true)
            }
            navController.popBackStack(R.id.editLodingOrder, true)
        }

        // This runs whether or not the save succeeded, and sends the in-memory order.
        NetworkRequests.sendOrders(requireActivity(), arrayListOf(mOrder))

    }

    /**
     * Copies every editable field into mOrder, adds vehicle and travel order data, and stores the
     * order, returning the result of insertOrder.
     */
    private fun save(): Boolean{

        mOrder.cmr = binding.cmrNumber.text.toString()

        if (binding.loadingKilometers.text.toString().isNotBlank()) {
            mOrder.temperature1 = binding.loadingKilometers.text.toString().toDouble()
        } else {
            mOrder.temperature1 = 0.0
        }

        if (binding.unLoadingKilometers.text.toString().isNotBlank()) {
            mOrder.temperature2 = binding.unLoadingKilometers.text.toString().toDouble()
        } else {
            mOrder.temperature2 = 0.0
        }

        if(binding.widthValue.text.toString().isNotBlank()){
            mOrder.width = binding.widthValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            mOrder.width = 0.0
        }

        if(binding.heightValue.text.toString().isNotBlank()){
            mOrder.height = binding.heightValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            mOrder.height = 0.0
        }

        if(binding.depthValue.text.toString().isNotBlank()){
            mOrder.depth = binding.depthValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            mOrder.depth = 0.0
        }

        if(binding.weightValue.text.toString().isNotBlank()){
            mOrder.weight = binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0
        } else {
            mOrder.weight = 0.0
        }

        if(binding.ldmValue.text.toString().isNotBlank()){
            // cart holds the LDM text as entered; a blank field is stored as "0".
            mOrder.cart = binding.ldmValue.text.toString()
        }else {
            mOrder.cart ="0"
        }

        if(binding.countValue.text.toString().isNotBlank()){
            mOrder.count = binding.countValue.text.toString().toDouble()
        }else {
            mOrder.count = 0.0
        }

        // A value that is not a whole number, such as "3.5", stores 0 pallets, which the unloading
        // check then rejects.
        if(binding.nrPalletesValue.text.toString().isNotBlank()

            && binding.nrPalletesValue.text.toString().toIntOrNull() != null
                ){
            mOrder.nrPalettes = binding.nrPalletesValue.text.toString().toInt()
        }else {
            mOrder.nrPalettes = 0
        }

        // Vehicle title and id are taken from the settings on every save, replacing whatever the
        // order held.
        mOrder.vehicle = SettingsUtill.getSetting(requireActivity(), "truck_title")
        mOrder.vehicleId = SettingsUtill.getIntSetting(requireActivity(), "truck_id")
        mOrder.rabat1 = dbh.getTravelOrderId().toDouble()
        mOrder.clientId = mOrder.orderId
        // clientId and active are set on every save, however often save runs.
        mOrder.active = 2

        return dbh.insertOrder(mOrder)
    }
}
