package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces;

import java.util.ArrayList;

/**
 * Told by the video adapters which row was clicked: its position, its path and the whole list.
 */
public interface VideoClickEventListener {
    void onVideoClick(int position, String path, ArrayList<String> list);
}
