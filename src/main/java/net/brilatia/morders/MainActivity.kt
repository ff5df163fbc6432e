/*
 * Runs the app's main screen: a navigation drawer whose header shows the version, the logged-in
 * name, company, truck and last sync time, and whose menu navigates, starts a sync or logs out.
 * onCreate builds the views and starts a first sync. onResume turns on location updates,
 * foreground NFC, a sync status listener and a broadcast receiver, and onPause removes them again,
 * so the two methods must stay paired. Sync status changes switch a spinning refresh icon on the
 * UI thread, and sync broadcasts reload the header. NFC tags that reach onNewIntent can open the
 * truck change screen.
 */
package net.brilatia.morders

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SyncStatusObserver
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.MenuItem
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import net.brilatia.morders.databinding.ActivityMainBinding
import net.brilatia.morders.db.Article
import net.brilatia.morders.db.DBHelper
import net.brilatia.morders.fragments.ChangeTruckFragment
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.services.LocationService
import net.brilatia.morders.syncadapter.GenericAccountService
import net.brilatia.morders.syncadapter.SyncUtils
import net.brilatia.morders.utils.NfcUtill
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills

class MainActivity : AppCompatActivity() {

    private lateinit var dl: DrawerLayout
    private lateinit var receiver: Refresh
    private var mNfcAdapter: NfcAdapter? = null
    private lateinit var refreshItem: MenuItem
    private lateinit var nv: NavigationView
    private lateinit var displayName: String
    private lateinit var t: ActionBarDrawerToggle
    lateinit var binding: ActivityMainBinding
    /**
     * Holds the handle from addStatusChangeListener in onResume. It is null while paused, so
     * onPause removes only a listener that was really added.
     */
    private var mSyncObserverHandle: Any? = null
    private lateinit var rotation: Animation
    lateinit var navController: NavController
    /**
     * The sync framework may call this off the main thread, hence runOnUiThread before the menu
     * item is touched. With a blank display name nothing changes, and with no matching account the
     * icon is reset to idle. Otherwise the icon spins while a sync for the authority is active or
     * still pending.
     */
    private val mSyncStatusObserver = object : SyncStatusObserver {
        override fun onStatusChanged(which: Int) {
            runOnUiThread {
                val dbHelper = DBHelper.getInstance(this@MainActivity)
                val accName = dbHelper.getDisplayName()
                // Trimming everything up to ' ' also strips control characters, so a name made
                // only of whitespace counts as empty.
                if (accName != null && accName.trim { it <= ' ' } != "") {
                    val account = GenericAccountService.getAccount(
                            "net.brilatia.morders.account", accName)
                            ?: run {
                                Log.d("syncdebug", "setRefreshActionButtonState null acaount")
                                setRefreshActionButtonState(false);return@runOnUiThread
                            }
                    val syncActive = ContentResolver.isSyncActive(account, "net.brilatia.morders")
                    val syncPending = ContentResolver.isSyncPending(account, "net.brilatia.morders")
                    setRefreshActionButtonState(syncActive || syncPending)
                }

            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding= ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        title = ""

        dl = binding.drawerLayout

        // Ties the action bar home button to the drawer, and syncState draws the indicator for the
        // drawer's current state.
        t = ActionBarDrawerToggle(this, dl, R.string.Open, R.string.Close)
        t.isDrawerIndicatorEnabled = true
        t.syncState()

        dl.addDrawerListener(t)

        // The `!!` requires the theme to provide an action bar; without one this throws on start.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        nv = findViewById(R.id.nvView)
        val dbHelper = DBHelper.getInstance(this)
        // Read once here for the header and the first sync; the menu actions read the name from
        // the database again each time.
        displayName = dbHelper.getDisplayName()
        loadData()
        // Starts a sync as soon as the screen opens, before the nav controller is looked up.
        SyncUtils.triggerRefresh(displayName, false)
        navController = Navigation.findNavController(findViewById(R.id.nav_host_fragment))
        // The listener returns true for every item, so each tap counts as handled.
        nv.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_messages ->{
                    navController.navigate(R.id.messagesFragment)
                    dl.closeDrawer(GravityCompat.START)
                    dl.closeDrawer(GravityCompat.START)
                }
                R.id.action_change_truck -> {
                    navController.navigate(R.id.changeTruckFragment)
                    dl.closeDrawer(GravityCompat.START)
                }
                // Leaves the drawer open. The status observer then spins this item's icon while
                // the sync runs.
                R.id.action_sync_data -> {
                    val dbHelper = DBHelper.getInstance(this)
                    SyncUtils.triggerRefresh(dbHelper.getDisplayName(), true)
                }
                R.id.action_logout -> {
                    val dbHelper = DBHelper.getInstance(this)
                    // Logout is blocked with an alert while getOrders("", -2) returns any order.
                    // Otherwise the sync account is removed, the local session is cleared and the
                    // login screen replaces this one.
                    val orders = dbHelper.getOrders("", -2)
                    if (orders.size > 0) {
                        Utills.alertMessage(getString(R.string.order_exist_while_logout), this)
                    } else {
                        SyncUtils.removeAccount(dbHelper.getDisplayName(), this)
                        dbHelper.logOut()
                        finish()
                        startActivity(Intent(this, LoginActivity::class.java))
                    }

                }
                else -> dl.closeDrawer(GravityCompat.START)
            }
            true
        }
        // This sync entry's action view carries the spinning icon set by
        // setRefreshActionButtonState.
        refreshItem = nv.menu.findItem(R.id.action_sync_data)
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotating)
        // An infinite repeat keeps the icon turning until clearAnimation is called.
        rotation.repeatCount = Animation.INFINITE
        NetworkRequests.checkUser(this)

    }

    /**
     * Fills the drawer header from package info, settings and the database. Any exception is
     * logged, and the fields after the failing one keep their earlier text. It is called from
     * onCreate, from onResume and by the Refresh receiver.
     */
    private fun loadData() {
        try {
            nv.getHeaderView(0).findViewById<TextView>(R.id.versionNumber).text = String.format(getString(R.string.version_lbl), packageManager.getPackageInfo(packageName, 0).versionName)
            nv.getHeaderView(0).findViewById<TextView>(R.id.logedInAs).text = displayName
            nv.getHeaderView(0).findViewById<TextView>(R.id.companyId).text = String.format("%s", SettingsUtill.getSetting(this, "company_title"))
            nv.getHeaderView(0).findViewById<TextView>(R.id.truckId).text = String.format(getString(R.string.nv_vehicle_title), SettingsUtill.getSetting(this, "truck_title"))
            // The stored last-sync time uses the year-month-day pattern and is reformatted to day,
            // month and year separated by dots, under a bold label.
            nv.getHeaderView(0).findViewById<TextView>(R.id.lastSync).text = Html.fromHtml(String.format("<strong>" + getString(R.string.date_of_last_sync_lbl) + "</strong><br/>%s",
                    Utills.formatDateFromstring("yyyy-MM-dd HH:mm:ss", "dd. MM. yyyy HH:mm:ss", DBHelper.getInstance(this).getDateSyncForToday("sync_complete"))))
        } catch (e: Exception) {
            Utills.logError(e)
            e.printStackTrace()
        }

    }

    /**
     * The home button opens the drawer when it is closed and closes it otherwise.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (!dl.isDrawerOpen(GravityCompat.START))
                dl.openDrawer(GravityCompat.START)
            else
                dl.closeDrawer(GravityCompat.START)

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // May only ask for permission and return. The answer comes back through
        // onRequestPermissionsResult.
        requestLocationUpdates()

        // Foreground dispatch sends tags scanned while this screen is in front to onNewIntent.
        if (mNfcAdapter != null) NfcUtill.enableNFCInForeground(mNfcAdapter!!, this, javaClass)
        mSyncObserverHandle = ContentResolver.addStatusChangeListener(ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE
                or ContentResolver.SYNC_OBSERVER_TYPE_PENDING, mSyncStatusObserver)
        // Creates a new receiver on each resume. onPause unregisters it, so the register and
        // unregister calls stay balanced.
        receiver = Refresh()
        val filter = IntentFilter()
        filter.addAction("net.brilatia.core_sync")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(receiver, filter)

        // Reloads the header so that values changed while the screen was paused are shown.
        loadData()
    }

    override fun onPause() {
        super.onPause()
        if (mNfcAdapter != null) NfcUtill.disableNFCInForeground(mNfcAdapter!!, this)
        unregisterReceiver(receiver)
        val handle = mSyncObserverHandle
        if (handle != null) {
            ContentResolver.removeStatusChangeListener(handle)
            mSyncObserverHandle = null
        }
    }


    /**
     * Reloads the header when the sync broadcast arrives. Errors are only printed, so a failed
     * reload leaves the old text.
     */
    inner class Refresh : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                loadData()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Asks for fine location only when none of fine, coarse or background location is granted.
     * Once any of them is granted, it starts LocationService if Play services are available and
     * the service is not already running.
     */
    private fun requestLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), Utills.REQUEST_FINE_LOCATION)
            return
        }

        // These defaults stay unused unless the Play services check passes.
        var serviceIntent: Intent = Intent();
        var serviceClass: Class<LocationService>? = null;
        var serviceAvailable = false
        if (Utills.checkGooglePlayServicesAvailable(this)) {
            serviceClass = LocationService::class.java
            serviceIntent = Intent(this, LocationService::class.java)
            serviceAvailable = true
        }
        if (serviceAvailable) {
            if (!Utills.isMyServiceRunning(serviceClass!!, this))
                try {
                    // A failure to start the service is only printed, so the screen keeps working
                    // without location updates.
                    this.startService(serviceIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Empty results come back when another request was still open: that one answers instead.
        if (requestCode == Utills.REQUEST_FINE_LOCATION && grantResults.isNotEmpty()) {
            // A denial shows the permission error. A grant runs the check again, which now passes
            // and starts the service.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Utills.showErrorPermision(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), Utills.REQUEST_FINE_LOCATION)
            } else {
                requestLocationUpdates()
            }
        }

    }

    /**
     * Reached when a new intent comes to the running activity, such as an NFC tag from foreground
     * dispatch. A blank payload is ignored.
     */
    public override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        //get data from nfc tag intent
        val id = NfcUtill.retrieveNFCMessage(intent)
        if (!id.isBlank()) {
            val currentFragment: Fragment? =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
 // The nav host's first child fragment is the visible destination. While it is the truck screen,
 // the tag is not acted on here.
 if (currentFragment == null || (currentFragment.childFragmentManager.fragments[0] !is ChangeTruckFragment)) {
     // The tag payload is read as an Article in JSON form. Only type "V" opens the truck screen,
     // with addingTag set to false; a payload that is no such JSON is ignored like other types.
     val newArt = try { Gson().fromJson(id, Article::class.java) } catch (e: JsonParseException) { null }
     if (newArt?.type == "V") {
     // The article id is passed as a Long together with the title for the truck screen's
     // arguments.
     val bundle = bundleOf("articleId" to newArt.id.toLong(),"title" to newArt.title,"addingTag" to false)
         navController.navigate(R.id.changeTruckFragment, bundle)
     }
 }

        }
        super.onNewIntent(intent)
    }

    /**
     * Creates the sync icon view lazily. true starts the rotation. false stops it and removes the
     * view, so the next call builds a fresh one.
     */
    fun setRefreshActionButtonState(refreshing: Boolean) {
        if (refreshItem.actionView == null) {
            val iv = ImageView(this)
            iv.setImageResource(R.drawable.ic_sync)
            refreshItem.actionView = iv
        }

        if (refreshing) {
            refreshItem.actionView.startAnimation(rotation)

        } else {
            refreshItem.actionView.clearAnimation()
            refreshItem.actionView = null
        }
    }
    companion object {
        /**
         * Returns the app's private files directory as the output location.
         */
        fun getOutputDirectory(context: Context): File {
            return context.filesDir
        }
    }
}
