/*
 * Plays one video from a list that the previous screen passes in as the extras path, videoList and
 * position. onCreate loads an interstitial, sizes the controls for the current orientation, opens
 * the "saxPlayer" preferences and then calls init. init builds the MKPlayer, marks the favourite
 * icon from the stored "savedPaths" set and starts playback. Next and previous do not switch
 * videos in place: they start a new instance of this activity for the neighbouring index and
 * finish the current one. Lifecycle and configuration events are forwarded to the player. Back may
 * show the interstitial before the activity closes.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.khizar1556.mkvideoplayer.MKPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

public class videoplayer extends AppCompatActivity {

    /**
     * Created in init, which is why every lifecycle forward checks it for null first.
     */
    private MKPlayer player;
    private String url;

    SharedPreferences preferences;
    ConstraintLayout actionBar,playPauseController,bottomControllers;
    ImageView favButton,app_video_finish,app_video_crop,app_video_next,app_video_play,app_video_previous,app_video_lock,app_video_unlock,app_video_fullscreen;
    TextView app_video_currentTime,app_video_endTime;
    /**
     * Replaced in onCreate by the list from the intent. Next and previous pass the same list on to
     * the new instance.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    int position;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Loaded at startup, so a back press can only show it once isAdLoaded reports it ready.
        interstitialAd = new InterstitialAd(getApplicationContext(),getResources().getString(R.string.facebook_fullscreen_id));
        interstitialAd.loadAd();

        app_video_unlock = findViewById(R.id.app_video_unlock);
        app_video_endTime = findViewById(R.id.app_video_endTime);
        app_video_currentTime = findViewById(R.id.app_video_currentTime);
        actionBar = findViewById(R.id.actionbar);
        playPauseController = findViewById(R.id.playPauseController);
        bottomControllers = findViewById(R.id.bottomControllers);
        favButton = findViewById(R.id.favouriteVideo);
        app_video_finish = findViewById(R.id.app_video_finish);
        app_video_crop = findViewById(R.id.app_video_crop);
        app_video_next = findViewById(R.id.app_video_next);
        app_video_play = findViewById(R.id.app_video_play);
        app_video_previous = findViewById(R.id.app_video_previous);
        app_video_lock = findViewById(R.id.app_video_lock);
        app_video_fullscreen = findViewById(R.id.app_video_fullscreen);
        setSize();

        // Must be assigned before init runs, because init reads the favourites set from it.
        preferences = getSharedPreferences("saxPlayer",MODE_PRIVATE);
        url = getIntent().getStringExtra("path");
        videoPaths = getIntent().getStringArrayListExtra("videoList");
        // Defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position",0);
        init();
    }

    private void init() {
        // The default empty set means a first run shows every video as not favourite.
        Set<String> pathsSet = preferences.getStringSet("savedPaths",new HashSet<>());
        player = new MKPlayer(this);
        player.onComplete(new Runnable() {
            @Override
            public void run() {

            }
        }).onInfo(new MKPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {

                switch (what) {

                }
            }
        }).onError(new MKPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                Toast.makeText(getApplicationContext(), "video play error",Toast.LENGTH_SHORT).show();


            }
        });

        player.setPlayerCallbacks(new MKPlayer.playerCallbacks() {
            @Override
            public void onNextClick() {
                // The index is advanced before the bounds check. For example, with 3 videos at
                // position 2 it becomes 3, fails the test and is put back to 2, and a toast is
                // shown.
                position++;
                if(position<videoPaths.size()) {
                    Intent intent = new Intent(videoplayer.this, videoplayer.class);
                    intent.putExtra("path", videoPaths.get(position));
                    intent.putExtra("videoList",videoPaths);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    // finish keeps only one player in the back stack, so back returns to the
                    // screen that opened the first video.
                    finish();
                } else{
                    position--;
                    Toast.makeText(videoplayer.this,"Last video in list",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPreviousClick() {
                // At position 0 the index drops to -1, fails the test and is restored to 0, and
                // the "First video in list" toast is shown.
                position--;
                if(position>=0) {
                    Intent intent = new Intent(videoplayer.this, videoplayer.class);
                    intent.putExtra("path", videoPaths.get(position));
                    intent.putExtra("videoList",videoPaths);
                    intent.putExtra("position",position);
                    startActivity(intent);
                    finish();
                } else{
                    position++;
                    Toast.makeText(videoplayer.this,"First video in list",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The icon reflects whether this exact path string is in the stored set. setFavourite
        // toggles the same membership.
        if(pathsSet.contains(url)){
            favButton.setImageResource(R.drawable.baseline_favorite_white_48dp);
        }else{
            favButton.setImageResource(R.drawable.baseline_favorite_border_white_48dp);
        }
       // The path is used both as the media source and as the title shown by the player.
       player.play(url);
       player.setTitle(url);





    }

    private void setSize(){
        // There are two design-unit layouts. Landscape uses a 1920 width with smaller transport
        // buttons (73), and portrait uses 1080 with larger ones (124). Margins are the same in
        // both.
        if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            Helper.setSize(app_video_finish,90,90);
            Helper.setSize(app_video_crop,90,90);
            Helper.setSize(favButton,90,90);
            Helper.setSize(app_video_next,73,73);
            Helper.setSize(app_video_play,73,73);
            Helper.setSize(app_video_previous,73,73);
            Helper.setSize(app_video_lock,67,71);
            Helper.setSize(app_video_unlock,67,71);
            Helper.setSize(app_video_fullscreen,67,71);
            Helper.setSize(actionBar,1920,150);
            Helper.setSize(bottomControllers,1920,194);
            Helper.setSize(playPauseController,744,80);
            Helper.setMargin(app_video_lock,32,0,0,0);
            Helper.setMargin(app_video_currentTime,30,0,0,0);
            Helper.setMargin(app_video_endTime,0,0,30,0);
            Helper.setMargin(app_video_fullscreen,0,0,30,0);
        }else{
            Helper.setSize(app_video_finish,90,90);
            Helper.setSize(app_video_crop,90,90);
            Helper.setSize(favButton,90,90);
            Helper.setSize(app_video_next,124,124);
            Helper.setSize(app_video_play,124,124);
            Helper.setSize(app_video_previous,124,124);
            Helper.setSize(app_video_lock,67,71);
            Helper.setSize(app_video_unlock,67,71);
            Helper.setSize(app_video_fullscreen,67,71);
            Helper.setSize(actionBar,1080,150);
            Helper.setSize(bottomControllers,1080,194);
            Helper.setSize(playPauseController,744,187);
            Helper.setMargin(app_video_lock,32,0,0,0);
            Helper.setMargin(app_video_currentTime,30,0,0,0);
            Helper.setMargin(app_video_endTime,0,0,30,0);
            Helper.setMargin(app_video_fullscreen,0,0,30,0);

        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
         // Re-running setSize swaps the control sizes for the new orientation before the player
         // gets the change.
         setSize();
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
    }

    /**
     * If the interstitial is loaded, it is shown and the activity closes when it is dismissed.
     * Otherwise the player sees back first, and the default back handling runs only when the
     * player did not use it.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A new interstitial starts loading once the current one closes, ready for a
                    // later back press.
                    interstitialAd.loadAd();
                    if (player != null) {
                        if (player.onBackPressed()) {
                            finish();
                        }
                    }
                    // Once the ad is dismissed, the activity always finishes, whatever
                    // player.onBackPressed returns.
                    finish();
                }
            });
            interstitialAd.show();
        }
        else{
            if (player != null) {
                // A true result means the player used the back press itself, so the default
                // handling is skipped.
                if (player.onBackPressed()) {
                    return;
                }
            }
            super.onBackPressed();
        }

    }

    public void setFavourite(View view) {
        // Favourites can be changed only while Utils25.flag is 0. Otherwise a tap does nothing.
        if(Utils25.flag==0){
            // Copy so the modified set is detected as a change and persisted
            Set<String> set = new HashSet<>(preferences.getStringSet("savedPaths",new HashSet<>()));
            // Toggles membership of the current path and updates the icon to match. The change is
            // then saved with apply, which writes in the background.
            if(set.contains(url)){
                set.remove(url);
                Toast.makeText(getApplicationContext(),"Removed from favourites",Toast.LENGTH_SHORT).show();
                favButton.setImageResource(R.drawable.baseline_favorite_border_white_48dp);
            }
            else{
                set.add(url);
                Toast.makeText(getApplicationContext(),"Added to favourites",Toast.LENGTH_SHORT).show();
                favButton.setImageResource(R.drawable.baseline_favorite_white_48dp);

            }
            preferences.edit().putStringSet("savedPaths",set).apply();
        }
    }
}
