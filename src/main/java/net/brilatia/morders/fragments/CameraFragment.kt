package net.brilatia.morders.fragments

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import net.brilatia.morders.MainActivity
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.utils.Utills

/**
 * Takes one photo with the device's camera app and stores it like ScannerActivity stores a scan,
 * then goes back. Arguments: orderId, shipmentId, title and cmr, as PhotosFragment passes them.
 *
 * The camera app cannot write into this app's private folder, so it writes into a media store
 * entry, which is copied to the file under MainActivity.getOutputDirectory and then removed. If
 * no media store entry can be made, the file's own Uri is handed over instead.
 */
class CameraFragment : Fragment() {
    private var photoPath = ""
    private var mediaUri: Uri? = null

    private val takePicture = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) savePhoto() else removeMediaEntry()
        NavHostFragment.findNavController(this).popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreation the camera app is already open and its result comes to this instance.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath", "")
            mediaUri = savedInstanceState.getParcelable("mediaUri")
            return
        }
        val file = File(MainActivity.getOutputDirectory(requireContext()), String.format("Img_%d_%s.%s",
            DBHelper.getInstance(requireContext()).getUser().id,
            SimpleDateFormat(Utills.FILENAME, Locale.US).format(System.currentTimeMillis()),
            Utills.PHOTO_EXTENSION))
        photoPath = file.absolutePath
        mediaUri = try {
            requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } catch (e: Exception) {
            null
        }
        try {
            takePicture.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, mediaUri ?: Uri.fromFile(file)))
        } catch (e: Exception) {
            // No camera app, or the file Uri was refused.
            Utills.logError(e)
            removeMediaEntry()
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
        outState.putParcelable("mediaUri", mediaUri)
    }

    private fun savePhoto() {
        val file = File(photoPath)
        val uri = mediaUri
        try {
            if (uri != null && !file.exists()) {
                requireContext().contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(file).use { output -> input.copyTo(output) }
                }
            }
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }
        removeMediaEntry()
        // Nothing is recorded when the camera app left no picture.
        if (!file.exists() || file.length() == 0L) {
            file.delete()
            return
        }
        val args = requireArguments()
        val orderId = args.getLong("orderId")
        Utills.insertPhoto(
            photoPath,
            orderId,
            args.getLong("shipmentId"),
            args.getString("title", ""),
            DBHelper.getInstance(requireContext()).getOrder(orderId, false).type,
            requireContext(),
            args.getBoolean("cmr"),
            0
        )
    }

    private fun removeMediaEntry() {
        val uri = mediaUri ?: return
        try {
            requireContext().contentResolver.delete(uri, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaUri = null
    }
}
