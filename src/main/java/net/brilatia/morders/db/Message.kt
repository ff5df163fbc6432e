/*
 * Holds one message record for Gson, with JSON keys fixed by @SerializedName; it is built empty
 * through the primary constructor or filled in one call through the secondary one.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Message() {

    /**
     * Delegating to this() runs the property initializers below first, so the defaults do not
     * overwrite the assignments here. Because id, status, fromId and toId are all Int, swapped
     * arguments still compile.
     */
    constructor(id: Int, content: String, dateReceived: String, dateRead: String, status: Int, fromId: Int, fromTitle: String, toId: Int, toTitle: String, dateSent: String): this() {
        this.id = id
        this.content = content
        this.dateReceived = dateReceived
        this.dateRead = dateRead
        this.status = status
        this.fromId = fromId
        this.fromTitle = fromTitle
        this.toId = toId
        this.toTitle = toTitle
        this.dateSent = dateSent
    }

    @Expose @SerializedName("id")
    var id: Int = 0

    @Expose @SerializedName("content")
    var content: String = ""

    @Expose @SerializedName("dateReceived")
    var dateReceived: String = ""

    @Expose @SerializedName("dateRead")
    var dateRead: String = ""

    @Expose @SerializedName("status")
    var status: Int = 0

    @Expose @SerializedName("fromId")
    var fromId: Int = 0

    @Expose @SerializedName("fromTitle")
    var fromTitle: String = ""

    @Expose @SerializedName("toId")
    var toId: Int = 0

    @Expose @SerializedName("toTitle")
    var toTitle: String = ""

    @Expose @SerializedName("dateSent")
    var dateSent: String = ""

}
