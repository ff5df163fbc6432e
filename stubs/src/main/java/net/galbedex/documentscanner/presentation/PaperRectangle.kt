// Stand-in for the outside document scanner library (package net.galbedex.documentscanner), not
// the real one: the view that outlines the detected document's corners. It draws nothing of its
// own.
package net.galbedex.documentscanner.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PaperRectangle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
