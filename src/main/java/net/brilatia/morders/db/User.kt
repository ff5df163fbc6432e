/*
 * Holds a user account as a Gson-mapped bean whose JSON keys match the property names, with empty
 * or zero defaults for any key the JSON leaves out.
 */
package net.brilatia.morders.db

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class User {

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("lastName")
    @Expose
    var lastName: String = ""

    @SerializedName("username")
    @Expose
    var username: String = ""

    @SerializedName("password")
    @Expose
    var password: String = ""

    @SerializedName("pin")
    @Expose
    var pin: String = ""

    @SerializedName("device")
    @Expose
    var device: String = ""

    @SerializedName("admin")
    @Expose
    var admin: Int = 0

    @SerializedName("company")
    @Expose
    var company: Int = 0

    @SerializedName("latitude")
    @Expose
    var latitude: Double = 0.0

    @SerializedName("longitude")
    @Expose
    var longitude: Double = 0.0

    @SerializedName("lastTime")
    @Expose
    var lastTime: String = ""

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("taxNumber")
    @Expose
    var taxNumber: Long = 0

    @SerializedName("status")
    @Expose
    var status: Int = 0

    /**
     * The empty constructor lets Gson build the object before it sets the fields.
     */
    constructor()
    /**
     * Sets only id, so every other property keeps its empty or zero default.
     */
    constructor(id: Int) {
        this.id = id
    }

    override fun toString(): String {
        // Trimming drops spaces and control characters from both ends of each name, so a name of "
        // A " and a last name of "B" print as Uporabnik[A B].
        return String.format("Uporabnik[%s %s]", name.trim { it <= ' ' }, lastName.trim { it <= ' ' })
    }
}
