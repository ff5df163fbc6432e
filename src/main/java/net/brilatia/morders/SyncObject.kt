/*
 * Holds data exchanged with the server through Gson. Each exposed field maps to the JSON key in
 * its SerializedName. The fields cover sync state, login data, orders, articles, inserted items,
 * messages, and one optional place and attachment. List fields start empty and strings start as
 * empty text.
 */
package net.brilatia.morders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import net.brilatia.morders.db.Article
import net.brilatia.morders.db.Attachment
import net.brilatia.morders.db.Inserted
import net.brilatia.morders.db.Location
import net.brilatia.morders.db.Message
import net.brilatia.morders.db.Order
import net.brilatia.morders.db.Place
import net.brilatia.morders.db.Preference
import net.brilatia.morders.db.User

/**
 * Only id is a constructor parameter, so the data-class equals, hashCode and toString use only id.
 * copy() carries over id alone and resets the body fields to their defaults.
 */
data class SyncObject(var id: Long) {
    @Expose @SerializedName("lastSyncDate") var lastSyncDate: String = ""
    @Expose @SerializedName(value = "loginWithPin") var loginWithPin: Boolean = false
    @Expose @SerializedName(value = "orders") var orders: ArrayList<Order> = ArrayList()
    @Expose @SerializedName(value = "user") var user: User = User()
    @Expose @SerializedName(value = "articles") var articles: ArrayList<Article> = ArrayList()
    @Expose @SerializedName(value = "inserted") var inserted: ArrayList<Inserted> = ArrayList()
    @Expose @SerializedName(value = "messages") var messages: ArrayList<Message> = ArrayList()
    @Expose @SerializedName(value = "barcode") var barcode: String = ""
    @Expose @SerializedName(value = "statusText") var statusText: String = ""
    @Expose @SerializedName(value = "program") var program: String = ""
    @Expose @SerializedName(value = "userName") var userName: String = ""
    @Expose @SerializedName(value = "password") var password: String = ""
    @Expose @SerializedName(value = "deviceToken") var deviceToken: String = ""
    @Expose @SerializedName(value = "vehicleTitle") var vehicleTitle: String = ""
    @Expose @SerializedName(value = "status") var status: Int = 0
    /**
     * Inferred as Double from 0.0.
     */
    @Expose @SerializedName(value = "sequence") var sequence = 0.0
    @Expose @SerializedName(value = "vehicleId") var vehicleId: Int = 0
    /**
     * Null unless set, unlike the list fields, which start empty.
     */
    @Expose @SerializedName(value = "place") var place: Place? = null
    @Expose @SerializedName(value = "attachment") var attachment: Attachment? = null
    @Expose @SerializedName(value = "loading") var loading: Boolean = false
    var locations: ArrayList<Location> = ArrayList()
    var preference: ArrayList<Preference>? = null
}
