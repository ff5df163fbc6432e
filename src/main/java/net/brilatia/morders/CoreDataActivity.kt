/*
 * Starts the barcode scanner and reads the returned text as a JSON configuration. Its db, host and
 * program values are stored as settings before moving on to LoginActivity. onActivityResult acts
 * only on RESULT_OK for the REQUEST_QR_FIRST code that onClick uses.
 */
package net.brilatia.morders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import net.brilatia.morders.databinding.ActivityCoreDataBinding
import net.brilatia.morders.utils.SettingsUtill
import net.brilatia.morders.utils.Utills
import org.json.JSONObject

@Suppress("RedundantOverride", "unused")
class CoreDataActivity : AppCompatActivity() {
    lateinit var binding: ActivityCoreDataBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoreDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    @Suppress("UNUSED_PARAMETER")
    fun onClick(v: View) {
        // Without a network connection no scan starts; the error is shown and nothing else
        // happens.
        if (!Utills.isNetworkAvailable(this)) {
            Utills.error(Utills.ERROR_NO_INTERNET, this, 1)
            return
        }
        startActivityForResult(Intent(this, BarcodeScannerActivity::class.java), Utills.REQUEST_QR_FIRST)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Utills.REQUEST_QR_FIRST) {
            try {

                // The scanned text must be a JSON object holding all three keys. Malformed text or
                // a missing key throws into the catch below, which logs it and leaves the user on
                // this screen. Settings saved before the failing key stay stored.
                val config = JSONObject(data!!.getStringExtra("data")!!)
                binding.firstRow.text = getString(R.string.syncing_core_Data_lbl)
                binding.secondRow.text = ""
                SettingsUtill.setSetting("db", config.getString("db"), this)
                SettingsUtill.setSetting("host", config.getString("host"), this)
                SettingsUtill.setSetting("program", config.getString("program"), this)
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            } catch (e: Exception) {
                Utills.logError(e)
                e.printStackTrace()
            }
        }
    }
}
