/*
 * Edits the header of one delivery note: each resume reloads the order from DBHelper, shows its
 * date in display form and its customer's title, and lets the user change both through a date
 * picker and an autocomplete list. The menu's end action asks for confirmation. It then writes the
 * date back in storage form and the chosen customer id, saves the order with insertOrder, and
 * opens the signature screen for the same orderId. mOrder is set in loadData and partnerId in
 * partnerSelected. The end action reads both, so it relies on loadData having run in onResume
 * first.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.brilatia.morders.R
import net.brilatia.morders.adapters.ArticlesAutoAdapter
import net.brilatia.morders.databinding.FragmentDeliveryNoteBinding
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Order
import net.brilatia.morders.utils.Utills

class EditDeliveryNoteFragment : Fragment() {
    lateinit var navController: NavController
    lateinit var binding: FragmentDeliveryNoteBinding
    lateinit var dbh: DBHelper
    /**
     * Read from the "orderId" argument in onViewCreated and reused when opening the signature
     * screen.
     */
    var orderId: Long = 0
    lateinit var mOrder: Order
    /**
     * Zero means no partner has been applied in this fragment instance yet, and loadData checks it
     * to decide whether to apply the stored customer.
     */
    private var partnerId = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeliveryNoteBinding.inflate(layoutInflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        navController = Navigation.findNavController(binding.root)
        binding.startDate.setOnClickListener {
            Utills.pickDate(requireActivity(), binding.startDate,true)
        }
        // The adapter starts with an empty list and kind "C", the same kind partnerSelected passes
        // to getArticle.
        binding.partner.setAdapter(ArticlesAutoAdapter(requireActivity(), R.id.trainStation, ArrayList(), "C"))
        // Both the click listener and the selection listener pass the row id to partnerSelected,
        // cut to Int.
        binding.partner.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, id -> partnerSelected(id.toInt()) })
        binding.partner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
                partnerSelected(id.toInt())
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
        setHasOptionsMenu(true)
    }
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the date field is reset to the stored date whenever the screen
        // comes back.
        loadData()
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.delivery_menu, menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_end -> {
                MaterialAlertDialogBuilder(requireContext(),R.style.MaterialAlertDialog_Rounded)
                        .setTitle(getString(R.string.delivery_note_ending_lbl))
                        .setPositiveButton(R.string.alert_dialogs_ok) { dialog, whichButton ->
                            mOrder.orderDate = Utills.formatDateFromstring("dd. MM. yyyy HH:mm", "yyyy-MM-dd HH:mm:00", binding.startDate.text.toString())
                            // Stays 0 when no partner was picked and the stored customer was 0.
                            mOrder.customer = partnerId
                            dbh.insertOrder(mOrder)
                            requireActivity().onBackPressed()
                            // The signature screen gets the same orderId this fragment was opened
                            // with.
                            val bundle = bundleOf("orderId" to orderId)
                            navController.navigate(R.id.signatureFragment, bundle)
                            dialog.dismiss()
                            dialog.cancel()
                        }
                        .setNegativeButton(R.string.alert_cancel) { dialog, whichButton ->
                            dialog.dismiss()
                            dialog.cancel()
                        }.show()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    private fun loadData(){
        mOrder = dbh.getOrder(orderId, true)
        // A blank stored date leaves the field as it is.
        if (!mOrder.orderDate.isBlank())
            binding.startDate.setText(Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd. MM. yyyy HH:mm", mOrder.orderDate))
        // The stored partner is shown once; a partner picked since is kept over later resumes.
        if (partnerId == 0) partnerSelected(mOrder.customer)
    }
    /**
     * Looks up the kind "C" article by id, shows its title, records the id, and moves the cursor
     * to the end of the text.
     */
    fun partnerSelected(id: Int) {
            val art = dbh.getArticle(id, "C")
            binding.partner.setText(art.title)
            partnerId = id
            binding.partner.setSelection(binding.partner.text.toString().length)
    }
}
