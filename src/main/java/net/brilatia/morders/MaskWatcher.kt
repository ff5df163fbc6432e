/*
 * Adds the literal characters of a mask as the user types. In the mask, '#' stands for a typed
 * character. After each edit that does not delete, the watcher reads the mask at the current text
 * length. isRunning stops the watcher's own inserts from being handled again.
 */
package net.brilatia.morders

import android.text.Editable
import android.text.TextWatcher

class MaskWatcher(private val mask: String) : TextWatcher {
    private var isRunning: Boolean = false
    private var isDeleting: Boolean = false
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        isDeleting = count > after
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        if (isRunning || isDeleting) {
            return
        }
        isRunning = true
        val cur = s.length
        if (cur > 0 && cur < mask.length) {
            if (mask[cur] != '#') {
                s.append(mask[cur])
            } else {
                // If "12" has lost its space and "3" is typed, the text is "123", so the space
                // goes back at index 2: "12 3".
                if (mask[cur - 1] != '#') {
                    s.insert(cur - 1, mask, cur - 1, cur)
                }
            }
        }
        isRunning = false
    }

    companion object {
        fun buildWagonNumber(): MaskWatcher {
            return MaskWatcher("## ## #### ###-#")
        }
    }
}
