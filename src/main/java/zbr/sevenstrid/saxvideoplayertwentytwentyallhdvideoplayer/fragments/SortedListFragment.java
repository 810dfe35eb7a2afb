/*
 * Lists every video as the all-files view does, and lets the user reorder the list through a
 * six-option dialog opened by the sort button. The first load runs on a background task that
 * gathers paths folder by folder and keeps the adapter in a field. Choosing an option queries the
 * external video store with the matching ORDER BY and groups rows by bucket display name in order
 * of first appearance. It then flattens the groups into one path list and swaps in a new adapter.
 * The dialog is built once per view in init, so onClick only shows it.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters.AllVideoFilesAdapter;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces.VideoClickEventListener;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Bucket;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.GridListdecorator;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.LinearListDecorator;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.SVNTRIDENCEPRD_Model_Images;

public class SortedListFragment extends Fragment implements View.OnClickListener {
    private ProgressBar progressBar;
    private Context context;
    private VideoClickEventListener videoClickEventListener;
    private RecyclerView sortedListRecycler;
    private ImageView sortByButton;
    private AllVideoFilesAdapter allVideoFilesAdapter;
    private Dialog dialog;
    private PublisherAdView admobadView;
    private FrameLayout adContainerView;
    RelativeLayout hide, hide1;
    /**
     * Backs the dialog's ArrayAdapter, which holds this same list, so the list is filled before
     * that adapter is created.
     */
    private ArrayList<String> sortTypeArrayList = new ArrayList<>();
    /**
     * Folder groups built by the most recent sort; getImagePaths clears and rebuilds it on every
     * choice.
     */
    private ArrayList<SVNTRIDENCEPRD_Model_Images> al_images = new ArrayList<>();
    private boolean initialLayoutComplete = false;

    public SortedListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sorted_list, container, false);
        hide1 = v.findViewById(R.id.hide1);
        Button btn= v.findViewById(R.id.btn);
        adContainerView = v.findViewById(R.id.ad_view_container);
        // Must be assigned before init, since initDialog builds the dialog with it and the load
        // task reads it.
        context = getContext();
        sortedListRecycler = v.findViewById(R.id.sortedListRecycler);
        progressBar = v.findViewById(R.id.sortedFragProgress);
        sortByButton = v.findViewById(R.id.sortByButton);
        init();
        Helper.setSize(sortByButton, 502, 208);
        return v;
    }

    private void init() {
        sortByButton.setOnClickListener(this);
        // execute shows the progress bar right away. The decoration added below is still in place
        // before the first adapter, which arrives only in a later main-thread callback.
        new loadAllVideos().execute();
        if (Helper.isGrid) {
            sortedListRecycler.addItemDecoration(new GridListdecorator(3, Helper.setWidth(65), true));
        } else {
            sortedListRecycler.addItemDecoration(new LinearListDecorator(Helper.setWidth(20)));
        }
        initDialog();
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
            // Gathers paths the same way as the all-files view: an empty list when there are no
            // folders, otherwise each folder's paths appended in turn.
            ArrayList<String> allVideos = new ArrayList<>();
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
            if (Helper.isGrid) {
                allVideoFilesAdapter = new AllVideoFilesAdapter(allVideos, videoClickEventListener, 287, 287, 1060);
                sortedListRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                allVideoFilesAdapter = new AllVideoFilesAdapter(allVideos, videoClickEventListener, 164, 164, 1060);
                sortedListRecycler.setLayoutManager(new LinearLayoutManager(context));
            }
            sortedListRecycler.setAdapter(allVideoFilesAdapter);
            progressBar.setVisibility(View.GONE);
            super.onPostExecute(allVideos);
        }
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.Theme_Transparent);
        dialog.setContentView(R.layout.svntridenceprd_custom_listtype_dialog);
        LinearLayout parent = dialog.findViewById(R.id.dialogParent);
        LinearLayout topPart = dialog.findViewById(R.id.dialogTopPart);
        Helper.setSize(parent, 644, 989);
        Helper.setSize(topPart, 644, 188);
        // Refills the field, so a view made again still has six items. The item order is the
        // position contract used by getImagePaths.
        loadList();
        ListView list_view = dialog.findViewById(R.id.list_type);
        ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, sortTypeArrayList);
        list_view.setAdapter(arrayAdapter);
        setLayout();
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The dialog closes before sorting, and the sort then runs its query on the main
                // thread inside this click callback.
                dialog.dismiss();
                getImagePaths(position);
            }
        });
    }

    private void getImagePaths(int position) {
        // Defaults are size, descending; options 4 and 5 rely on them, with option 5 changing only
        // the direction.
        String sortColumn = MediaStore.Video.Media.SIZE;
        String sortOrder = "DESC";
        al_images.clear();
        ArrayList<String> horizontalList = new ArrayList<>();
        // Positions map as follows: 0 is folder display name ascending, 1 folder display name
        // descending, 2 date taken newest first, 3 date taken oldest first, 4 size largest first
        // and 5 size smallest first. The name options order by the bucket display name column, so
        // they sort by folder name.
        switch (position) {
            case 0:
                sortOrder = "ASC";
                sortColumn = MediaStore.Video.Media.BUCKET_DISPLAY_NAME; // sort by name asc
                break;
            case 1:
                sortColumn = MediaStore.Images.Media.BUCKET_DISPLAY_NAME; // sort by name desc
                break;
            case 2:
                sortColumn = MediaStore.Images.Media.DATE_TAKEN; // sort by date new to old
                break;
            case 3:
                sortColumn = MediaStore.Images.Media.DATE_TAKEN; // sort by date old to new
                sortOrder = "ASC";
                break;
            case 4:
                break;
            case 5:
                sortOrder = "ASC";
                break;
            default:
                // The dialog list has exactly six items, so its clicks always give positions 0 to
                // 5.
                throw new IllegalStateException("Unexpected value: " + position);
        }
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String absolutePathOfImage;
        String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, sortColumn + " " + sortOrder);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        boolean isFound = false;
        int folderIndex = 0;
        // Each row goes to the group whose folder name matches, or starts a new group, and groups
        // keep the order in which their folders first appear. For example, sorting by size
        // descending over a (folder X), b (Y) and c (X) gives X:[a, c] and Y:[b].
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(column_index_data);
            Log.e("Column", absolutePathOfImage);
            Log.e("Folder", cursor.getString(column_index_folder_name));
            // The search over existing groups is linear. When none matches, the last pass leaves
            // isFound false; on the first row the list is empty, so isFound keeps its initial
            // false.
            for (int i = 0; i < al_images.size(); i++) {
                if (al_images.get(i).getStr_folder().equals(cursor.getString(column_index_folder_name))) {
                    folderIndex = i;
                    isFound = true;
                    break;
                } else {
                    isFound = false;
                }
            }
            if (isFound) {
                // The group's paths are copied into a new list, the path is added and the new list
                // is stored back, so paths within a group stay in cursor order.
                ArrayList<String> imagePathList = new ArrayList<>();
                imagePathList.addAll(al_images.get(folderIndex).getAl_imagepath());
                imagePathList.add(absolutePathOfImage);
                al_images.get(folderIndex).setAl_imagepath(imagePathList);
            } else {
                ArrayList<String> imagePathList = new ArrayList<>();
                imagePathList.add(absolutePathOfImage);
                SVNTRIDENCEPRD_Model_Images folderImages = new SVNTRIDENCEPRD_Model_Images();
                folderImages.setStr_folder(cursor.getString(column_index_folder_name));
                folderImages.setAl_imagepath(imagePathList);
                al_images.add(folderImages);
            }
        }
        horizontalList.clear();
        // Flattening keeps the grouping: the example above yields a, c, b. The chosen order
        // therefore holds within each folder, while folders follow the order of their first
        // appearance.
        for (int i = 0; i < al_images.size(); i++) {
            horizontalList.addAll(al_images.get(i).getAl_imagepath());
        }
        if (Helper.isGrid) {
            allVideoFilesAdapter = new AllVideoFilesAdapter(horizontalList, videoClickEventListener, 287, 287, 1060);
        } else {
            allVideoFilesAdapter = new AllVideoFilesAdapter(horizontalList, videoClickEventListener, 164, 164, 1060);
        }
        // Only the adapter is replaced, with the first load's sizes. The layout manager and
        // decoration from the first load stay as they are.
        sortedListRecycler.setAdapter(allVideoFilesAdapter);
        // Closed only after every row has been read and the adapter swapped.
        cursor.close();
    }

    void setLayout() {
        // Multiplying before dividing keeps the integer math from truncating the ratio to zero. A
        // 1080 by 1920 screen gives 1020 by 120, and 720 by 1280 gives 680 by 80.
        int width = getResources().getDisplayMetrics().widthPixels * 1020 / 1080;
        int height = getResources().getDisplayMetrics().heightPixels * 120 / 1920;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
    }

    public void loadList() {
        sortTypeArrayList.clear();
        sortTypeArrayList.add("Name (A - Z)");
        sortTypeArrayList.add("Nmae (Z - A)");
        sortTypeArrayList.add("Date (Newly Added)");
        sortTypeArrayList.add("Date (Old To New)");
        sortTypeArrayList.add("Size (Large - Small)");
        sortTypeArrayList.add("Size (Small - Large)");
    }

    @Override
    public void onClick(View v) {
        // initDialog ran in init, so the dialog exists by the time the sort button can be clicked;
        // this fragment is the click listener of that button only.
        dialog.show();
    }

    /**
     * Builds a new banner on each call and replaces whatever the container held, then requests an
     * ad at the given size.
     */
    private void loadBanner(AdSize adSize) {
        admobadView = new PublisherAdView(getActivity());
        admobadView.setAdUnitId(getString(R.string.admob_banner_id));
        admobadView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainerView.removeAllViews();
        adContainerView.addView(admobadView);
        admobadView.setAdSizes(adSize);
        PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        admobadView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // The container's width is 0 before it is laid out, so the screen width is used then.
        // Dividing by density converts pixels to dp; for example, 1080 px at density 2.75 gives
        // 392 after truncation.
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks an adaptive banner height for the current orientation from that dp width.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(getActivity(), adWidth);
    }
}
