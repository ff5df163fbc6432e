package net.brilatia.morders.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import net.brilatia.morders.ScannerActivity
import net.brilatia.morders.adapters.DocumentTypeAdapter
import net.brilatia.morders.adapters.TrainStationPortsAdapter
import net.brilatia.morders.databinding.FragmentEditWagonShipmentBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.db.Shipment
import net.brilatia.morders.utils.Utills

/**
 * Edits one wagon of a wagon order, found by the "orderId" and "shipmentId" arguments: the
 * 12-digit wagon number (title), the ironworks (clientId), the material (product) and a comment
 * (note). The wagon's documents are listed by type, and a tap scans that document for the wagon.
 * Like the other shipment screens, it saves into its order on pause and on the save button.
 */
class EditWagonShipmentFragment : Fragment() {
    lateinit var binding: FragmentEditWagonShipmentBinding
    lateinit var dbh: DBHelper
    var orderId: Long = 0
    var shipmentId: Long = 0
    lateinit var navController: NavController
    private lateinit var mShipment: Shipment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditWagonShipmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh = DBHelper.getInstance(requireContext())
        orderId = requireArguments().getLong("orderId")
        shipmentId = requireArguments().getLong("shipmentId")
        navController = Navigation.findNavController(binding.root)

        // Index 0 of each spinner is a placeholder with id -1, meaning nothing chosen.
        binding.ironworksValue.adapter =
            TrainStationPortsAdapter(requireContext(), withPlaceholder(dbh.getArticles(IRONWORKS, ""), "Izberi železarno"))
        binding.materialType.adapter =
            TrainStationPortsAdapter(requireContext(), withPlaceholder(dbh.getArticles(MATERIAL_TYPES, ""), "Izberi vrsto materiala"))

        binding.documentsList.layoutManager = LinearLayoutManager(requireContext())
        binding.documentsList.itemAnimator = DefaultItemAnimator()
        binding.documentsList.adapter = DocumentTypeAdapter(dbh.getArticles(WAGON_DOCUMENTS, ""), requireActivity(), { document: Article ->
            // Saved first, so the typed values are there when the screen comes back.
            save()
            takeDocumentPhoto(document)
        }, null)

        binding.wagonId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                showWagonIdState()
            }
        })

        binding.btnSave.setOnClickListener {
            // A number that fails the check digit is refused here; onPause still keeps what was
            // typed.
            if (!Utills.checkWagonNumber(binding.wagonId.text.toString())) {
                Utills.alertMessage("Številka vagona ni pravilna.", requireActivity())
                return@setOnClickListener
            }
            save()
            navController.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so returning from the scanner shows the stored values.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        save()
    }

    fun loadData() {
        mShipment = dbh.getShipment(orderId, shipmentId)
        binding.wagonId.setText(mShipment.title)
        binding.comments.setText(mShipment.note)
        select(binding.ironworksValue, mShipment.clientId.toLong())
        select(binding.materialType, mShipment.product.toLong())
        showWagonIdState()
    }

    private fun save() {
        mShipment.title = binding.wagonId.text.toString().trim()
        mShipment.note = binding.comments.text.toString().trim()
        // The placeholder's id -1 is stored as 0, no choice.
        mShipment.clientId = binding.ironworksValue.selectedItemId.toInt().coerceAtLeast(0)
        mShipment.product = binding.materialType.selectedItemId.toInt().coerceAtLeast(0)
        // The shipment is stored through its parent order, reloaded and re-inserted with only this
        // shipment in its list.
        val order = dbh.getOrder(orderId, false)
        order.shipments = arrayListOf(mShipment)
        dbh.insertOrders(arrayListOf(order))
    }

    /**
     * Shows the tick for a number that passes Utills.checkWagonNumber, the cross for any other
     * non-empty text, and neither for an empty field.
     */
    private fun showWagonIdState() {
        val text = binding.wagonId.text.toString().trim()
        val valid = Utills.checkWagonNumber(text)
        binding.wagonIdValid.visibility = if (text.isNotEmpty() && valid) View.VISIBLE else View.GONE
        binding.wagonIdWrong.visibility = if (text.isNotEmpty() && !valid) View.VISIBLE else View.GONE
    }

    private fun takeDocumentPhoto(document: Article) {
        val i = Intent(requireActivity(), ScannerActivity::class.java)
        i.putExtra("orderId", orderId)
        i.putExtra("shipmentId", mShipment.id)
        i.putExtra("title", document.title)
        i.putExtra("cmrPhoto", false)
        // The photo's type is the document type's article id.
        i.putExtra("type", document.id)
        startActivity(i)
    }

    private fun withPlaceholder(articles: ArrayList<Article>, title: String): ArrayList<Article> {
        val placeholder = Article()
        placeholder.id = -1
        placeholder.title = title
        articles.add(0, placeholder)
        return articles
    }

    private fun select(spinner: Spinner, id: Long) {
        for (i in 0 until spinner.adapter.count) {
            if (spinner.adapter.getItemId(i) == id) {
                spinner.setSelection(i)
                return
            }
        }
        spinner.setSelection(0)
    }

    companion object {
        /**
         * Article types read by this screen: ironworks, material types and the documents a wagon
         * needs.
         */
        const val IRONWORKS = "IW"
        const val MATERIAL_TYPES = "MT"
        const val WAGON_DOCUMENTS = "WD"
    }
}
