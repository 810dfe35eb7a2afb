/*
 * Holds one folder's display name and the list of paths under it, as a plain pair written through
 * its setters and read through its getters; both fields stay null until set.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils;

import java.util.ArrayList;

/**
 * A folder's display name and the paths grouped under it.
 */
public class SVNTRIDENCEPRD_Model_Images {
    private String str_folder;
    private ArrayList<String> al_imagepath;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }
}
