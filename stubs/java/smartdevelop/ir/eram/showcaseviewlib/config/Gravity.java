// Stand-in for showcaseviewlib's Gravity: where a GuideView puts its message box.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    /** The message box is centred horizontally on the screen, above or below the target. */
    center
}
