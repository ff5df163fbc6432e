// Stand-in for the outside document scanner library (package net.galbedex.documentscanner), not
// the real one: the error reported when no document corners are found in a frame.
package net.galbedex.documentscanner.exceptions

class NullCorners : Exception("No document corners found")
