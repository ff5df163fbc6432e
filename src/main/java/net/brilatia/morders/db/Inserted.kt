/*
 * Holds a JSON result pairing newOrderId with oldOrderId; shipments nests entries of this same
 * class, each with its own id pair and lists.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Inserted {

    @Expose @SerializedName("newOrderId")
    var newOrderId: Long = 0

    @Expose @SerializedName("oldOrderId")
    var oldOrderId: Long = 0

    @Expose @SerializedName("shipments")
    var shipments: ArrayList<Inserted> = ArrayList()

    @Expose @SerializedName("attachments")
    var attachments: ArrayList<String> = ArrayList()

}
