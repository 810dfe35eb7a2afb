/*
 * Holds process-wide static state, two string lists and three load flags, shared through the class
 * itself rather than through instances.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.appicon;

import java.util.ArrayList;

public class Java_Grid_Utils {

    public static ArrayList<String> packArr;
    public static ArrayList<String> packArr2;

    public static boolean packageisLoad2;
    public static boolean packageisLoad;
    public static boolean load;


}
