package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A position sent to the geocoding call and the place the server answers with: the request sets
 * lat and lng, the reply adds the city name.
 */
class Place {

    @Expose @SerializedName("lat")
    var lat: Double = 0.0

    @Expose @SerializedName("lng")
    var lng: Double = 0.0

    @Expose @SerializedName("city")
    var city: String = ""

}
