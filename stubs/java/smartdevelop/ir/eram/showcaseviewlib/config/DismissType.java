// Stand-in for showcaseviewlib's DismissType: how a GuideView is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    /** A tap anywhere outside the message box dismisses the guide. */
    outside
}
