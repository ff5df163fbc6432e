package net.brilatia.morders.syncadapter

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.util.Log

/**
 * Hands the system a stub account authenticator, so the app can own a sync account of its own
 * type. No credentials are kept: the account only gives the sync adapter something to run under.
 */
class GenericAccountService : Service() {

    private lateinit var mAuthenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "Service created")
        mAuthenticator = Authenticator(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "Service destroyed")
    }

    override fun onBind(intent: Intent): IBinder? {
        return mAuthenticator.iBinder
    }

    /**
     * Stub authenticator: adding or confirming an account does nothing, and every token or
     * property request is refused.
     */
    class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {

        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? {
            throw UnsupportedOperationException()
        }

        override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
                                requiredFeatures: Array<out String>?, options: Bundle?): Bundle? {
            return null
        }

        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? {
            return null
        }

        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
                                  options: Bundle?): Bundle? {
            throw UnsupportedOperationException()
        }

        override fun getAuthTokenLabel(authTokenType: String?): String? {
            throw UnsupportedOperationException()
        }

        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
                                       options: Bundle?): Bundle? {
            throw UnsupportedOperationException()
        }

        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?,
                                 features: Array<out String>?): Bundle? {
            throw UnsupportedOperationException()
        }
    }

    companion object {
        private const val TAG = "GenericAccountService"

        /**
         * Builds the Account object for the given type and name. It does not look the account up,
         * so the result is never null; a null or empty name makes the Account constructor throw
         * IllegalArgumentException.
         */
        @JvmStatic
        fun getAccount(accountType: String, accountName: String?): Account {
            return Account(accountName.orEmpty(), accountType)
        }
    }
}
