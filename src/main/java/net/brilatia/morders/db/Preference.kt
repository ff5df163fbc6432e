/*
 * Holds one preference entry as plain mutable fields, defaulting to zero or empty.
 */
package net.brilatia.morders.db

class Preference {
    var prefCompany: Int = 0
    var prefKey = ""
    var prefValue = ""
    var prefType = ""
    var prefFromDate = ""
    var prefToDate = ""
    var prefApp = ""
}
