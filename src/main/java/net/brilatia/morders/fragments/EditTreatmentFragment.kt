/*
 * Shows an order being treated as swipeable tab pages and lets the user end it from the menu. Once
 * the view exists, it reads the order id from the arguments, gets the shared database helper and
 * the navigation controller, and connects the page adapter to the tabs. The options menu adds the
 * end item. Choosing that item asks for confirmation before passing the order id on to the
 * signature screen.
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
import androidx.navigation.Navigation

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator

import net.brilatia.morders.R
import net.brilatia.morders.adapters.TreatmentPagesAdapter
import net.brilatia.morders.databinding.FragmentEditTreatmentBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order

class EditTreatmentFragment : Fragment() {

    lateinit var navController: NavController
    lateinit var dbh: DBHelper

    lateinit var mOrder: Order

    /**
     * Stays -1 until onViewCreated reads the argument, and that value is what the end action hands
     * to the signature screen.
     */
    var orderId : Long = -1

    lateinit var binding: FragmentEditTreatmentBinding


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Kept in a field so onViewCreated can reach the pager and tab layout.
        binding = FragmentEditTreatmentBinding.inflate(layoutInflater)


        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get our database handler
        dbh = DBHelper.getInstance(requireContext())

        // requireArguments throws if the fragment got no arguments, and a bundle without this key
        // yields 0, not -1.
        orderId = requireArguments().getLong("orderId")

        // Get back the fragment's NavController to do fragment navigation
        navController = Navigation.findNavController(binding.root)

        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not called for
        // this fragment.
        setHasOptionsMenu(true)

        // Pages belong to the child fragment manager and follow this fragment's view lifecycle, so
        // they go away with its view.
        val adapter = TreatmentPagesAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)

        binding.viewpager.adapter = adapter


        // Must run after the adapter is set, since attaching needs the pager's adapter. Positions
        // 0 and 1 get fixed titles, and a page at position 2 would show "test 2".
        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->  // Callback
            when (position) {
                0 -> tab.text = "Obravnava"
                1 -> tab.text = "Cepljenje"
                else -> tab.text = "test $position"
            }
        }.attach()
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The menu is prepared again and again, and the pages add to it too: the end item is added once.
        if (menu.findItem(R.id.action_end) == null) requireActivity().menuInflater.inflate(R.menu.delivery_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        if (item.itemId == R.id.action_end) {

            MaterialAlertDialogBuilder(requireContext(),R.style.MaterialAlertDialog_Rounded)
                .setTitle(getString(R.string.delivery_note_ending_lbl))
                .setPositiveButton(R.string.alert_dialogs_ok, DialogInterface.OnClickListener { di, i ->

                    requireActivity().onBackPressed()

                    val bundle = bundleOf("orderId" to orderId)
                    navController.navigate(R.id.signatureFragment, bundle)

                    di.dismiss()
                    di.cancel()
                })
                .setNegativeButton(R.string.alert_cancel,DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                    di.cancel()
                })
                .show()
            // True marks the end item as handled, and any other item goes to the default handling
            // below.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun loadData() {

    }
}
