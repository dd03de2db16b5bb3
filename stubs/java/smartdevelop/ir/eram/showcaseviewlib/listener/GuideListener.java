// Stand-in for showcaseviewlib's GuideListener: told when a GuideView is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** Called after the guide is removed; view is the guide's target view. */
    void onDismiss(View view);
}
