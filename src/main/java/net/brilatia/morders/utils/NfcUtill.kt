package net.brilatia.morders.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Build

/**
 * Reads and writes the vehicle tags. A tag holds one NDEF message whose first record carries the
 * vehicle Article as JSON.
 */
object NfcUtill {
    /**
     * MIME type of the record written by createNFCMessage. Reading also accepts any other MIME
     * record and well-known text records.
     */
    const val MIME_TYPE = "application/vnd.net.brilatia.morders"

    /**
     * While the activity is in front, every tag is sent to it as a new intent. Tags with NDEF data
     * or blank formatable tags arrive as ACTION_TECH_DISCOVERED (what ChangeTruckFragment checks),
     * any other tag as ACTION_TAG_DISCOVERED.
     */
    fun enableNFCInForeground(nfcAdapter: NfcAdapter, activity: Activity, classType: Class<*>) {
        val intent = Intent(activity, classType).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // From Android 12 the intent must be mutable, so the system can add the tag extras.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags)
        val filters = arrayOf(
            IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
            IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        )
        val techLists = arrayOf(
            arrayOf(Ndef::class.java.name),
            arrayOf(NdefFormatable::class.java.name)
        )
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists)
    }

    fun disableNFCInForeground(nfcAdapter: NfcAdapter, activity: Activity) {
        nfcAdapter.disableForegroundDispatch(activity)
    }

    /**
     * Returns the text of the first MIME or text record found on the tag, or "" when the intent
     * is not a tag discovery or the tag holds no such record.
     */
    fun retrieveNFCMessage(intent: Intent?): String {
        if (intent == null) return ""
        val action = intent.action
        if (action != NfcAdapter.ACTION_NDEF_DISCOVERED && action != NfcAdapter.ACTION_TECH_DISCOVERED
            && action != NfcAdapter.ACTION_TAG_DISCOVERED) {
            return ""
        }
        try {
            val messages = ArrayList<NdefMessage>()
            intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.forEach {
                if (it is NdefMessage) messages.add(it)
            }
            // The extra is missing on some devices; the message read at discovery is kept on the
            // tag object as well.
            if (messages.isEmpty()) {
                val tag: Tag? = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
                val cached = if (tag != null) Ndef.get(tag)?.cachedNdefMessage else null
                if (cached != null) messages.add(cached)
            }
            for (message in messages) {
                for (record in message.records) {
                    val text = recordText(record)
                    if (text != null) return text
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
        }
        return ""
    }

    /**
     * Writes payload as a single MIME record to the tag of the intent, formatting a blank tag
     * first. Returns false when the intent holds no tag, the tag is read-only or too small, or
     * the write fails.
     */
    fun createNFCMessage(payload: String, intent: Intent?): Boolean {
        val tag: Tag = intent?.getParcelableExtra(NfcAdapter.EXTRA_TAG) ?: return false
        val message = NdefMessage(arrayOf(NdefRecord.createMime(MIME_TYPE, payload.toByteArray(Charsets.UTF_8))))
        try {
            val ndef = Ndef.get(tag)
            if (ndef != null) {
                ndef.connect()
                try {
                    if (!ndef.isWritable || ndef.maxSize < message.byteArrayLength) return false
                    ndef.writeNdefMessage(message)
                } finally {
                    ndef.close()
                }
                return true
            }
            val formatable = NdefFormatable.get(tag) ?: return false
            formatable.connect()
            try {
                formatable.format(message)
            } finally {
                formatable.close()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            Utills.logError(e)
        }
        return false
    }

    /**
     * A MIME record's payload is the text itself. A well-known text record starts with a status
     * byte (bit 7: UTF-16, bits 0-5: length of the language code) and the language code, which
     * are skipped. Other records give null.
     */
    private fun recordText(record: NdefRecord): String? {
        val payload = record.payload ?: return null
        if (record.tnf == NdefRecord.TNF_MIME_MEDIA) {
            return String(payload, Charsets.UTF_8)
        }
        if (record.tnf == NdefRecord.TNF_WELL_KNOWN && record.type.contentEquals(NdefRecord.RTD_TEXT)) {
            if (payload.isEmpty()) return ""
            val status = payload[0].toInt()
            val charset = if (status and 0x80 != 0) Charsets.UTF_16 else Charsets.UTF_8
            val languageLength = status and 0x3F
            val start = 1 + languageLength
            if (start > payload.size) return ""
            return String(payload, start, payload.size - start, charset)
        }
        return null
    }
}
