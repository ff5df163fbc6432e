/*
 * Signs the user in either by PIN or by username and password. The PIN can be typed, scanned with
 * the camera or delivered by broadcast. All three PIN sources write into pinText and call logIn,
 * which prefers a non-blank PIN over the credentials. The Refresh receiver is registered in
 * onResume and unregistered in onPause, so broadcast PINs are handled only while the screen is in
 * the foreground.
 */
package net.brilatia.morders

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import net.brilatia.morders.databinding.ActivityLoginBinding
import net.brilatia.morders.network.NetworkRequests
import net.brilatia.morders.utils.Utills

@Suppress("deprecation")
class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding
    private lateinit var receiver: Refresh

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pinText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A newline in the field triggers sign-in; logIn trims the text, so a trailing
                // newline does not become part of the PIN.
                if (s.toString().contains("\n")) {
                    logIn(View(this@LoginActivity))
                }
            }
        })
        binding.pinText.setOnLongClickListener {
            // Long press opens the camera scanner, whose result returns in onActivityResult under
            // REQUEST_BARCODE.
            startActivityForResult(Intent(this, BarcodeScannerActivity::class.java), Utills.REQUEST_BARCODE)
            return@setOnLongClickListener true
        }
    }

    override fun onResume() {
        super.onResume()
        receiver = Refresh()
        val filter = IntentFilter("com.brilatia.refresh")
        filter.addAction("com.brilatia.refresh")
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        registerReceiver(receiver, filter)
    }

    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Utills.REQUEST_BARCODE) {
            // Every "PIN" substring is removed, so a scanned "PIN1234" becomes "1234" before
            // signing in.
            binding.pinText.setText(data!!.getStringExtra("data")!!.replace("PIN", ""))
            logIn(View(this))
        }
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(receiver)
    }

    fun logIn(@Suppress("UNUSED_PARAMETER") v: View) {

        binding.errorSignIn.visibility = View.GONE
        binding.errorSignIn.text = ""
        val pin = binding.pinText.text.toString().trim()
        // A non-blank PIN wins: username and password are ignored, and the PIN is passed with an
        // empty third argument.
        if (pin != "") {
            NetworkRequests.login(this, pin, "", true)
            return
        }
        if (binding.password.text.isBlank()) {
            binding.errorSignIn.visibility = View.VISIBLE
            binding.errorSignIn.text = this.getString(R.string.no_pin_label_txt)
            return
        }
        // The password is MD5-hashed and uppercased with Locale.ROOT, so the result does not
        // depend on the device language.
        val password: String = Utills.md5Hash(binding.password.text.toString()).uppercase(Locale.ROOT)
        val userName: String = binding.username.text.toString()
        NetworkRequests.login(this, userName, password, false)
    }

    @Suppress("DEPRECATION")
    inner class Refresh : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // Acts only on the refresh action when it carries a string under this extra key;
                // other intents are ignored.
                if (intent.action?.trim { it <= ' ' } == "com.brilatia.refresh" && intent.getStringExtra("com.symbol.datawedge.data_string") != null) {
                    // Same "PIN" removal as a camera scan, plus trimming of surrounding
                    // whitespace.
                    binding.pinText.setText(intent.getStringExtra("com.symbol.datawedge.data_string")!!.replace("PIN", "").trim())
                    logIn(View(this@LoginActivity))
                }
            } catch (e: Exception) {
                Utills.logError(e)
                e.printStackTrace()
            }
        }
    }
}
