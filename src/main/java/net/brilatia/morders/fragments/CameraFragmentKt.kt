@file:JvmName("CameraFragmentKt")

package net.brilatia.morders.fragments
