/*
 * Supplies the two pages of a ViewPager2: the treatment page at position 0 and the vaccination
 * page at position 1. FragmentStateAdapter creates these fragments and keeps their state.
 */
package net.brilatia.morders.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import net.brilatia.morders.fragments.TreatmentFragment
import net.brilatia.morders.fragments.VaccinationFragment

class TreatmentPagesAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 or 1 falls back to the treatment page.
        return when(position){
            0    -> TreatmentFragment()
            1    -> VaccinationFragment()
            else -> TreatmentFragment()
        }
    }
}
