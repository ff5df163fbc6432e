/*
 * Holds one order as mutable properties, each bound to a fixed JSON key for Gson, plus lists of
 * shipments, attachments and order logs. Money totals are not stored but worked out from the
 * shipments on each request: calculatePrice rebuilds the shared sumPrice array by VAT rate, and
 * priceBase95, priceBase22 and getOrderPrice each call it before reading. Because every reader
 * refills the array first, callers need no set order of calls. A freshly constructed order has
 * zero numbers, empty strings and empty lists.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.math.BigDecimal

class Order : Serializable {


    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, only fields marked like this
     * are read and written, so the unannotated priceTogether and sumPrice stay out of the JSON.
     */
    @Expose
    @SerializedName("active")
    var active: Int = 0

    @Expose
    @SerializedName("bussinesUnit")
    var bussinesUnit: Int = 0
    @Expose
    @SerializedName("cash")
    var cash: Double = 0.0
    @Expose
    @SerializedName("clientId")
    var clientId: Long = 0
    @Expose
    @SerializedName("company")
    var company: Int = 0
    @Expose
    @SerializedName("count")
    var count: Double = 0.0
    @Expose
    @SerializedName("customer")
    var customer: Int = 0
    @Expose
    @SerializedName("depth")
    var depth: Double = 0.0
    @Expose
    @SerializedName("ended")
    var ended: Int = 0
    @Expose
    @SerializedName("height")
    var height: Double = 0.0
    @Expose
    @SerializedName("invoiceNumber")
    var invoiceNumber: Long = 0
    @Expose
    @SerializedName("loadingLat")
    var loadingLat: Double = 0.0
    @Expose
    @SerializedName("loadingLng")
    var loadingLng: Double = 0.0
    @Expose
    @SerializedName("nrPalettes")
    var nrPalettes: Int = 0
    @Expose
    @SerializedName("osnova1")
    var osnova1: Double = 0.0
    @Expose
    @SerializedName("osnova2")
    var osnova2: Double = 0.0
    @Expose
    @SerializedName("price")
    var price: Double = 0.0

    private var priceTogether: Double = 0.0

    @Expose
    @SerializedName("orderId")
    var orderId: Long = 0
    @Expose
    @SerializedName("proId")
    var proId: Int = 0
    @Expose
    @SerializedName("rabat1")
    var rabat1: Double = 0.0
    @Expose
    @SerializedName("rabat2")
    var rabat2: Double = 0.0
    @Expose
    @SerializedName("route")
    var route: Int = 0
    @Expose
    @SerializedName("scannedCount")
    var scannedCount: Double = 0.0
    @Expose
    @SerializedName("seq")
    var seq: Int = 0
    @Expose
    @SerializedName("temperature1")
    var temperature1: Double = 0.0
    @Expose
    @SerializedName("temperature2")
    var temperature2: Double = 0.0
    @Expose
    @SerializedName("trailerId")
    var trailerId: Int = 0
    @Expose
    @SerializedName("transactionId")
    var transactionId: Int = 0
    @Expose
    @SerializedName("type")
    var type: Int = 0
    @Expose
    @SerializedName("unloadingLat")
    var unloadingLat: Double = 0.0
    @Expose
    @SerializedName("unloadingLng")
    var unloadingLng: Double = 0.0
    @Expose
    @SerializedName("vat22")
    var vat22: Double = 0.0
    @Expose
    @SerializedName("vat95")
    var vat95: Double = 0.0
    @Expose
    @SerializedName("vehicleId")
    var vehicleId: Int = 0
    @Expose
    @SerializedName("weight")
    var weight: Double = 0.0
    @Expose
    @SerializedName("width")
    var width: Double = 0.0
    @Expose
    @SerializedName("workerId")
    var workerId: Int = 0
    @Expose
    @SerializedName("orderDate")
    var orderDate = ""
    @Expose
    @SerializedName("deliveryDate")
    var deliveryDate = ""
    @Expose
    @SerializedName("completeDate")
    var completeDate = ""
    @Expose
    @SerializedName("typeD")
    var typeD = ""
    @Expose
    @SerializedName("vehicle")
    var vehicle = ""
    @Expose
    @SerializedName("terminal")
    var terminal = ""
    @Expose
    @SerializedName("location")
    var location = ""
    @Expose
    @SerializedName("descCode")
    var descCode = ""
    @Expose
    @SerializedName("signator")
    var signator = ""
    @Expose
    @SerializedName("sender")
    var sender = ""
    @Expose
    @SerializedName("reciver")
    var reciver = ""
    @Expose
    @SerializedName("scanned")
    var scanned = ""
    @Expose
    @SerializedName("program")
    var program = ""
    @Expose
    @SerializedName("note1")
    var note1 = ""
    @Expose
    @SerializedName("cart")
    var cart: String = ""
    @Expose
    @SerializedName("stitle")
    var stitle: String = ""
    @Expose
    @SerializedName("saddress")
    var saddress: String = ""
    @Expose
    @SerializedName("spostofficenumber")
    var spostofficenumber: String = ""
    @Expose
    @SerializedName("scity")
    var scity: String = ""
    @Expose
    @SerializedName("rtitle")
    var rtitle: String = ""
    @Expose
    @SerializedName("raddress")
    var raddress: String = ""
    @Expose
    @SerializedName("rpostofficenumber")
    var rpostofficenumber: String = ""
    @Expose
    @SerializedName("rcity")
    var rcity: String = ""
    @Expose
    @SerializedName("cmr")
    var cmr: String = ""

    @Expose
    @SerializedName("note2")
    var note2: String = ""
    @Expose
    @SerializedName("note3")
    var note3: String = ""
    @Expose
    @SerializedName("note4")
    var note4: String = ""
    @Expose
    @SerializedName("note5")
    var note5: String = ""
    @Expose
    @SerializedName("note6")
    var note6: String = ""

    @Expose
    @SerializedName("sTelephone")
    var sTelephone: String = ""
    @Expose
    @SerializedName("rTelephone")
    var rTelephone: String = ""
    @Expose
    @SerializedName("trailer")
    var trailer: String = ""

    @Expose
    @SerializedName("shipments")
    var shipments = ArrayList<Shipment>()


    @Expose
    @SerializedName("attachments")
    var attachments = ArrayList<Attachment>()


    @Expose
    @SerializedName("orderLogs")
    var orderLogs = ArrayList<OrderLog>()

    /**
     * Scratch buckets of summed shipment prices, indexed 0, 1 and 2 as described at
     * calculatePrice; their contents are only meaningful right after calculatePrice has run.
     */
    private val sumPrice = DoubleArray(3)

    constructor() {}

    /**
     * Sets only the id; every other field keeps its default until filled in.
     */
    constructor(orderId: Long) {
        this.orderId = orderId
    }


    // Sums shipment prices (without VAT) per VAT rate: [0] = 9.5 %, [1] = 22 %, [2] = 0 %
    private fun calculatePrice() {
        // Clearing first keeps totals from piling up across repeated getter calls.
        sumPrice[0] = 0.0
        sumPrice[1] = 0.0
        sumPrice[2] = 0.0
        priceTogether = 0.0
        for (shipment in this.shipments) {
            val shPrice: Double = shipment.getShipmentPrice(false)
            // The rate is matched by exact equality, so a shipment whose ddv is any value other
            // than 9.5, 22.0 or 0.0 falls into no bucket and is left out of every total.
            if (shipment.ddv == 9.5) {
                sumPrice[0] += shPrice

            } else if (shipment.ddv == 22.0) {
                sumPrice[1] += shPrice

            } else if (shipment.ddv == 0.0) {

                sumPrice[2] += shPrice

            }
        }
    }

    /**
     * Net total of the 9.5 % shipments, recomputed from the current shipment list on each read.
     */
    val priceBase95: Double
        get() {
            calculatePrice()
            return sumPrice[0]
        }

    /**
     * Net total of the 22 % shipments, recomputed from the current shipment list on each read.
     */
    val priceBase22: Double
        get() {
            calculatePrice()
            return sumPrice[1]
        }

    /**
     * Returns the order total rounded half up to two decimals, gross when ddv is true and net when
     * false; for example, net bases of 100 at 9.5 %, 50 at 22 % and 10 at 0 % give 180.50 with VAT
     * and 160.00 without.
     */
    fun getOrderPrice(ddv: Boolean): Double {
        var orderPrice: Double
        calculatePrice()

        if (ddv) {
            // The VAT is applied to the buckets in place; this is harmless because the next getter
            // call runs calculatePrice and overwrites them.
            sumPrice[0] = sumPrice[0] * 1.095
            sumPrice[1] = sumPrice[1] * 1.22

            // The tiny 0.00001 is added before rounding, so a sum such as 10.005 becomes 10.00501
            // and rounds to 10.01.
            val returnBigDecimal = BigDecimal("" + (sumPrice[0] + sumPrice[1] + sumPrice[2] + 0.00001))
            orderPrice = returnBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        } else {

            // The net branch uses the same nudge and rounding, just on the unscaled buckets.
            val returnBigDecimal = BigDecimal("" + (sumPrice[0] + sumPrice[1] + sumPrice[2] + 0.00001))
            orderPrice =
                returnBigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

        }
        return orderPrice
    }

    override fun toString(): String {
        // Shows only the order id and the number of attachments, not the rest of the order.
        return "net.brilatia.testas.Orders[ orderId=" + orderId + " ] attachments size[" + attachments.size + "]"
    }

    @Expose
    @SerializedName("zoi")
    var zoi: String = ""

    @Expose
    @SerializedName("eor")
    var eor: String = ""

    @Expose
    @SerializedName("businesspremise")
    var businesspremise: String = ""

    @Expose
    @SerializedName("electronicdevice")
    var electronicdevice: String = ""

    @Expose
    @SerializedName("fursOrder")
    var fursOrder: String = ""
}
