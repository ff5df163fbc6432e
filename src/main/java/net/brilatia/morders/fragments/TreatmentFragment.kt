/*
 * Adds an end-of-delivery action to a screen for one order and leads from it to the signature
 * screen. The order id comes from the parent fragment's arguments, so this fragment has to be
 * hosted as a child of a fragment that was given "orderId". Choosing the end item asks for
 * confirmation: OK backs out and then navigates to the signature destination with that id, while
 * cancel only closes the dialog.
 */
package net.brilatia.morders.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.databinding.FragmentTreatmentBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order

class TreatmentFragment : Fragment() {

    lateinit var binding: FragmentTreatmentBinding

    lateinit var dbh: DBHelper
    lateinit var mOrder: Order

    var orderId: Long = 0
    private var partnerId : Int = 0

    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTreatmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup db instance.
        dbh = DBHelper.getInstance(requireContext())
        // requireParentFragment throws if there is no parent fragment, and requireArguments throws
        // if the parent has no arguments; a missing key reads as 0.
        orderId = requireParentFragment().requireArguments().getLong("orderId")
        // findNavController walks up through the parent fragments to the nearest NavHostFragment,
        // so navigation works even though this fragment sits inside a parent.
        navController = NavHostFragment.findNavController(this)

        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // This runs each time the menu is prepared, after the parent screen's; the end item is added once.
        if (menu.findItem(R.id.action_end) == null) requireActivity().menuInflater.inflate(R.menu.delivery_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_end -> {
                MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Rounded)
                    .setTitle(getString(R.string.delivery_note_ending_lbl))

                    .setPositiveButton(R.string.alert_dialogs_ok) { dialog: DialogInterface, _: Int ->
                        requireActivity().onBackPressed()

                        val bundle = bundleOf("orderId" to orderId)
                        // Navigates by destination id rather than by an action, carrying only
                        // orderId, which is the only key SignatureFragment reads.
                        navController.navigate(R.id.signatureFragment, bundle)

                        dialog.dismiss()
                        dialog.cancel()
                    }

                    .setNegativeButton(R.string.alert_cancel) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        dialog.cancel()
                    }
                    .show()
            }
        }
        // As in the signature screen, the super result is returned even when the end item was
        // handled here.
        return super.onOptionsItemSelected(item)
    }

    private fun loadData() {

    }
}
