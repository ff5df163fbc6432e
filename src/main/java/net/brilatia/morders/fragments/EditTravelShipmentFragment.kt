/*
 * Edits one travel cost, stored as a Shipment of an order, and writes it back to the database.
 * onCreateView loads the record and fills the country and payment spinners. onViewCreated then
 * copies the record into the form through loadData, and save copies the form back into mShipment
 * and stores it with its order. The save button and the back key both run checkShipmentComplete
 * and save only when it returns false; the photo menu entries save without checking. A location
 * lookup started by getPlace is answered by a broadcast, which the Refresh receiver, registered
 * between onResume and onPause, writes into the place and coordinate fields.
 */
package net.brilatia.morders.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.ScannerActivity
import net.brilatia.morders.adapters.TrainStationPortsAdapter
import net.brilatia.morders.databinding.FragmentTravelShipmentEditBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.utils.Utills

class EditTravelShipmentFragment : Fragment() {
    lateinit var binding: FragmentTravelShipmentEditBinding
    lateinit var mShipment: Shipment
    lateinit var dbh: DBHelper
    /**
     * Cleared only by the cancel dialog, so the back callback pops without checking or saving; the
     * callback then sets it back to true.
     */
    private var save = true
    lateinit var navController: NavController
    /**
     * True once this fragment has requested the location for a new shipment. It also decides that
     * cancelling deletes the row and that loadData leaves the fuel choice unset.
     */
    private var inserting = false
    /**
     * Set just before ScannerActivity opens, so onResume knows to reload the fields on return.
     */
    private var scanning = false
    /**
     * Created anew in each onResume and unregistered in onPause, so it only receives while the
     * fragment is resumed.
     */
    private lateinit var receiver: Refresh


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dbh = DBHelper.getInstance(requireContext())
        setHasOptionsMenu(true)
        binding = FragmentTravelShipmentEditBinding.inflate(layoutInflater)

        // Both ids come from the navigation arguments. The record is read once per view creation,
        // and later edits live in mShipment until save writes them.
        mShipment = dbh.getShipment(
            requireArguments().getLong("orderId"),
            requireArguments().getLong("shipmentId")
        )

        // checkShipmentComplete returns true and shows its alert when any check fails, so saving
        // and leaving happen only on false.
        binding.saveBtn.setOnClickListener {
            if (!checkShipmentComplete()) {
                save()
                // onBackPressed goes through the callback from onAttach, which, with save still
                // true, runs the checks and save again before popping this screen.
                requireActivity().onBackPressed()
                closeKeyBoard()
            }
        }

        // A new shipment requests its location once, when first shown, and shows the progress
        // indicator. An edited one, or a new one shown again, hides it until the GPS button is pressed.
        if (!requireArguments().getBoolean("inserting", false) || inserting) {
            binding.progressPlace.isEnabled = false
            binding.progressPlace.visibility = View.GONE
        } else {
            inserting = true
            getPlace()
        }

        binding.gpsFix.setOnClickListener {
            getPlace()
        }


        //Set on cancel listener
        binding.cancelBtn.setOnClickListener {
            MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
                .setTitle(getString(R.string.alert_warning_lbl))
                .setMessage(getString(R.string.data_will_not_be_saved))
                .setPositiveButton(getString(R.string.alert_dialogs_ok)) { di, _ ->
                    save = false
                    Log.d(
                        "devtag",
                        "onCreateView: inserting$inserting shipmentId:${mShipment.id}  orderId:${mShipment.orderId}"
                    )
                    // The back callback will now pop without checks or saving. A new shipment's
                    // row is deleted, while an edited one keeps what was last stored.
                    if (inserting)
                        dbh.deleteShipment(mShipment.id, mShipment.orderId)

                    requireActivity().onBackPressed()
                    di.dismiss()
                    di.cancel()
                }
                .setNegativeButton(getString(R.string.alert_cancel)) { di, _ ->
                    di.dismiss()
                    di.cancel()
                }
                .show()
        }

        //Load spineers
        val dataCountrys = dbh.getArticles("CC", "")
        // The placeholder takes index 0 with id -1; checkShipmentComplete treats a negative
        // selectedItemId as no country chosen.
        val tmpArtCo = Article()
        tmpArtCo.title = getString(R.string.chose_country_lbl)
        tmpArtCo.id = -1
        dataCountrys.add(0, tmpArtCo)

        val dataAllPm = dbh.getArticles("PM", "")
        // Same placeholder pattern for the payment method list.
        val tmpArt = Article()
        tmpArt.title = getString(R.string.choose_payment_lbl)
        tmpArt.id = -1
        dataAllPm.add(0, tmpArt)

        val adapterCountrys = TrainStationPortsAdapter(requireContext(), dataCountrys)
        val adapterPm = TrainStationPortsAdapter(requireContext(), dataAllPm)
        // Adapters are set here, before onViewCreated calls loadData, because loadData's selection
        // loops read them.
        binding.countryOfCosts.adapter = adapterCountrys
        binding.costsPaymentMethod.adapter = adapterPm


        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Register a callback to be invoked when the activity's
        // back button is pressed
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                // With save true it acts like the save button and stays on screen while a check
                // fails. With save false it pops at once and restores the flag.
                override fun handleOnBackPressed() {
                    // Handle the back button event
                    if (save) {
                        if (!checkShipmentComplete()) {
                            save()
                            Navigation.findNavController(binding.root)
                                .popBackStack(R.id.editTravelShipmentFragment, true)
                        }
                    } else {
                        save = true
                        Navigation.findNavController(binding.root)
                            .popBackStack(R.id.editTravelShipmentFragment, true)
                    }
                }
            }
        // Passing the fragment as lifecycle owner keeps the callback active only while the
        // fragment is started, and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            callback
        )
    }

    override fun onResume() {
        super.onResume()
        receiver = Refresh()

        val filter = IntentFilter("net.brilatia.new_place")
        filter.addAction(
            "net.brilatia.new_place"
        )
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        requireActivity().registerReceiver(receiver, filter)
        // This reloads fields from mShipment after returning from the scanner screen. save() runs
        // before it opens, so typed values come back; any other return keeps what the fields hold.
        if (scanning) {
            scanning = false
            loadData()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(binding.root)
        loadData()
        binding.dateOfCost.setOnClickListener {
            Utills.pickDate(requireActivity(), binding.dateOfCost, false)
        }
    }

    inner class Refresh : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                // The action is forced non-null and trimmed; any exception here is logged rather
                // than thrown out of the receiver.
                when (intent.action!!.trim()) {
                    "net.brilatia.new_place" -> {
                        when {
                            // Fields change only when the broadcast carries a city, this shipment
                            // has a non-zero id and the broadcast's shipmentId equals it. A
                            // missing shipmentId extra reads as 0 and never matches.
                            intent.getStringExtra("city") != null -> if (mShipment.id != 0L) {
                                if (mShipment.id == intent.getLongExtra(
                                        "shipmentId",
                                        0L
                                    )
                                ) {
                                    binding.placeOfCosts.setText(intent.getStringExtra("city"))
                                    // Longitude goes first and latitude second. With lng 1.5 and
                                    // lat 2.25 the field shows 1.500000;2.250000 under an English
                                    // default locale.
                                    val latLon =
                                        java.lang.String.format(
                                            "%f;%f",
                                            intent.getDoubleExtra("lng", 0.0),
                                            intent.getDoubleExtra("lat", 0.0)
                                        )
                                    binding.latLngValue.setText(latLon)
                                    // mShipment now holds the coordinates; they reach the database
                                    // at the next save.
                                    mShipment.loadingX = intent.getDoubleExtra("lng", 0.0)
                                    mShipment.loadingY = intent.getDoubleExtra("lat", 0.0)

                                }
                            }
                        }

                        // Any new_place broadcast, matching or not, ends the wait: the indicator
                        // hides and the GPS button returns.
                        binding.progressPlace.isEnabled = false
                        binding.progressPlace.visibility = View.GONE
                        binding.gpsFix.visibility = View.VISIBLE
                    }

                }
            } catch (e: Exception) {
                Utills.logError(e)
                e.printStackTrace()
            }
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.galery_photo_menu, menu)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; each pause removes the receiver registered by
        // the preceding resume.
        requireContext().unregisterReceiver(receiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_gallery -> {
                // Stores the record before leaving this screen for the photos screen.
                save()
                navController.navigate(
                    R.id.action_editTravelShipmentFragment_to_photosFragment,
                    bundleOf(
                        "orderId" to mShipment.orderId,
                        "shipmentId" to mShipment.id,
                        "takePhoto" to false,
                        "title" to ""
                    )
                )
            }

            R.id.action_take_photo -> {
                save()
                // Marks the coming return from the scanner so onResume reloads the fields.
                scanning = true
                takeDocumentPhoto(mShipment.orderId, mShipment.id, mShipment.title)
            }


        }

        // Both handled items still return the superclass result.
        return super.onOptionsItemSelected(item)
    }


    /**
     * Sends the order, the shipment and its title to ScannerActivity. The type 55 extra is the
     * same value checkShipmentComplete passes to checkIfDocumentPhotoExists.
     */
    private fun takeDocumentPhoto(idOrder: Long, shipmentId: Long, mTitle: String?) {
        val i = Intent(requireActivity(), ScannerActivity::class.java)
        i.putExtra("orderId", idOrder)
        i.putExtra("shipmentId", shipmentId)
        i.putExtra("title", mTitle)
        i.putExtra("cmrPhoto", false)
        i.putExtra("type", 55)
        startActivity(i)
    }


    /**
     * Copies mShipment into the form. Count, price and weight (shown in costKm) appear only when
     * above zero, so a value saved as 0.0 comes back as an empty field and then fails its check.
     */
    private fun loadData() {
        binding.costTitle.setText(mShipment.title)
        // scanedDate is kept as yyyy-MM-dd HH:mm:ss and shown as dd. MM. yyyy. save converts the
        // other way, so no time of day comes from the field.
        binding.dateOfCost.setText(
            Utills.formatDateFromstring(
                "yyyy-MM-dd HH:mm:ss",
                "dd. MM. yyyy",
                mShipment.scanedDate
            )
        )
        if (mShipment.count > 0)
            binding.countCost.setText(mShipment.count.toString())

        if (mShipment.price > 0)
            binding.costValue.setText(mShipment.price.toString())

        if (mShipment.weight > 0)
            binding.costKm.setText(mShipment.weight.toString())

        binding.comments.setText(mShipment.note)
        binding.billNumber.setText(mShipment.note1)
        binding.placeOfCosts.setText(mShipment.note2)

        val latLon = java.lang.String.format(
            "%f,%f", mShipment.loadingX,
            mShipment.loadingY
        )
        binding.latLngValue.setText(latLon)
        // Only FUEL costs show the tank choice. For an existing one, note3 of 1 checks full and
        // any other value checks partial. A new one starts with neither checked, so
        // checkShipmentComplete makes the user pick.
        if (mShipment.terminal == "FUEL") {
            binding.fuelStatusGroup.visibility = View.VISIBLE
            if (!inserting) {
                if (mShipment.note3 == "1")
                    binding.fuelFull.isChecked = true
                else {
                    binding.fuelPart.isChecked = true
                }
            }
        } else {
            binding.fuelStatusGroup.visibility = View.GONE
        }
        // location holds the country's item id as text, written by save. A blank location leaves
        // the placeholder selected.
        if (mShipment.location.isNotBlank()) {
            for (i in 0 until binding.countryOfCosts.adapter.count) {
                if (binding.countryOfCosts.adapter.getItemId(i) == mShipment.location.toLong()) {
                    binding.countryOfCosts.setSelection(i)
                    break
                }
            }
        }

        //Select the saved payment method
        for (i in 0 until binding.costsPaymentMethod.adapter.count) {
            // damageId is matched the same way; with no match the spinner stays where it was, at
            // the placeholder for a fresh view.
            if (binding.costsPaymentMethod.adapter.getItemId(i) == mShipment.damageId.toLong()) {
                binding.costsPaymentMethod.setSelection(i)
                break
            }
        }
    }


    /**
     * Copies every field into mShipment, then loads its order, replaces the order's shipments with
     * a list holding only this one, and passes the order to insertOrders.
     */
    private fun save() {
        mShipment.title = binding.costTitle.text.toString().trim()
        mShipment.scanedDate = Utills.formatDateFromstring(
            "dd. MM. yyyy",
            "yyyy-MM-dd HH:mm:ss",
            binding.dateOfCost.text.toString().trim()
        )

        if (binding.countCost.text.toString().isNotBlank())
            mShipment.count = binding.countCost.text.toString().trim().toDouble()
        else mShipment.count = 0.0


        if (binding.costValue.text.toString().isNotBlank())
            mShipment.price = binding.costValue.text.toString().trim().toDouble()
        else mShipment.price = 0.0

        if (binding.costKm.text.toString().isNotBlank())
            mShipment.weight = binding.costKm.text.toString().trim().toDouble()
        else mShipment.weight = 0.0

        mShipment.note = binding.comments.text.toString().trim()
        mShipment.note1 = binding.billNumber.text.toString().trim()
        mShipment.note2 = binding.placeOfCosts.text.toString().trim()
        // The payment spinner's item id and its entry's title are stored together; the country is
        // stored as its item id in text form.
        mShipment.damageId = binding.costsPaymentMethod.selectedItemId.toInt()
        mShipment.damageDesc = (binding.costsPaymentMethod.selectedItem as Article).title

        mShipment.location = binding.countryOfCosts.selectedItemId.toString()

        // note3 is 1 when the tank was full and 0 otherwise, including for costs that are not
        // fuel.
        mShipment.note3 = "0"
        if (binding.fuelFull.isChecked) mShipment.note3 = "1"
        val order = dbh.getOrder(mShipment.orderId, false)
        order.shipments = arrayListOf(mShipment)
        dbh.insertOrders(arrayListOf(order))
    }

    /**
     * Returns true, after one alert listing every problem, when any check fails; callers save only
     * on false.
     */
    fun checkShipmentComplete(): Boolean {
        var status = false
        var message = ""
        // Each failed check appends its message without a separator. With only title and bill
        // number blank, message holds those two strings in that order and is placed into
        // error_exists.
        if (binding.costTitle.text.toString().isBlank()) {
            status = true
            message += getString(R.string.title_of_costs_not_inserted)
        }


        if (binding.placeOfCosts.text.toString().isBlank()) {
            status = true
            message += getString(R.string.place_of_bill_not_inserted)
        }

        if (binding.billNumber.text.toString().isBlank()) {
            status = true
            message += getString(R.string.bill_number_not_inserted)
        }

        if (binding.countCost.text.toString().isBlank()) {
            status = true
            message += getString(R.string.value_of_count_not_inserted)
        }

        if (binding.costKm.text.toString().isBlank()) {
            status = true
            message += getString(R.string.km_not_inserted)
        }


        if (binding.costValue.text.toString().isBlank()) {
            status = true
            message += getString(R.string.amount_not_inserted)
        }

        if (mShipment.terminal.trim() == "FUEL") {
            if (!binding.fuelFull.isChecked && !binding.fuelPart.isChecked) {
                status = true
                message += getString(R.string.full_or_half_tank)
            }
        }

        // The document photo is looked up in the database on every call, using type 55.
        if (!dbh.checkIfDocumentPhotoExists(
                mShipment.id,
                mShipment.orderId,
                55
            )
        ) {
            status = true
            message += getString(R.string.no_document_photo)
        }

        // A negative item id means the spinner still shows its placeholder.
        if (binding.costsPaymentMethod.selectedItemId < 0) {
            status = true
            message += getString(R.string.payment_type_not_Selected)
        }

        if (binding.countryOfCosts.selectedItemId < 0) {
            status = true
            message += getString(R.string.contry_not_selected)
        }


        if (status) {
            Utills.alertMessage(
                String.format(getString(R.string.error_exists), message),
                requireActivity()
            )
        }


        return status
    }

    /**
     * Shows the progress indicator and hides the GPS button until Refresh receives the answer.
     */
    private fun getPlace() {
        binding.progressPlace.isEnabled = true
        binding.progressPlace.visibility = View.VISIBLE
        binding.gpsFix.visibility = View.GONE
        // The location is tagged with mShipment.id. Refresh uses that id to match the resulting
        // net.brilatia.new_place broadcast.
        Utills.takeLocationOfButtonPress(requireContext(), 0L, false, true, mShipment.id, "")

    }

    /**
     * Hides the soft keyboard through the focused view's window token; with no focused view it
     * does nothing.
     */
    private fun closeKeyBoard() {
        val view = requireActivity().currentFocus
        if (view != null) {
            val imm =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
