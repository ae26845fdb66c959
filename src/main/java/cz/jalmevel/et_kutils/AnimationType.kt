package cz.jalmevel.et_kutils

import android.support.v4.app.FragmentTransaction

/**
 * Transitions between fragments offered by [addMyAnimation]
 */
enum class AnimationType {
    FADE,
    FLIP,
    SLIDE
}

/**
 * Sets the enter, exit, pop enter and pop exit animations of the [type] on this transaction. It must
 * be called before the transaction's add or replace, like setCustomAnimations.
 */
fun FragmentTransaction.addMyAnimation(type: AnimationType): FragmentTransaction {
    return when (type) {
        AnimationType.FADE -> setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
        AnimationType.FLIP -> setCustomAnimations(R.animator.flip_right_in, R.animator.flip_right_out,
                R.animator.flip_left_in, R.animator.flip_left_out)
        AnimationType.SLIDE -> setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
