@file:JvmName("ChangeTruckFragmentKt")

package net.brilatia.morders.fragments

// Extension function that looks weird. E.g.: condition.ifElse("primary", "secondary")
fun <T> Boolean.ifElse(primaryResult: T, secondaryResult: T) = if (this) primaryResult else secondaryResult
