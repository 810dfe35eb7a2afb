/*
 * Shows the video browser: a full-screen screen with a banner ad and a ViewPager holding three
 * lists (all files, folders, sorted), which three buttons switch between. onCreate first reads the
 * screen size through Helper, then starts the banner, builds the pager in init and asks for
 * storage permission. Once the permission result arrives, init runs again so the lists are
 * rebuilt. Each fragment reports taps back through onVideoClick, which opens videoplayer with the
 * tapped path, its index and the whole list. changeGrid flips the shared Helper.isGrid flag and
 * then calls init, so the pages are recreated after the flag changes.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters.ViewPagerAdapter;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments.AllVideoFilesFragment;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments.FolderFragement;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.fragments.SortedListFragment;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces.VideoClickEventListener;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

public class SVNTRIDENCEPRD_Select_Video extends AppCompatActivity implements VideoClickEventListener {
    ConstraintLayout actionBar;
    ImageView allVideoButton;
    ImageView videoFolderButton;
    ImageView sortedOrderButton;
    TextView tv;
    Context context;

    ViewPager videoViewPager;
    ImageView gridChangeButton;
    ImageView back;
    LinearLayout categoryContainer;
    RelativeLayout hide;

    RelativeLayout hide1;
    Button btn;
    /**
     * Looked up before loadBanner, because the AdView must already be inside it when loading
     * starts. The show methods also toggle its visibility.
     */
    private FrameLayout adContainerView;
    AdView adView;
    /**
     * Request code passed to Helper.request_permission. onRequestPermissionsResult reacts only to
     * results that carry this value.
     */
    private static final int STORAGE_PERMISSION_CODE = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Every Helper size below scales by the screen size, so it is read first.
        Helper.getHeightAndWidth(getApplicationContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.svntridenceprd_activity_select__video);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        // The ad unit and the size are both set before loadAd in loadBanner.
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        loadBanner();
        hide1 = findViewById(R.id.hide1);
        btn = findViewById(R.id.btn);
        adContainerView = findViewById(R.id.ad_view_container);


        categoryContainer = findViewById(R.id.categoryContainer);
        back = findViewById(R.id.back);
        gridChangeButton = findViewById(R.id.changeLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv = findViewById(R.id.actionbarnames);

        videoViewPager = findViewById(R.id.videoViewPager);
        allVideoButton = findViewById(R.id.AllFiles);
        videoFolderButton = findViewById(R.id.allFolders);
        sortedOrderButton = findViewById(R.id.sortedOrder);
        actionBar = findViewById(R.id.actionbar);

        // init needs tv and videoViewPager, so it runs only after all findViewById calls. setSize
        // likewise needs every sized view to be looked up first.
        init();
        setSize();
        // A request is made only while check_permission returns true. The result callback uses the
        // same test to tell whether access is now in place.
        if (Helper.check_permission(this)) {
            Helper.request_permission(this, STORAGE_PERMISSION_CODE);
        }
    }

    /**
     * The lists need the storage permission, so they load again once it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results carrying other request codes are ignored. init runs only when check_permission
        // has turned false, and it replaces the pager adapter with fresh fragments.
        if (requestCode == STORAGE_PERMISSION_CODE && !Helper.check_permission(this)) {
            init();
        }
    }

    private void setSize() {
        // Sizes are given to Helper in design units. 1080 is the full width used here, and the
        // three tab buttons at 357 each add up to 1071 of that.
        Helper.setSize(actionBar, 1080, 150);
        Helper.setSize(back, 90, 90);

        Helper.setSize(gridChangeButton, 90, 90);

        Helper.setSize(allVideoButton, 357, 135);
        Helper.setSize(videoFolderButton, 357, 135);
        Helper.setSize(sortedOrderButton, 357, 135);
        Helper.setSize(categoryContainer, 1080, 160);

    }

    private void init() {
        // The font is read from assets on every init call, including each permission result and
        // each grid toggle.
        Typeface font = Typeface.createFromAsset(getAssets(), "Questrial-Regular.ttf");
        tv.setTypeface(font);
        // Each fragment gets this activity as its listener, so a tap in any page ends up in
        // onVideoClick.
        AllVideoFilesFragment allVideoFilesFragment = new AllVideoFilesFragment();
        allVideoFilesFragment.setVideoClickEventListener(this);
        FolderFragement folderFragement = new FolderFragement();
        folderFragement.setVideoClickEventListener(this);
        SortedListFragment sortedListFragment = new SortedListFragment();
        sortedListFragment.setVideoClickEventListener(this);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of addFragment fixes the page indices: 0 is all files, 1 is folders and 2 is
        // the sorted list. The showX methods rely on these indices.
        viewPagerAdapter.addFragment(allVideoFilesFragment, "All Video Files ");
        viewPagerAdapter.addFragment(folderFragement, "Folders");
        viewPagerAdapter.addFragment(sortedListFragment, "Sorted List");
        videoViewPager.setAdapter(viewPagerAdapter);
        // With only three pages, a limit of 4 keeps every page alive whichever one is shown, so
        // switching tabs does not recreate fragments.
        videoViewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onVideoClick(int position, String path, ArrayList<String> list) {
        // The extra keys "path", "position" and "videoList" must match the ones videoplayer reads
        // in its onCreate.
        Intent intent = new Intent(context, videoplayer.class);

        intent.putExtra("path", path);
        intent.putExtra("position", position);
        intent.putExtra("videoList", list);
        startActivity(intent);

    }

    /**
     * The View parameter fits the signature of a click handler. This one selects page 0 and makes
     * the banner container visible.
     */
    public void showAllVideoFrag(View v) {

        videoViewPager.setCurrentItem(0);
        adContainerView.setVisibility(View.VISIBLE);


    }

    /**
     * Selects page 1, the folder fragment, and shows the banner container.
     */
    public void showALlFolders(View v) {

        videoViewPager.setCurrentItem(1);
        adContainerView.setVisibility(View.VISIBLE);

    }

    /**
     * Selects page 2, the sorted list, and shows the banner container.
     */
    public void showShortedList(View v) {
        videoViewPager.setCurrentItem(2);
        adContainerView.setVisibility(View.VISIBLE);

    }

    /**
     * Toggles Helper.isGrid and sets the button icon to menu when the flag becomes false, or
     * menu_1 when it becomes true. In both cases init runs at the end.
     */
    public void changeGrid(View view) {


        if (Helper.isGrid) {
            Helper.isGrid = false;
            gridChangeButton.setImageResource(R.drawable.menu);
            // The ad-related setup in this branch runs only while the static Utils25.flag is 0.
            if (Utils25.flag == 0) {
                MobileAds.initialize(this);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                MobileAds.initialize(this);

                adContainerView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (!initialLayoutComplete) {
                                            initialLayoutComplete = true;
                                        }
                                    }

                                });
            }
        } else {
            Helper.isGrid = true;
            gridChangeButton.setImageResource(R.drawable.menu_1);
            if (Utils25.flag == 0) {
                MobileAds.initialize(this);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                MobileAds.initialize(this);
                adContainerView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        if (!initialLayoutComplete) {
                                            initialLayoutComplete = true;
                                        }
                                    }

                                });
            }
        }
        // init builds a new adapter with new fragments, so every page is created again after
        // Helper.isGrid has changed.
        init();
    }

    private void loadBanner() {
        // The adaptive size must be set on the AdView before loadAd is called. The request itself
        // comes from ConsentSDK.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The banner width is in dp, so pixels are divided by density. For example, 1080 px at
        // density 2.75 gives 392.7, which is truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }
    /**
     * Set to true on the first global layout pass of the ad container, once changeGrid has
     * registered a listener.
     */
    private boolean initialLayoutComplete = false;
}
