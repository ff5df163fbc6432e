/*
 * Lists the vehicle articles from the local database and lets the user pick the current truck from
 * that list, from an NFC tag, or from an `articleId` argument. Every path ends in `chooseTruck`,
 * whose confirmation stores the truck id and title in settings, updates the navigation header,
 * leaves the screen and calls `NetworkRequests.updateDeviceToken`. Admins can also write an
 * article to an NFC tag. `mContent` is filled first, then `writeToTag` sets `addingTag`, and the
 * next NFC intent seen in `onResume` writes the tag instead of reading it.
 */
package net.brilatia.morders.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException

import net.brilatia.morders.R
import net.brilatia.morders.adapters.ArticlesAdapter
import net.brilatia.morders.databinding.FragmentChangeTruckBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.utils.NfcUtill
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class ChangeTruckFragment : Fragment() {

    lateinit var binding: FragmentChangeTruckBinding
    lateinit var dbh: DBHelper
    lateinit var navController: NavController
    private lateinit var mView : View
    var filter = ""
    /**
     * JSON text waiting to be written to a tag; it is set by the admin button in `loadData` and
     * read in `onResume` only while `addingTag` is true.
     */
    private var mContent = ""
    /**
     * Assigned only in `writeToTag`, which also sets `addingTag`, so `onResume` touches it only
     * after it has been initialised.
     */
    private lateinit var addTagDialog : Dialog
    /**
     * Decides whether the next NFC intent in `onResume` writes `mContent` to the tag or reads a
     * truck from it.
     */
    private var addingTag = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without a parent; `onViewCreated` later reads `binding`, so it must be set here
        // first.
        binding = FragmentChangeTruckBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.navController = Navigation.findNavController(view)
        // `dbh` has to be ready before `loadData` runs on the next line.
        dbh = DBHelper.getInstance(requireContext())
        mView = view
        loadData()

        addingTag = false

        binding.truckFilterValue.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                s: CharSequence, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // Re-queries and rebuilds the list on every edit, including edits made by
                // `chooseTruck` through `setText`.
                loadData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // `getLong` gives 0 when the key is absent, so only a positive id preselects a truck; for
        // example, 15L becomes `chooseTruck(title, 15)`.
        if(requireArguments().getLong("articleId") > 0L) {
            val title = requireArguments().getString("title", "")
            chooseTruck(title, requireArguments().getLong("articleId").toInt())
        } else if(requireActivity().intent.action == NfcAdapter.ACTION_TECH_DISCOVERED) {

            if (addingTag) {
                // The Boolean result selects the success or failure message through `ifElse`.
                val result = NfcUtill.createNFCMessage(mContent, requireActivity().intent)
                Snackbar.make(mView, result.ifElse(getString(R.string.successfuly_writed_to_tag), getString(R.string.unsuccessfuly_writed_to_tag)), Snackbar.LENGTH_LONG).show()
                addTagDialog.dismiss()
                addTagDialog.cancel()
                addingTag = false
            } else {
                // Reading NFC tag
                // A blank tag or one not written by this app holds no truck; it is left alone.
                val article: Article? = try { Gson().fromJson(NfcUtill.retrieveNFCMessage(requireActivity().intent), Article::class.java) } catch (e: JsonSyntaxException) { null }
                // A tag that was read leaves the fragment in read mode, whatever it held.
                addingTag = false
                if (article != null) chooseTruck(article.title, article.id)
            }

            // Clears the action so the same tag intent is not handled again on a later resume.
            requireActivity().intent.action = ""
        }
    }

    private fun chooseTruck(articleTitle : String, articleId: Int) {

        // Setting the filter text fires the text watcher, so the list narrows to this title.
        binding.truckFilterValue.setText(articleTitle.trim())

        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Rounded)
            .setTitle(R.string.alert_warning_lbl)
            .setMessage(Html.fromHtml(String.format(getString(R.string.alert_truck_choosed_lbl), TextUtils.htmlEncode(articleTitle))))
            .setPositiveButton(R.string.alert_dialogs_ok) { dialog, _ ->
                SettingsUtill.setIntSetting(
                    "truck_id",
                    articleId,
                    requireContext()
                )
                // The title is saved before the header below reads it back from settings.
                SettingsUtill.setSetting("truck_title", articleTitle, requireContext())
                // A missing navigation view or header is only logged, so the saved choice and the
                // rest of the steps still go ahead.
                try {
                    val navigationView =
                        requireActivity().findViewById<NavigationView>(R.id.nvView)
                    val header = navigationView.getHeaderView(0)
                    val truckView = header.findViewById<TextView>(R.id.truckId)
                    truckView.text = String.format(
                        getString(R.string.nv_vehicle_title),
                        SettingsUtill.getSetting(requireActivity(), "truck_title")
                    )
                } catch (ex: Exception) {
                    Utills.logError(ex)
                    ex.printStackTrace()
                }
                // Leaves this screen; the token update runs afterwards, once both settings hold
                // the new truck.
                requireActivity().onBackPressed()

                NetworkRequests.updateDeviceToken(requireActivity())

                dialog.dismiss()
                dialog.cancel()
            }
            .setNegativeButton(R.string.alert_cancel) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
            }
            .show()
    }

    /**
     * Queries articles of type "V" that match the trimmed filter, then builds a new adapter whose
     * click handler opens the action dialog.
     */
    fun loadData() {
        val articles = dbh.getArticles("V", binding.truckFilterValue.text.toString().trim())

        val adapter = ArticlesAdapter(articles, requireActivity(), { articleForUser: Article ->

            val dial = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
                .setTitle(R.string.alert_warning_lbl)
                .setMessage(
                    Html.fromHtml(
                        String.format(
                            getString(R.string.choosed_truck_chose_action_lbl),
                            TextUtils.htmlEncode(articleForUser.title.trim().uppercase())
                        )
                    )
                )
                .setPositiveButton(R.string.chose_vehicle_lbl) { dialog, _ ->
                    addingTag = false
                    chooseTruck(articleForUser.title, articleForUser.id)
                    dialog.dismiss()
                    dialog.cancel()
                }
                .setNegativeButton(R.string.alert_cancel) { dialog, _ ->
                    addingTag = false
                    dialog.dismiss()
                    dialog.cancel()
                }

            // Only users whose `admin` field equals 1 get the button that writes a tag.
            if (dbh.getUser().admin == 1) {
                dial.setNeutralButton(R.string.set_nfc_tag_to_vehicle_lbl) { dialog, _ ->
                    mContent = JsonObject().apply {
                        // The id is stored as a string, so id 42 is written as "42" next to the
                        // trimmed title and type.
                        addProperty("title", articleForUser.title.trim()); addProperty("id", articleForUser.id.toString()); addProperty("type", articleForUser.type.trim())
                    }.toString()
                    // Called only after `mContent` is set, because `onResume` writes whatever
                    // `mContent` holds.
                    writeToTag()
                    dialog.dismiss()
                    dialog.cancel()
                }
            }

            dial.show()
        }, null)

        binding.truckList.apply {
            // The layout manager and animator are replaced on each call together with the adapter.
            this.layoutManager = LinearLayoutManager(requireActivity())
            this.itemAnimator = DefaultItemAnimator()
            this.adapter = adapter
        }
    }

    private fun writeToTag() {
        // Turned on before the dialog opens, so the next NFC intent is treated as a write.
        addingTag = true
        val view = requireActivity().layoutInflater.inflate(R.layout.alert_adding_nfc_tag, null)
        val builder = MaterialAlertDialogBuilder(requireActivity(), R.style.MaterialAlertDialog_Rounded)
            .setTitle(R.string.alert_adding_tag_title_lbl)
            .setView(view)
            .setNegativeButton(R.string.alert_cancel) { dialogInterface: DialogInterface, _: Int ->
                addingTag = false
                dialogInterface.dismiss()
                dialogInterface.cancel()
            }
        // Kept so `onResume` can close the dialog once the write has been tried.
        addTagDialog = builder.show()
    }
}
