/*
 * Animator listener that sets the animated view's rotation back to 0 when the animation ends.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

class ResetRotationListener extends AnimatorListenerAdapter
{
    ResetRotationListener(ChoiceMapActivityOld activity)
    {
        this.activity = activity;
    }

    /**
     * The animator must be an ObjectAnimator whose target is a View, or the casts throw
     * ClassCastException.
     */
    @Override
    public void onAnimationEnd(Animator animator)
    {
        ((View)((ObjectAnimator)animator).getTarget()).setRotation(0.0F);
    }

    final ChoiceMapActivityOld activity;
}
