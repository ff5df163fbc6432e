/*
 * Plain mutable holder for one position sample; unlike the sibling classes it has no Gson
 * annotations.
 */
package net.brilatia.morders.db

class Location {

    var id: Int = 0
    var userId: Int = 0
    var travelId: Int = 0
    var timestamp: String = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var accuracy: Double = 0.0
    var altitude: Double = 0.0
    var provider: String = ""
    var kmh: Double = 0.0

}
