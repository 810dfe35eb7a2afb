/*
 * Gathers the paths of every video from all video folders on a background task and shows them in
 * one RecyclerView, as a three-column grid or a linear list according to Helper.isGrid.
 * onCreateView binds the views, adds the item decoration for the current mode and then starts the
 * load, so the decoration is in place before any adapter arrives. The progress bar is shown when
 * the task starts and hidden once the adapter is set. The click listener is read only when the
 * results arrive, so it has to be set before then to reach the adapter.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.activities.Utils25;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters.AllVideoFilesAdapter;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces.VideoClickEventListener;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Bucket;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.GridListdecorator;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.LinearListDecorator;

public class AllVideoFilesFragment extends Fragment {
    private VideoClickEventListener videoClickEventListener;
    private RecyclerView allVideoFileRecycler;
    private Context context;
    private ProgressBar progressBar;
    RelativeLayout hide, hide1;
    private boolean initialLayoutComplete = false;
Button btn;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_video_files, container, false);
        // The context is kept in a field because the background task reads it later, from a worker
        // thread, to query the video folders.
        context = getContext();
        hide1 = v.findViewById(R.id.hide1);
        btn = v.findViewById(R.id.btn);
        allVideoFileRecycler = v.findViewById(R.id.allVideoFileRecycler);
        progressBar = v.findViewById(R.id.allFilesLoadingProgress);
        if (Helper.isGrid) {
            allVideoFileRecycler.addItemDecoration(new GridListdecorator(3, Helper.setWidth(65), true));
            // Only in grid mode, and only while Utils25.flag is 0, does the ads SDK get
            // initialized and the button get a listener; list mode does neither.
            if (Utils25.flag == 0) {
                MobileAds.initialize(getActivity());

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                MobileAds.initialize(getActivity());
            }

        } else {
            allVideoFileRecycler.addItemDecoration(new LinearListDecorator(Helper.setWidth(20)));
        }
        init();
        return v;
    }

    private void init() {
        // execute runs onPreExecute at once on the calling thread, then doInBackground on a worker
        // thread, then onPostExecute back on the main thread.
        new loadAllVideos().execute();
    }

    public void setVideoClickEventListener(VideoClickEventListener videoClickEventListener) {
        this.videoClickEventListener = videoClickEventListener;
    }

    class loadAllVideos extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            ArrayList<String> allVideos = new ArrayList<>();
            // A null or empty folder list yields an empty path list. Paths are appended folder by
            // folder in the order the folders come back; for example, folders holding three and
            // two videos give five paths, with the first folder's three first.
            ArrayList<Bucket> videoFolders = Helper.getVideoFolders(context);
            if (videoFolders != null) {
                if (videoFolders.size() > 0) {
                    for (int i = 0; i < videoFolders.size(); i++) {
                        allVideos.addAll(Helper.getVideoByBucketId(context, videoFolders.get(i).getId()));
                    }
                }
            }
            return allVideos;
        }

        @Override
        protected void onPostExecute(ArrayList<String> allVideos) {
            AllVideoFilesAdapter adapter;
            // Helper.isGrid is read again here, while the decoration added in onCreateView came
            // from the earlier read; the two agree only if the flag did not change in between.
            if (Helper.isGrid) {
                adapter = new AllVideoFilesAdapter(allVideos, videoClickEventListener, 287, 287, 1060);
                allVideoFileRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                adapter = new AllVideoFilesAdapter(allVideos, videoClickEventListener, 164, 164, 1060);
                allVideoFileRecycler.setLayoutManager(new LinearLayoutManager(context));
            }
            allVideoFileRecycler.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(allVideos);
        }
    }
}
