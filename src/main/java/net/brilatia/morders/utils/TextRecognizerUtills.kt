/*
 * Runs on-device Latin text recognition over an image and writes the first short piece of
 * recognized text into a TextView. recognizeText starts the recognizer asynchronously and returns.
 * The success listener gathers block texts, picks one and deletes a file from the app output
 * directory. The complete listener closes the recognizer after either success or failure.
 */
package net.brilatia.morders.utils

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import net.brilatia.morders.MainActivity

class TextRecognizerUtills {
    companion object {

        /**
         * Returns before recognition finishes; tw is only changed later, on the listener callback,
         * and only if a candidate string is found.
         */
        fun recognizeText(image: InputImage, tw: TextView, c: Context) {
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

            recognizer.process(image)
                .addOnSuccessListener {
                    // Block text is added once per element, so a block with three words appears
                    // three times in a row. Duplicates do not change which string wins, because
                    // the first match stops the loop below.
                    var arr = arrayListOf<String>()
                    for (block in it.textBlocks)
                        for (line in block.lines)
                            for (element in line.elements) {
                                Log.d("TAG", "recognizeText: ${block.text}")
                                arr.add(block.text)
                            }
                    for (s in arr)
                        // Picks the first block whose trimmed text has 1 to 9 characters. For
                        // example, "AB 123" (6 characters) is shown and "hello world again" (17
                        // characters) is skipped. The untrimmed text is what gets set.
                        if (s.trim().length > 0 && s.trim().length <= 9){
                            tw.text = s
                            Log.d("TAG", "recognizeText: $s")
                            break
                        }
                    // Runs on success whether or not a candidate was found; a failed recognition
                    // leaves the file in place.
                    File(MainActivity.getOutputDirectory(c), "license.jpeg").delete()
                }
                .addOnFailureListener {
                    // Recognition failures are ignored
                }
                .addOnCompleteListener { recognizer.close() }

        }
        private fun processTextBlock(result: Text) {
            val resultText = result.text
            for (block in result.textBlocks) {
                val blockText = block.text
                val blockCornerPoints = block.cornerPoints
                val blockFrame = block.boundingBox
                for (line in block.lines) {
                    val lineText = line.text
                    val lineCornerPoints = line.cornerPoints
                    val lineFrame = line.boundingBox
                    for (element in line.elements) {
                        val elementText = element.text
                        val elementCornerPoints = element.cornerPoints
                        val elementFrame = element.boundingBox
                    }
                }
            }
        }

        private fun getTextRecognizer(): TextRecognizer {
            return TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        }
    }
}
