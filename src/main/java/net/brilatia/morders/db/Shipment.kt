/*
 * Holds one shipment line as a Serializable, Gson-mapped bean and computes its priced total. Every
 * property has a default of an empty string or zero, and a @SerializedName equal to its own name,
 * so JSON keys map one to one and any absent key leaves the default in place. getShipmentPrice
 * reads only count, price, rabat1, rabat2 and ddv, and it changes no state.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Because every property has a default, Kotlin gives the class a no-argument constructor, which
 * Gson can use before it fills in the fields present in the JSON.
 */
class Shipment : Serializable {
    @SerializedName("palette")
    @Expose
    var palette: String = ""

    @SerializedName("nrPalets")
    @Expose
    var nrPalets: Int = 0

    @SerializedName("width")
    @Expose
    var width: Double = 0.0

    @SerializedName("depth")
    @Expose
    var depth: Double = 0.0

    @SerializedName("height")
    @Expose
    var height: Double = 0.0

    @SerializedName("type")
    @Expose
    var type: String = ""

    @SerializedName("werehouse")
    @Expose
    var werehouse: String = ""

    @SerializedName("cart")
    @Expose
    var cart: Int = 0

    @SerializedName("route")
    @Expose
    var route: Int = 0

    @SerializedName("scanedDate")
    @Expose
    var scanedDate: String = ""

    @SerializedName("proId")
    @Expose
    var proId: Int = 0

    @SerializedName("location")
    @Expose
    var location: String = ""

    @SerializedName("title")
    @Expose
    var title: String = ""

    @SerializedName("count")
    @Expose
    var count: Double = 0.0

    @SerializedName("scanedCount")
    @Expose
    var scanedCount: Double = 0.0

    @SerializedName("price")
    @Expose
    var price: Double = 0.0

    @SerializedName("barcode")
    @Expose
    var barcode: String = ""

    @SerializedName("product")
    @Expose
    var product: Int = 0

    @SerializedName("scaned")
    @Expose
    var scaned: Int = 0

    @SerializedName("active")
    @Expose
    var active: Int = 0

    @SerializedName("id")
    @Expose
    var id: Long = 0

    @SerializedName("completed")
    @Expose
    var completed: Int = 0

    @SerializedName("nrPackage")
    @Expose
    var nrPackage: Int = 0

    @SerializedName("clientId")
    @Expose
    var clientId: Int = 0

    @SerializedName("orderId")
    @Expose
    var orderId: Long = 0

    @SerializedName("terminal")
    @Expose
    var terminal: String = ""

    @SerializedName("docId")
    @Expose
    var docId: Int = 0

    @SerializedName("damageId")
    @Expose
    var damageId: Int = 0

    @SerializedName("damageDesc")
    @Expose
    var damageDesc: String = ""

    @SerializedName("lot")
    @Expose
    var lot: String = ""

    @SerializedName("transactionId")
    @Expose
    var transactionId: Int = 0

    @SerializedName("quantityO")
    @Expose
    var quantityO: Double = 0.0

    @SerializedName("quantityR")
    @Expose
    var quantityR: Double = 0.0

    @SerializedName("ddv")
    @Expose
    var ddv: Double = 0.0

    @SerializedName("rabat1")
    @Expose
    var rabat1: Double = 0.0

    @SerializedName("rabat2")
    @Expose
    var rabat2: Double = 0.0

    @SerializedName("note1")
    @Expose
    var note1: String = ""

    @SerializedName("note2")
    @Expose
    var note2: String = ""

    @SerializedName("note3")
    @Expose
    var note3: String = ""

    @SerializedName("loadingX")
    @Expose
    var loadingX: Double = 0.0

    @SerializedName("loadingY")
    @Expose
    var loadingY: Double = 0.0

    @SerializedName("unloadingX")
    @Expose
    var unloadingX: Double = 0.0

    @SerializedName("unloadingY")
    @Expose
    var unloadingY: Double = 0.0

    @SerializedName("sequence")
    @Expose
    var sequence: Int = 0

    @SerializedName("option")
    @Expose
    var option: Int = 0

    @SerializedName("weight")
    @Expose
    var weight: Double = 0.0

    @SerializedName("note")
    @Expose
    var note: String = ""

    // Rounds to two decimals (half up) after the base amount, after the first discount and at the end
    fun getShipmentPrice(considerDdv: Boolean): Double {
        // The small offset lifts a product stored just below a half-cent, such as 3.344999…, to
        // about 3.34501, so the half-up rounding below yields 3.35 instead of 3.34.
        var itemPrice = count * price + 0.00001
        // Going through toString makes BigDecimal use the double's shortest decimal text rather
        // than its full binary expansion.
        itemPrice = BigDecimal(itemPrice.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
        // rabat1 and rabat2 are percentages: 100 brings the price to zero, and a negative value
        // raises it.
        itemPrice *= (1 - (rabat1 / 100))
        itemPrice = BigDecimal(itemPrice.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
        // No rounding follows the second discount, so its result goes into the tax step unrounded.
        itemPrice *= (1 - (rabat2 / 100))
        if (considerDdv) {
            // ddv multiplies the price directly as a factor, such as 1.22, not as a percentage; a
            // value of zero or below leaves the price untaxed.
            if (ddv > 0) {
                itemPrice *= ddv
            }
        }
        // With count 2, price 10, rabat1 10, rabat2 5 and ddv 1.22, the steps give 20.00, then
        // 18.00, then 17.1, then 20.862, which is returned as 20.86.
        itemPrice = BigDecimal(itemPrice.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
        return itemPrice
    }
}
