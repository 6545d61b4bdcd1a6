package ph.com.tordario.abaka.horoscope;

import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Moves and scales the tapped sign image into the details image.
 */
public class HoroscopeTransition extends TransitionSet {
    public HoroscopeTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds()).addTransition(new ChangeTransform()).addTransition(new ChangeImageTransform());
    }
}
