/*
 * Shows one image file whose path arrives in the "path" argument, loading it with Coil into
 * photoView each time the fragment resumes. If the file does not exist, the view is left
 * unchanged.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import coil.api.load
import java.io.File
import net.brilatia.morders.databinding.FragmentViewPhotoBinding
import net.brilatia.morders.db.DBHelper

class ViewPhotoFragment : Fragment() {

    var orderId: Long = 0
    var shipmentId: Long = 0
    lateinit var dbh: DBHelper
    private lateinit var mPath: String
    lateinit var binding: FragmentViewPhotoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentViewPhotoBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        // A missing key gives an empty path, and the existence check in onResume then skips
        // loading.
        mPath = requireArguments().getString("path", "")
        Log.d("TAG", "onViewCreated: path $mPath")
    }

    override fun onResume() {
        super.onResume()
        val image = File(mPath)
        if (image.exists()) {
            binding.photoView.load(image)
        }
    }

}
