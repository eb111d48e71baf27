package com.vk.polls.ui.views

import android.animation.Animator
import android.transition.Transition
import com.vk.extensions.ViewExt

/**
 * Prepares the adding vote animation of one option view.
 * A visible view puts its animation into [animators] list.
 */
internal class AddVoteAnimation(
    private val animators: MutableList<Animator>,
    private val transition: Transition
) : (PollOptionView, Int) -> Unit {
    override operator fun invoke(optionView: PollOptionView, votesCount: Int) {
        // Every option is prepared, but only a visible one adds an animator, so hidden options
        // never animate.
        optionView.prepareAnimation()

        if (ViewExt.isVisible(optionView)) {
            animators.add(optionView.createAnimator(transition))
        }
    }
}
