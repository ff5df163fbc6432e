/*
 * Shows one order's loading and unloading details, lets the driver enter odometer kilometers, a
 * CMR number and cargo figures, and moves the order through its route states. onViewCreated reads
 * orderId from the arguments, and onResume calls loadData, which reads the order through DBHelper
 * into mOrder and fills the views. Every handler that touches mOrder depends on that load having
 * run. save copies the screen back into mOrder and stores it. changeOrderStatus saves, validates,
 * moves route 0 to 27 or 27 to 3, writes an OrderLog and leaves the screen.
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
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditLoadingOrderWithoutCmrFragment : Fragment() {
    lateinit var binding: FragmentEditLodingOrderBinding
    lateinit var dbh : DBHelper
    /**
     * Stays 0 until onViewCreated reads the "orderId" argument.
     */
    var mOrderId = 0L
    /**
     * Assigned only in loadData, so a read before the first onResume throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOrder: Order
    lateinit var navController: NavController
    private var mView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEditLodingOrderBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mView =view

        // Both photo buttons store take_photo_now and pass takePhoto=true. The only difference
        // between them is the "cmr" flag, false here and true for the CMR button.
        binding.takePhoto.setOnClickListener {
            SettingsUtill.setBoolSetting("take_photo_now",true,requireActivity())
            val args = bundleOf(
                "orderId" to mOrderId,
                "shipmentId" to 0L,
                "title" to "",
                "takePhoto" to true,
                "cmr" to false )
            navController.navigate(R.id.action_editLodingOrder_to_photosFragment,args)

        }

        binding.takeCmrPhoto.setOnClickListener {

                SettingsUtill.setBoolSetting("take_photo_now",true,requireActivity())
                val args = bundleOf(
                    "orderId" to mOrderId,
                    "shipmentId" to 0L,
                    "title" to "",
                    "takePhoto" to true,
                    "cmr" to true )
                navController.navigate(R.id.action_editLodingOrder_to_photosFragment,args)
            }

        binding.loadingTelephone.setOnClickListener {
            try {
                // Dashes and spaces are stripped, so "041 123-456" becomes tel:041123456.
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mOrder.sTelephone.replace("-","").replace(" ","")))
                // Without CALL_PHONE the call is not placed on this tap, and only the permission
                // request is made. Below API 23 no request is issued, because runtime permissions
                // do not exist there.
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
                // Any exception, including mOrder not yet being loaded, is logged and swallowed so
                // the tap does nothing visible.
                Utills.logError(e)
                e.printStackTrace()
            }
        }

        binding.unloadingTelephone.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mOrder.rTelephone.replace("-","").replace(" ","")))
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

        binding.orderStatusBtn.setOnClickListener {
            changeOrderStatus()
        }

        binding.senderValue.setOnClickListener {

            // The sender query joins address, postcode and city. For example, "Main 1", "1000" and
            // "Town" give geo:0,0?q=Main 1,1000 Town.
            val mapIntentUri: Uri = Uri.parse(
                String.format(
                    "geo:0,0?q=%s,%s %s",
                    mOrder.saddress.trim(),
                    mOrder.spostofficenumber.trim(),
                    mOrder.scity))


            val mapIntent = Intent(Intent.ACTION_VIEW, mapIntentUri)
            // Restricts the intent to the Google Maps app instead of letting the system choose a
            // map handler.
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

        binding.receiverValue.setOnClickListener {

            // The receiver query uses only the address and postcode, leaving out the city that the
            // sender query includes.
            val mapIntentUri: Uri = Uri.parse(
                String.format(
                    "geo:0,0?q=%s,%s",
                    mOrder.raddress.trim(),
                    mOrder.rpostofficenumber.trim()))

            val mapIntent = Intent(Intent.ACTION_VIEW, mapIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }

        // dbh and mOrderId are set here, before onResume runs loadData, which needs both.
        dbh = DBHelper.getInstance(requireContext())
        mOrderId = requireArguments().getLong("orderId")

        navController = Navigation.findNavController(view)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)

        // These holders are only hidden, so their fields still receive values in loadData. save
        // then reads those values back and stores them unchanged.
        binding.cmdNumberHolder.visibility = View.GONE
        binding.countValueHolder.visibility = View.GONE
        binding.widthValueHolder.visibility = View.GONE
        binding.heightValueHolder.visibility = View.GONE
        binding.depthValueHolder.visibility = View.GONE
        binding.nrPalletesValueHolder.visibility = View.GONE
        binding.ldmValueHolder.visibility = View.GONE

    }


    /**
     * Reloads from the database on every resume, including the return from the photos screen. Any
     * edit that was not stored through save is replaced by the stored value.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.galery_photo_menu, menu)
    }

    /**
     * Both menu items call save before navigating, so typed values are stored first. The method
     * returns the superclass result whichever item was chosen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_gallery -> {
                save()
                val args = bundleOf(
                    "orderId" to mOrderId,
                    "shipmentId" to 0L,
                    "takePhoto" to false)
                navController.navigate(R.id.action_editTravelOrderFragment_to_photosFragment, args)
            }

            R.id.action_take_photo -> {
                save()
                SettingsUtill.setBoolSetting("take_photo_now",true,requireActivity())
                val args = bundleOf(
                    "orderId" to mOrderId,
                    "shipmentId" to 0L,
                    "title" to "",
                    "takePhoto" to true)
                navController.navigate(R.id.action_editTravelOrderFragment_to_photosFragment, args)
            }


        }


        return super.onOptionsItemSelected(item)
    }

    private fun loadData(){

        // Replaces mOrder with a fresh copy, so every later read in handlers uses the stored
        // state.
        mOrder = dbh.getOrder(mOrderId,false)
        binding.loadingTitle.setText(mOrder.stitle)
        binding.loadingAddress.setText(mOrder.saddress)
        binding.loadingPost.setText(
            String.format(
                "%s %s",
                mOrder.spostofficenumber.trim(),
                mOrder.scity.trim()
            )
        )
        binding.loadingTelephone.setText(mOrder.sTelephone)
        binding.orderNote5.setText(mOrder.note5)


        binding.unloadingTitle.setText(mOrder.rtitle)
        binding.unloadingAddress.setText(mOrder.raddress)
        binding.unloadingPost.setText(
            String.format(
                "%s %s",
                mOrder.rpostofficenumber.trim(),
                mOrder.rcity.trim()
            )
        )
        binding.unloadingTelephone.setText(mOrder.rTelephone)
        binding.orderNote6.setText(mOrder.note6)


        // The two-argument Html.fromHtml exists from API 24. Older versions fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.orderNote4.text = Html.fromHtml(mOrder.note4, Html.FROM_HTML_MODE_LEGACY)
        } else {
            binding.orderNote4.text = Html.fromHtml(mOrder.note4)
        }


        binding.cmrNumber.setText(mOrder.cmr)
        // Zero values leave the field blank. This matches save, which turns a blank field into 0.
        if (mOrder.width > 0) {
            binding.widthValue.setText(mOrder.width.toString())
        }
        if (mOrder.height > 0) {
            binding.heightValue.setText(mOrder.height.toString())
        }
        if (mOrder.depth > 0) {
            binding.depthValue.setText(mOrder.depth.toString())
        }
        if (mOrder.weight > 0) {
            binding.weightValue.setText(mOrder.weight.toString())
        }
         binding.ldmValue.setText(mOrder.cart)

        if (mOrder.count > 0) {
            // The hidden field keeps the count with its decimals, so the next save stores it
            // unchanged.
            binding.countValue.setText(mOrder.count.toString())
        }

        if (mOrder.nrPalettes > 0) {
            binding.nrPalletesValue.setText(mOrder.nrPalettes.toString())
        }

        // A stored loading reading is shown read-only. For route 27 with temperature1 = 500, the
        // loading field shows 500 disabled while the unloading field is enabled below.
        if (mOrder.temperature1 > 0) {
            // toInt truncates the stored value, so 12345.7 is shown as 12345.
            binding.loadingKilometers.setText(mOrder.temperature1.toInt().toString())
            binding.loadingKilometers.visibility = View.VISIBLE
            binding.loadingKilometers.isEnabled = false
        }

        if (mOrder.temperature2 > 0) {
            binding.unLoadingKilometers.setText(mOrder.temperature2.toInt().toString())
            binding.unLoadingKilometers.visibility = View.VISIBLE
            binding.unLoadingKilometers.isEnabled = false
        }


        // Runs after the kilometer blocks, so route 0 re-enables the loading field even when a
        // reading is already stored. Only routes 0, 27 and 3 get a working label.
        when(mOrder.route){
            0 -> {
                binding.loadingKilometers.visibility = View.VISIBLE
                binding.loadingKilometers.isEnabled = true
                binding.orderStatusBtn.setText("SPREJMI")
            }
            27 -> {
                binding.unLoadingKilometers.visibility = View.VISIBLE
                binding.unLoadingKilometers.isEnabled = true
                binding.orderStatusBtn.setText("RAZLOŽI")
            }
            3 -> {
                binding.orderStatusBtn.setText("POŠLJI PODATKE")
            }
            else -> {
                binding.orderStatusBtn.setText("NAPAKA")
            }
        }

    }

    /**
     * Advances the order one step. The first save pulls the typed values into mOrder so the checks
     * see what is on screen. For a route other than 0 or 27, validation and the transition are
     * skipped, but a log entry is still written with the current route.
     */
    private fun changeOrderStatus() {
        save()

        if (mOrder.route == 0) {
            if (mOrder.temperature1 <= 0) {
                Utills.alertMessage("Nisi vnesel kilometrov ob nakladu.", requireActivity())
                return
            }

        }
        if (mOrder.route == 27) {
            if (mOrder.temperature2 <= 0) {
                Utills.alertMessage("Nisi vnesel kilometrov ob razkladu.", requireActivity())
                return
            }
            // Unloading kilometers must not be lower than loading kilometers. For example, loading
            // 1000 and unloading 950 is rejected.
            if (mOrder.temperature2 < mOrder.temperature1) {
                Utills.alertMessage(
                    "Kilometri ob razkladu so manjši kot kilometri ob nakladu.",
                    requireActivity()
                )
                return
            }
            if (mOrder.weight <= 0) {
                Utills.alertMessage("Nisi vnesel vrednosti za TEŽO.", requireActivity())
                return
            }

        }

        // Route 0 becomes 27, and route 27 becomes 3 with ended set to 1.
        val log = OrderLog()
        when(mOrder.route){
            0 -> {
                mOrder.route = 27
                log.title = "Sprejet"
            }
            27 -> {
                mOrder.route = 3
                mOrder.ended = 1
                log.title = "Razložil"
            }
        }

        log.orderId = mOrder.orderId
        log.userId = dbh.getUser().id
        log.type = mOrder.type
        log.status = mOrder.route

        // This is checked after the transition, so route 27 here means the order was just accepted
        // and route 3 means it was just unloaded.
        if (mOrder.route == 27) {
            log.comment =
                "Vnešeni kilometri[NAKLAD - ${mOrder.temperature1.toInt()}],vnešen CMR"
        }

        if (mOrder.route  == 3) {
            log.comment =
                "Vnešeni kilometri[RAZKLAD - ${mOrder.temperature2.toInt()}], vpisani vsi zahtevani podatki"
        }
        // The log date comes from Utills.getDate with an empty argument.
        log.logDate = Utills.getDate("")
        log.status = mOrder.route
        log.proId = mOrder.proId

        // The second save stores the new route and ended flag. The log is inserted and the screen
        // popped only when storing succeeds, otherwise the user stays here.
        if (save()) {
            val logsList = ArrayList<OrderLog>()
            logsList.add(log)
            dbh.insertOrderLog(logsList)

            if (mOrder.route == 3) {
                // Inclusive popping removes this destination from the back stack, returning to the
                // screen before it.
                navController.popBackStack(R.id.editLodingOrderWithoutCmrFragment, true)
            }

            navController.popBackStack(R.id.editLodingOrderWithoutCmrFragment, true)
        }
    }

    /**
     * Copies every field from the screen into mOrder and stores it, returning whether storing
     * succeeded. A blank number field becomes 0, which loadData shows as blank again, and so does
     * a weight that does not parse, such as a lone separator.
     */
    private fun save(): Boolean {

        mOrder.cmr = binding.cmrNumber.text.toString()
        // temperature1 / temperature2 hold the kilometers at loading / unloading
        if (binding.loadingKilometers.text.toString().isNotBlank()) {
            mOrder.temperature1 = binding.loadingKilometers.text.toString().toDouble()
        } else mOrder.temperature1 = 0.0

        if (binding.unLoadingKilometers.text.toString().isNotBlank()) {
            mOrder.temperature2 = binding.unLoadingKilometers.text.toString().toDouble()
        } else mOrder.temperature2 = 0.0

        if (binding.widthValue.text.toString().isNotBlank()){
            mOrder.width = binding.widthValue.text.toString().toDouble()
        } else mOrder.width =0.0

        if (binding.heightValue.text.toString().isNotBlank()){
            mOrder.height = binding.heightValue.text.toString().toDouble()
        } else mOrder.height = 0.0

        if (binding.depthValue.text.toString().isNotBlank()){
            mOrder.depth = binding.depthValue.text.toString().toDouble()
        } else mOrder.depth = 0.0

        if (binding.weightValue.text.toString().isNotBlank()){
            mOrder.weight = binding.weightValue.text.toString().toDoubleOrNull() ?: 0.0
        } else mOrder.weight = 0.0

        mOrder.cart = binding.ldmValue.text.toString()

        if (binding.countValue.text.toString().isNotBlank()){
            mOrder.count = binding.countValue.text.toString().toDouble()
        } else mOrder.count = 0.0

        if (binding.nrPalletesValue.text.toString().isNotBlank()){
            // toInt accepts whole numbers only, so "2.5" throws NumberFormatException.
            mOrder.nrPalettes = binding.nrPalletesValue.text.toString().toInt()
        } else mOrder.nrPalettes = 0

        // The vehicle title and id are taken from settings on every save, overwriting whatever the
        // order held.
        mOrder.vehicle = SettingsUtill.getSetting(requireActivity(),"truck_title")
        mOrder.vehicleId = SettingsUtill.getIntSetting(requireActivity(),"truck_id")

        // rabat1 stores the current travel order id from DBHelper, converted to a Double.
        mOrder.rabat1 = dbh.getTravelOrderId().toDouble()

        // clientId is always set equal to orderId before storing.
        mOrder.clientId = mOrder.orderId

        // The result of insertOrder is what changeOrderStatus checks before logging and leaving.
        return dbh.insertOrder(mOrder)
    }
}
