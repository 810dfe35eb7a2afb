/*
 * Shows video folders in a fixed-width list beside a list of the videos in the selected folder.
 * Folder loading starts when the view is made. Once it finishes, the folder adapter is set with
 * this fragment as its click listener, and the first folder's videos load automatically. Each
 * folder click starts a new file-loading task for that bucket id, and whichever task finishes last
 * decides the adapter shown. Both tasks share the context field set in onCreateView and the click
 * listener, which is read as each file list arrives.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters.AllVideoFilesAdapter;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters.VideoFolderAdapter;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces.VideoClickEventListener;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Bucket;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.GridListdecorator;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.LinearListDecorator;

public class FolderFragement extends Fragment implements VideoFolderAdapter.ImageFolderListener {
    private RecyclerView filesRecycler, folderRecycler;
    private Context context;
    private ProgressBar filesProgress, folderProgress;
    private VideoClickEventListener videoClickEventListener;

    public FolderFragement() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before init because the tasks started there read this field.
        context = getContext();
        View v = inflater.inflate(R.layout.fragment_folder_fragement, container, false);
        filesRecycler = v.findViewById(R.id.videoFileRecycler);
        folderRecycler = v.findViewById(R.id.videoFolderRecycler);
        filesProgress = v.findViewById(R.id.filesLoading);
        folderProgress = v.findViewById(R.id.folderLoading);
        init();
        setSize();
        return v;
    }

    private void setSize() {
        ViewGroup.LayoutParams params = folderRecycler.getLayoutParams();
        // Only the width of the folder list is set; its height stays whatever the layout gave it.
        params.width = Helper.setWidth(265);
        folderRecycler.setLayoutParams(params);
    }

    private void init() {
        // The task starts before the decorations are added, and this is still in time.
        // onPostExecute, which sets the adapters, is posted to the main thread and so runs only
        // after this method returns.
        new loadVideoFolders().execute();
        if (Helper.isGrid) {
            // The files list gets a decoration only in grid mode, while the folder list always
            // gets the linear one.
            filesRecycler.addItemDecoration(new GridListdecorator(3, Helper.setWidth(32), true));
        }
        folderRecycler.addItemDecoration(new LinearListDecorator(Helper.setWidth(20)));
    }

    @Override
    public void onFolderClick(Bucket bucket, int position) {
        // Each click builds a new task, since an AsyncTask instance can run only once.
        new loadVideoFiles(bucket.getId()).execute();
    }

    public void setVideoClickEventListener(VideoClickEventListener videoClickEventListener) {
        this.videoClickEventListener = videoClickEventListener;
    }

    class loadVideoFolders extends AsyncTask<Void, Void, ArrayList<Bucket>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            folderProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Bucket> doInBackground(Void... voids) {
            return Helper.getVideoFolders(context);
        }

        @Override
        protected void onPostExecute(ArrayList<Bucket> buckets) {
            super.onPostExecute(buckets);
            VideoFolderAdapter adapter = new VideoFolderAdapter(context, buckets, FolderFragement.this);
            folderRecycler.setAdapter(adapter);
            folderRecycler.setLayoutManager(new LinearLayoutManager(context));
            // Files load automatically only when at least one folder exists; for example, with
            // folders A and B, A's videos are shown. With none, the files list keeps no adapter
            // and its progress bar is never shown.
            if (buckets != null) {
                if (buckets.size() > 0) {
                    new loadVideoFiles(buckets.get(0).getId()).execute();
                }
            }
            folderProgress.setVisibility(View.GONE);
        }
    }

    class loadVideoFiles extends AsyncTask<Void, Void, ArrayList<String>> {
        String bucketId;

        public loadVideoFiles(String bucketId) {
            this.bucketId = bucketId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            filesProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            return Helper.getVideoByBucketId(context, bucketId);
        }

        @Override
        protected void onPostExecute(ArrayList<String> videoList) {
            super.onPostExecute(videoList);
            // The bar is hidden before the adapter is built. The grid or list choice is made anew
            // from Helper.isGrid for every loaded folder.
            filesProgress.setVisibility(View.GONE);
            AllVideoFilesAdapter adapter;
            if (Helper.isGrid) {
                adapter = new AllVideoFilesAdapter(videoList, videoClickEventListener, 240, 240, 816);
                filesRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                adapter = new AllVideoFilesAdapter(videoList, videoClickEventListener, 164, 164, 816);
                filesRecycler.setLayoutManager(new LinearLayoutManager(context));
            }
            filesRecycler.setAdapter(adapter);
        }
    }
}
