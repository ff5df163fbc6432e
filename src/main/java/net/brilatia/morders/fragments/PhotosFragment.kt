/*
 * Shows the photo attachments stored for one order and shipment in a grid, and starts photo
 * capture when asked. onViewCreated reads the navigation arguments, wires the add button and may
 * go straight to capture. onResume reloads the grid from the database each time the screen returns
 * to the foreground. Capture needs both the persisted "take_photo_now" setting and the takePhoto
 * field to be true: a plain photo clears both and opens the camera destination, while a CMR photo
 * starts ScannerActivity instead.
 */
package net.brilatia.morders.fragments

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import net.brilatia.morders.R
import net.brilatia.morders.ScannerActivity
import net.brilatia.morders.adapters.PhotosAdapter
import net.brilatia.morders.databinding.FragmentPhotosBinding
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.SettingsUtill

class PhotosFragment : Fragment() {

    lateinit var binding: FragmentPhotosBinding
    private var mTitle = ""

    lateinit var dbh: DBHelper

    var orderId: Long = 0
    var shipmentId: Long = 0
    /**
     * Copied from the "takePhoto" argument on each onViewCreated and set again by the add button;
     * it allows capture only together with the persisted setting.
     */
    var takePhoto: Boolean = false
    private var cmrPhoto: Boolean = false

    lateinit var navController: NavController


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPhotosBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup db instance.
        dbh = DBHelper.getInstance(requireContext())

        // Get arguments.
        orderId = requireArguments().getLong("orderId")
        shipmentId = requireArguments().getLong("shipmentId")
        takePhoto = requireArguments().getBoolean("takePhoto")
        mTitle = requireArguments().getString("title","")
        cmrPhoto = requireArguments().getBoolean("cmr")

        // Setup add photo button.
        binding.add.setOnClickListener { _: View? ->
            SettingsUtill.setBoolSetting("take_photo_now", true, requireActivity())
            // Setting the field here as well lets the button pass the gate in takePhoto even when
            // the screen was opened with a takePhoto argument of false.
            takePhoto = true
            takePhoto()
        }

        // This must be assigned before the takePhoto call below, because that call may navigate at
        // once.
        navController = Navigation.findNavController(binding.root)

        // Opens capture immediately when both the setting and the takePhoto argument are true.
        takePhoto()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData() {
        // Collect attachments.
        val attachments: ArrayList<Attachment> = dbh.getAttachments(orderId, shipmentId, false)
        // An empty result shows the placeholder and hides the grid instead.
        if (attachments.size > 0) {
            binding.noPhotos.visibility = View.GONE
            binding.photosList.visibility = View.VISIBLE
            // Portrait uses 3 columns, and landscape or any other orientation value uses 4.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                binding.photosList.layoutManager = GridLayoutManager(context, 3)
            } else {
                binding.photosList.layoutManager = GridLayoutManager(context, 4)
            }
            // A new adapter is built on every load, so each reload replaces the list that the
            // callbacks below index into.
            binding.photosList.adapter = PhotosAdapter(attachments, requireActivity(), { attachment: Attachment ->
                val bundle = bundleOf("path" to attachment.path)
                navController.navigate(R.id.action_photosFragment_to_viewPhotoFragment, bundle)
            }, { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Rounded)
                    .setTitle(getString(R.string.alert_warning_lbl))
                    .setMessage(getString(R.string.ask_deleting_photo))
                    .setPositiveButton(getString(R.string.alert_dialogs_ok)) { d: DialogInterface, _: Int ->

                        // Remove from db.
                        dbh.deleteAttachment(attachments[position].path)
                        loadData() // update
                        Snackbar.make(binding.add, getString(R.string.deleted_lbl), Snackbar.LENGTH_SHORT).show()
                        d.dismiss()
                        d.cancel()
                    }
                    .setNegativeButton(getString(R.string.alert_cancel)) { d: DialogInterface, _: Int ->
                        d.dismiss()
                        d.cancel()
                    }
                    .show()
                // The handler returns true, which for an AdapterView long-click listener signature
                // marks the event as handled.
                true
            })
        } else {
            binding.noPhotos.visibility = View.VISIBLE
            binding.photosList.visibility = View.GONE
        }
    }

    fun takePhoto() {
        if (SettingsUtill.getBoolSetting(
                requireActivity(),
                "take_photo_now"
            ) && takePhoto == true
        ) {
            // The CMR branch returns before the clearing steps below and hands capture to
            // ScannerActivity rather than the camera destination.
            if (cmrPhoto == true) {
                takeCmrPhoto()
                return
            }
            // Both flags are cleared before navigating. When the view is recreated on return, the
            // takePhoto argument is read again, but the call from onViewCreated then finds the
            // setting false and does not reopen the camera.
            takePhoto = false

            SettingsUtill.setBoolSetting("take_photo_now", false, requireActivity())
            val bundle = bundleOf("orderId" to orderId, "shipmentId" to shipmentId, "title" to mTitle, "cmr" to cmrPhoto)
            navController.navigate(R.id.action_photosFragment_to_cameraFragment, bundle)
        }
    }

    private fun takeCmrPhoto() {
        // The scanner receives the ids and title as extras, plus a cmrPhoto flag that is always
        // true.
        val intent = Intent(requireActivity(), ScannerActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("shipmentId", shipmentId)
        intent.putExtra("title", mTitle)
        intent.putExtra("cmrPhoto",true)
        startActivity(intent)
    }
}
