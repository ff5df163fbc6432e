package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One row of the orderLog table: a status change of an order, uploaded inside its order.
 * An id of 0 or below makes DBHelper.insertOrderLog insert a new row; a positive id replaces
 * that row.
 */
class OrderLog : Serializable {

    @Expose @SerializedName("id")
    var id: Int = 0

    @Expose @SerializedName("orderId")
    var orderId: Long = 0

    @Expose @SerializedName("userId")
    var userId: Int = 0

    @Expose @SerializedName("title")
    var title: String = ""

    @Expose @SerializedName("type")
    var type: Int = 0

    @Expose @SerializedName("logDate")
    var logDate: String = ""

    @Expose @SerializedName("comment")
    var comment: String = ""

    @Expose @SerializedName("status")
    var status: Int = 0

    @Expose @SerializedName("proId")
    var proId: Int = 0

    /**
     * Gson uses this no-arg constructor, so keys missing from the JSON keep 0 or "".
     */
    constructor() {}
}
