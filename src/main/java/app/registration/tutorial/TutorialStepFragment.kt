/*
 * Shows one registration tutorial page: a Step's image, title and message, with its continue
 * button forwarded to the host activity. newInstance stores the step as a Serializable argument,
 * and the fragment reads it lazily when the view is built. The host activity becomes the listener
 * in onCreate.
 */
package app.registration.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.RegistrationTutorialStepBinding
import com.peldavo.app.ui.registration.tutorial.Step

class TutorialStepFragment : Fragment() {
    private lateinit var binding: RegistrationTutorialStepBinding
    private var listener: TutorialStepListener? = null
    /**
     * Readable only on a fragment made by newInstance; without arguments, requireArguments throws
     * IllegalStateException. The unsynchronized lazy is read on the main thread from
     * onViewCreated.
     */
    private val step: Step by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable(EXTRA_FRAGMENT_STEP) as Step
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host activity must implement TutorialStepListener, or this cast throws
        // ClassCastException.
        listener = requireActivity() as TutorialStepListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Assigned here, before onViewCreated reads it. attachToRoot is false because the pager
        // adds the view itself.
        binding = RegistrationTutorialStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tutorialImage.setImageResource(step.imageId)
        binding.bottomTextTitle.setText(getString(step.titleId))
        binding.bottomTextMessage.setText(getString(step.messageId))
        binding.continueButton.setOnClickListener {
            listener?.onContinue()
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_STEP = "extra.EXTRA_FRAGMENT_STEP"

        fun newInstance(step: Step): Fragment {
            val fragment = TutorialStepFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_FRAGMENT_STEP, step)
            fragment.arguments = bundle
            return fragment
        }
    }
}
