/*
 * Shows the vaccination screen of an order and adds an end action to the options menu. After the
 * user confirms it in a dialog, the action leaves this screen and navigates to the signature
 * screen with the order id. onViewCreated sets orderId, dbh and navController, so the menu action
 * depends on it having run. loadData is called on every resume.
 */
package net.brilatia.morders.fragments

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
import net.brilatia.morders.databinding.FragmentVaccinationBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.Utills

class VaccinationFragment : Fragment() {

    /**
     * Set in onViewCreated from the parent fragment's arguments. It stays 0 until then, and
     * getLong also gives 0 when the key is absent.
     */
    var orderId: Long = 0
    private var partnerId: Int = 0
    lateinit var mOrder: Order

    lateinit var navController: NavController
    lateinit var dbh: DBHelper
    lateinit var binding: FragmentVaccinationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVaccinationBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        // The arguments belong to the parent fragment, not to this one, so this fragment has to be
        // hosted as a child. Otherwise requireParentFragment or requireArguments throws.
        orderId = requireParentFragment().requireArguments().getLong("orderId")
        navController = NavHostFragment.findNavController(this)
        binding.dateOfNextVaccine.setOnClickListener {
            Utills.pickDate(requireActivity(), binding.dateOfNextVaccine, false)
        }
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // onPrepareOptionsMenu runs each time the menu is shown, so checking for action_end first
        // keeps delivery_menu from being inflated twice.
        if (menu.findItem(R.id.action_end) == null) requireActivity().menuInflater.inflate(R.menu.delivery_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.action_end) {
            MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Rounded)
                .setTitle(getString(R.string.delivery_note_ending_lbl))
                .setPositiveButton(R.string.alert_dialogs_ok) { dialog, which ->
                    requireActivity().onBackPressed()
                    // The id is passed on under the same "orderId" key that this screen reads from
                    // its parent.
                    val bundle = bundleOf("orderId" to orderId)
                    navController.navigate(R.id.signatureFragment, bundle)
                    dialog.dismiss()
                    dialog.cancel()
                }
                .setNegativeButton(R.string.alert_cancel) { dialog, which ->
                    dialog.dismiss()
                    dialog.cancel()
                }
                .show()
        }
        // The super result is returned even when action_end was handled above.
        return super.onOptionsItemSelected(item)
    }

    private fun loadData() {
    }

}
