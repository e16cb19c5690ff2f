package app.util;

import android.graphics.Color;

/**
 * App-wide state held in static fields: the theme colours the splash sets (from R.color, then
 * from remote config) and the screens read, the number of students of the signed-in user, and
 * whether a token send is in flight.
 */
public class TokenSendState {
    public static int colorPrimary;
    public static int colorPrimaryDark;
    public static int colorAccent;

    public static int tbMenuIconColor;
    public static int tbNavigationIconColor;
    public static int tbOverflowIconColor;

    public static int actionModeMenuIconColor;
    public static int actionModeCloseButtonColor;
    public static int actionModeOverflowIconColor;

    public static int tbTextColor;

    public static int tabBgColor;
    public static int tabIndicatorColor;
    public static int tabSelectedColor;
    public static int tabNotSelectedColor;

    // Never set by the splash: white means the layouts keep their own background.
    public static int backgroundColor = Color.WHITE;

    public static int studentCount;
    public static boolean tokenSendInProgress;
}
