/*
 * Holds one article record for Gson; each JSON key is fixed by its @SerializedName, so renaming a
 * property leaves the wire name unchanged.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson builds it through the implicit no-argument constructor, so keys absent from the JSON keep
 * the defaults below.
 */
class Article {

    @Expose @SerializedName("id")
    var id: Int = 0

    @Expose @SerializedName("company")
    var company: Int = 0

    @Expose @SerializedName("price")
    var price: Double = 0.0

    @Expose @SerializedName("type")
    var type: String = ""

    @Expose @SerializedName("title")
    var title: String = ""

    @Expose @SerializedName("barcode")
    var barcode: String = ""

    @Expose @SerializedName("typeart")
    var typeart: String = ""

    @Expose @SerializedName("last")
    var last: String = ""

    @Expose @SerializedName("note1")
    var note1: String = ""

    @Expose @SerializedName("note2")
    var note2: String = ""

    @Expose @SerializedName("note3")
    var note3: String = ""

    @Expose @SerializedName("note4")
    var note4: String = ""

    @Expose @SerializedName("note5")
    var note5: String = ""

    /**
     * The string form is the title alone, so an article with an empty title prints as an empty
     * string.
     */
    override fun toString(): String {
        return title
    }

}
