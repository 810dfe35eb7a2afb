/*
 * Holds one static int, flag, which starts at 0. The ad setup in changeGrid and the favourite
 * toggle in setFavourite run only while it is 0.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.activities;

public class Utils25 {
    public static int flag;
}
