/*
 * Shows every message returned by dbh.getMessages() in a vertical list, reloaded in onResume each
 * time the screen becomes visible. The helper is obtained in onViewCreated, which runs before
 * onResume, so loadData can rely on it.
 */
package net.brilatia.morders.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import net.brilatia.morders.adapters.MessagesAdapter
import net.brilatia.morders.databinding.FragmentMessagesBinding
import net.brilatia.morders.db.DBHelper

class MessagesFragment: Fragment() {

    lateinit var binding:FragmentMessagesBinding
    lateinit var dbh: DBHelper
    lateinit var navController: NavController


    var orderId:Long = 0L
    var shipmentId:Long = 0L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentMessagesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dbh =  DBHelper.getInstance(requireContext())

        navController = Navigation.findNavController(binding.root)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    fun loadData(){

        val messages = dbh.getMessages()
        // The empty lambda gives the adapter no action to run for an item, and null is passed as
        // its last argument.
        val adapter = MessagesAdapter(messages, requireActivity(), {} , null)

        // A new LinearLayoutManager and adapter are set on each call, replacing those from the
        // previous resume.
        binding.messagesList.layoutManager = LinearLayoutManager(requireActivity())
        binding.messagesList.itemAnimator = DefaultItemAnimator()
        binding.messagesList.adapter = adapter
    }

}
