/*
 * Holds one attachment record for Gson, with JSON keys fixed by @SerializedName; it can be filled
 * field by field or through a positional constructor that sets every field except id.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attachment {

    @Expose @SerializedName("id")
    var id: Long = 0

    @Expose @SerializedName("path")
    var path: String = ""

    @Expose @SerializedName("title")
    var title: String = ""

    @Expose @SerializedName("date")
    var date: String = ""

    @Expose @SerializedName("content")
    var content: String = ""

    @Expose @SerializedName("comment")
    var comment: String = ""

    @Expose @SerializedName("nameOnServer")
    var nameOnServer: String = ""

    @Expose @SerializedName("type")
    var type: Int = 0

    @Expose @SerializedName("orderId")
    var orderId: Long = 0

    @Expose @SerializedName("status")
    var status: Int = 0

    @Expose @SerializedName("userId")
    var userId: Int = 0

    @Expose @SerializedName("shipmentId")
    var shipmentId: Long = 0

    @Expose @SerializedName("orderType")
    var orderType: Int = 0

    @Expose @SerializedName("lat")
    var lat: Double = 0.0

    @Expose @SerializedName("lng")
    var lng: Double = 0.0

    /**
     * Sets every field but id, which stays 0. The parameters follow neither the declaration order
     * nor the assignment order. Because type, status, userId and orderType are all Int, swapped
     * arguments still compile.
     */
    constructor(path: String, date: String, type: Int, content: String, orderId: Long, comment: String, status: Int, userId: Int, nameOnServer: String, shipmentId: Long, title: String, orderType: Int, lat: Double, lng: Double) {
        this.path = path
        this.date = date
        this.type = type
        this.content = content
        this.orderId = orderId
        this.comment = comment
        this.status = status
        this.nameOnServer = nameOnServer
        this.userId = userId
        this.shipmentId = shipmentId
        this.title = title
        this.orderType = orderType
        this.lat = lat
        this.lng = lng
    }

    /**
     * Gson uses this no-argument constructor, so the property defaults apply to keys absent from
     * the JSON.
     */
    constructor(){}
}
