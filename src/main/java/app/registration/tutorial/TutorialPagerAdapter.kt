/*
 * Supplies one tutorial page per Step. FragmentPagerAdapter calls getItem only for positions whose
 * fragment it does not already hold, and each call builds a fresh TutorialStepFragment for that
 * step.
 */
package app.registration.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.peldavo.app.ui.registration.tutorial.Step

class TutorialPagerAdapter(private val steps: Array<Step>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(index: Int): Fragment {
        return TutorialStepFragment.newInstance(steps[index])
    }

    override fun getCount(): Int {
        return steps.size
    }
}
