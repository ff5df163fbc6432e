/*
 * Edits one order as a trip with start and end date, place, km reading, coordinates and a note.
 * onResume registers the Refresh receiver and then loadData copies the order from DBHelper into
 * the views. getPlace shows a progress indicator and starts a location request; Refresh later
 * writes the reported place into the views and the order's coordinates. onPause unregisters the
 * receiver and save copies the views back into the order and stores it. The menu actions save
 * before leaving, and ending the order first checks that the required fields are filled in.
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
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

import net.brilatia.morders.R
import net.brilatia.morders.databinding.FragmentEditTravelOrderBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class EditTravelOrderFragment : Fragment() {
    /**
     * A new instance is made in each onResume and unregistered in onPause, so every registration
     * is paired with exactly one unregistration.
     */
    private lateinit var receiver: Refresh
    lateinit var binding: FragmentEditTravelOrderBinding
    lateinit var dbh: DBHelper
    /**
     * Replaced on every loadData and when the order is ended; Refresh writes coordinates straight
     * into it, and they are stored only when save runs.
     */
    lateinit var mOrder: Order
    lateinit var navController: NavController
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without the container, so the root is not attached here; the fragment manager
        // attaches the returned view.
        binding = FragmentEditTravelOrderBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        binding.startDate.setOnClickListener { Utills.pickDate(requireActivity(), binding.startDate, true) }
        binding.endDate.setOnClickListener { Utills.pickDate(requireActivity(), binding.endDate, true) }
        // Relies on mOrder already being loaded, which loadData does in onResume before the user
        // can tap.
        binding.add.setOnClickListener {
            Navigation.findNavController(view).navigate(
                R.id.action_editTravelOrderFragment_to_listTravelShipmentsFragment,
                bundleOf("orderId" to mOrder.orderId)
            )
        }
        binding.gpsFixStart.setOnClickListener { getPlace(true) }
        binding.gpsFixEnd.setOnClickListener { getPlace(false) }
        // Kept for the menu actions, which run after the view exists.
        navController = Navigation.findNavController(view)
        // Without this the fragment's menu callbacks below are not called.
        setHasOptionsMenu(true)
    }
    private fun loadData(){
        // The order id comes from the fragment arguments, so the fragment cannot open without
        // them.
        mOrder = dbh.getOrder(requireArguments().getLong("orderId"),false)
        if(requireArguments().getBoolean("inserting", false)){
            // The start place of a new order is taken once; later resumes keep it.
            requireArguments().putBoolean("inserting", false)
            // The location result comes back through Refresh, which is already registered because
            // onResume registers it before calling loadData.
            getPlace(true)
            binding.startKm.requestFocus()
        } else {
            // Existing orders do not start a lookup, so the start indicator is hidden.
            binding.progressPlace.isEnabled = false
            binding.progressPlace.visibility = View.GONE
        }
        // Converts from the stored pattern to the display pattern; a blank stored date leaves the
        // field as the layout gives it.
        if(mOrder.orderDate.isNotBlank())
            binding.startDate.setText(
                Utills.formatDateFromstring(
                    "yyyy-MM-dd HH:mm:ss",
                    "dd. MM. yyyy HH:mm",
                    mOrder.orderDate
                )
            )
        if(mOrder.deliveryDate.isNotBlank())
            binding.endDate.setText(
                Utills.formatDateFromstring(
                    "yyyy-MM-dd HH:mm:ss",
                    "dd. MM. yyyy HH:mm",
                    mOrder.deliveryDate
                )
            )
        binding.startPlace.setText(mOrder.location)
        binding.endPlace.setText(mOrder.cart)
        // The km readings are kept as doubles in temperature1 and temperature2 and shown
        // truncated, so 1234.7 appears as "1234"; zero or less leaves the field empty.
        if(mOrder.temperature1.toInt() > 0)
            binding.startKm.setText(mOrder.temperature1.toInt().toString())
        if(mOrder.temperature2.toInt() > 0)
            binding.endKm.setText(mOrder.temperature2.toInt().toString())
        // Longitude comes before latitude, each with six decimals, in the default locale, so the
        // decimal separator may be a comma.
        binding.startLatLngValue.text = String.format("%f;%f", mOrder.loadingLng, mOrder.loadingLat)
        binding.endLatLngValue.text = String.format("%f;%f", mOrder.unloadingLng, mOrder.unloadingLat)
        binding.desc.setText(mOrder.note3.trim())
    }

    override fun onResume() {
        super.onResume()
        receiver = Refresh()
        val filter = IntentFilter("net.brilatia.new_place")
        filter.addAction("net.brilatia.new_place")
        // An intent filter with a category still matches broadcasts that carry no category, and
        // this one also accepts intents that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        requireActivity().registerReceiver(receiver, filter)
        // Loaded after the receiver is registered so a lookup started here cannot report before
        // anything is listening.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(receiver)
        // Leaving the screen for any reason stores the current edits.
        save()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.wagon_order, menu)
    }
    // Receives the place found by a location request started in getPlace()
    inner class Refresh: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            try{
                if(intent.action!!.trim() == "net.brilatia.new_place"){
                    // A missing city changes no field, but the block below still hides the
                    // spinner, so a failed lookup brings the GPS button back.
                    if(intent.getStringExtra("city") != null){
                        // The "loading" extra tells which side the result belongs to, matching the
                        // start flag that getPlace passes.
                        if(intent.getBooleanExtra("loading", false)) {
                            binding.startPlace.setText(intent.getStringExtra("city"))
                            mOrder.loadingLng = intent.getDoubleExtra("lng", 0.0)
                            mOrder.loadingLat = intent.getDoubleExtra("lat", 0.0)
                            binding.startLatLngValue.text = String.format("%f;%f", intent.getDoubleExtra("lng", 0.0), intent.getDoubleExtra("lat", 0.0))
                        } else {
                            // Finding the end place also stamps the end date with the current time
                            // in the display pattern.
                            binding.endDate.setText(Utills.getDate("dd. MM. yyyy HH:mm"))
                            binding.endPlace.setText(intent.getStringExtra("city"))
                            mOrder.unloadingLng = intent.getDoubleExtra("lng", 0.0)
                            mOrder.unloadingLat = intent.getDoubleExtra("lat", 0.0)
                            binding.endLatLngValue.text = String.format("%f;%f", intent.getDoubleExtra("lng", 0.0), intent.getDoubleExtra("lat", 0.0))
                        }
                    }
                    if(intent.getBooleanExtra("loading", false)){
                        binding.progressPlace.isEnabled = false
                        binding.progressPlace.visibility = View.GONE
                        binding.gpsFixStart.visibility = View.VISIBLE
                    } else {
                        binding.endProgressPlace.isEnabled = false
                        binding.endProgressPlace.visibility = View.GONE
                        binding.gpsFixEnd.visibility = View.VISIBLE
                    }
                } } catch (e: Exception){
                Utills.logError(e)
                e.printStackTrace()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_gallery -> {
                save()
                navController.navigate(
                    R.id.action_editTravelOrderFragment_to_photosFragment,
                    bundleOf("orderId" to mOrder.orderId,
                        "shipmentId" to 0L, "takePhoto" to false)
                )
            }
            R.id.action_take_photo -> {
                save()
                // Raises the "take_photo_now" setting before opening the photos screen with
                // takePhoto set.
                SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
                navController.navigate(
                    R.id.action_editTravelOrderFragment_to_photosFragment,
                    bundleOf("orderId" to mOrder.orderId,
                        "shipmentId" to 0L, "title" to "", "takePhoto" to true)
                )
            }
            R.id.action_end_order -> {
                save()
                // After saving, the order is reread from the database, so the ended fields are set
                // on the stored version before it is saved again.
                mOrder = dbh.getOrder(mOrder.orderId, false)
                // checkOrderComplete returns true when something is missing, so the order is ended
                // only when every check passes.
                if(!checkOrderComplete()) {
                    mOrder.ended = 1
                    mOrder.active = 2
                    mOrder.completeDate = Utills.getDate("")
                    save()
                    requireActivity().onBackPressed()
                }
            }
        }
        // The call falls through to super for every item, handled or not.
        return super.onOptionsItemSelected(item)
    }
    private fun checkOrderComplete(): Boolean{
        // Each failed check appends its text to the message in order, and the whole list is placed
        // into the error_exists_lbl template.
        var message = ""
        var err = false
        if(binding.startPlace.text.toString().isBlank()){
            message += getString(R.string.start_place_not_inserted_lbl)
            err = true
        }
        if(binding.startKm.text.toString().isBlank()){
            message += getString(R.string.start_km_not_inserted_lbl)
            err = true
        }
        if(binding.startDate.text.toString().isBlank()){
            message += getString(R.string.start_dte_not_inserted)
            err = true
        }
        if(binding.endPlace.text.toString().isBlank()){
            message += getString(R.string.end_place_not_inserted_lbl)
            err = true
        }
        if(binding.endKm.text.toString().isBlank()){
            message += getString(R.string.end_km_not_inserted)
            err = true
        }
        // Compared only when both readings exist: start 1200 and end 1150 is an error, while equal
        // readings pass.
        if(!binding.endKm.text.toString().isBlank() && !binding.startKm.text.toString().isBlank()){
            if(binding.endKm.text.toString().toInt() < binding.startKm.text.toString().toInt()){
                message += getString(R.string.start_km_greater_than_end_km)
                err = true
            }
        }
        if(err){
            message = String.format(getString(R.string.error_exists_lbl), message)
            Utills.alertMessage(message, requireActivity())
        }
        return err
    }
    private fun save(){
        // The start date is always rewritten, while the end date is written only when its field is
        // not blank.
        mOrder.orderDate = Utills.formatDateFromstring("dd. MM. yyyy HH:mm","yyyy-MM-dd HH:mm:ss", binding.startDate.text.toString())
        if(!binding.endDate.text.toString().isBlank())
            mOrder.deliveryDate = Utills.formatDateFromstring("dd. MM. yyyy HH:mm","yyyy-MM-dd HH:mm:ss", binding.endDate.text.toString())
        mOrder.location = binding.startPlace.text.toString()
        // A cleared km field keeps the previously stored reading instead of resetting it.
        if(!binding.startKm.text.toString().isBlank())
            mOrder.temperature1 = binding.startKm.text.toString().toDouble()
        if(!binding.endKm.text.toString().isBlank())
            mOrder.temperature2 = binding.endKm.text.toString().toDouble()
        mOrder.note3 = binding.desc.text.toString().trim()
        mOrder.cart = binding.endPlace.text.toString().trim()
        // With no choice in the spinner (it has no items), the stored value stays.
        if (binding.coDriver.selectedItemPosition >= 0) mOrder.bussinesUnit = binding.coDriver.selectedItemId.toInt()

        // The whole order is written through insertOrders as a one-element list.
        dbh.insertOrders(arrayListOf(mOrder))
    }
    private fun getPlace(start: Boolean) {
        if(start) {
            binding.progressPlace.isEnabled = true
            binding.progressPlace.visibility = View.VISIBLE
            binding.gpsFixStart.visibility = View.GONE
        } else {
            binding.endProgressPlace.isEnabled = true
            binding.endProgressPlace.visibility = View.VISIBLE
            binding.gpsFixEnd.visibility = View.GONE
        }
        // Passes the order id and the start flag, and the result comes back as the broadcast
        // handled by Refresh.
        Utills.takeLocationOfButtonPress(requireContext(), mOrder.orderId, start, true, 0L,"")
    }
}
