/*
 * Captures a signature for an order and marks that order as finished. onViewCreated takes only the
 * order id from the arguments, the reset button clears the pad, and the menu gains a save item.
 * Choosing that item passes the typed name and the pad's bitmap to save, and the screen pops from
 * the back stack only when save returns true. save writes the signature image to a file and then
 * updates the order in the database; any exception shows an alert and keeps the user on the
 * screen.
 */
package net.brilatia.morders.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import net.brilatia.morders.MainActivity
import net.brilatia.morders.R
import net.brilatia.morders.databinding.FragmentSignatureBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.Utills

class SignatureFragment : Fragment() {

    lateinit var binding: FragmentSignatureBinding

    lateinit var dbh: DBHelper

    var orderId: Long = 0
    var shipmentId: Long = 0
    var takePhoto: Boolean = false
    var cmrPhoto: Boolean = false

    var mTitle = ""
    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSignatureBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup db instance.
        dbh = DBHelper.getInstance(requireContext())

        // Get arguments.
        orderId = requireArguments().getLong("orderId")

        navController = Navigation.findNavController(binding.root)
        binding.resetBtn.setOnClickListener { binding.signatureView.clear() }

        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This runs each time the menu is prepared; the save item is added once.
        if (menu.findItem(R.id.action_save_signature) == null) requireActivity().menuInflater.inflate(R.menu.signature_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_save_signature -> if (save(binding.signatureName.text.toString(), binding.signatureView.signatureBitmap)) navController.popBackStack()
        }
        // The super result is returned whether or not the save item was handled here.
        return super.onOptionsItemSelected(item)
    }

    fun save(signator: String, mBitmap: Bitmap): Boolean {
        try {
            // Every signature is stretched to exactly 300 by 250 pixels, whatever the pad's aspect
            // ratio, with filtering off.
            val resized: Bitmap = Bitmap.createScaledBitmap(mBitmap, 300, 250, false)

            val stream = ByteArrayOutputStream()
            resized.compress(Bitmap.CompressFormat.PNG, 100, stream)

            // Save the resized bitmap to a file.
            val outputDirectory: File = MainActivity.getOutputDirectory(requireContext())
            // The file is written before the order is touched. A file failure therefore leaves the
            // order unchanged, and a database failure leaves the file on disk with the order
            // unchanged.
            val photoFile: File = createFile(outputDirectory, "yyyyMMddHHmmss", "jpg", requireContext())
            val out = FileOutputStream(photoFile)
            // The file itself is JPEG at quality 100, matching the "jpg" extension passed to
            // createFile.
            resized.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
            // The scaled copy is recycled here, so it must not be used after this point.
            resized.recycle()

            // The order is loaded, changed in memory and passed back to insertOrder to store the
            // ended flag, the signer name and the completion date.
            val order: Order = dbh.getOrder(orderId, false)
            order.ended = 1
            order.signator = signator
            order.completeDate = Utills.getDate("")
            dbh.insertOrder(order)
            return true
        } catch (ex: Exception) {
            Utills.logError(ex)
            ex.printStackTrace()
            // setCancelable(false) makes the user press OK. save then returns false so the caller
            // does not leave the screen.
            AlertDialog.Builder(requireActivity(),R.style.AlertDialogStyle)
                .setTitle(R.string.alert_warning_lbl)
                .setCancelable(false)
                .setMessage(R.string.save_picture_error)
                .setPositiveButton(R.string.alert_dialogs_ok) { d: DialogInterface, which: Int ->
                    d.dismiss()
                    d.cancel()
                }
                .show()
            return false
        }
    }

    /**
     * Builds Sign<user id>_<timestamp>.<extension> in the given folder. For user 7 the name is
     * "Sign7_", then the 14 digits of yyyyMMddHHmmss, then ".jpg". Locale.US keeps the digits
     * ASCII. Two saves by the same user within one second get the same name, and the second
     * overwrites the first.
     */
    private fun createFile(baseFolder: File, format: String, extension: String, c: Context): File {
        return File(
            baseFolder, java.lang.String.format(
                "Sign%d_%s.%s", DBHelper.getInstance(c).getUser().id,
                SimpleDateFormat(format, Locale.US).format(System.currentTimeMillis()), extension
            )
        )
    }
}
