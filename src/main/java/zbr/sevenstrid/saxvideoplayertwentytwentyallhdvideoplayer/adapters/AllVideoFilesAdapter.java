/*
 * Backs a RecyclerView of video files given as path strings, picking the grid or list row layout
 * from the global Helper.isGrid flag unless the adapter is in favourite mode, which forces the
 * list layout. Every row gets a Glide thumbnail loaded from its path. List rows also read the
 * duration through MediaMetadataRetriever and the size and name from the File. A tap hands the
 * row's position, its path and the whole list to the supplied VideoClickEventListener. The layout
 * check is repeated when holders are created and when they are bound, so Helper.isGrid must keep
 * the same value between those steps.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters;

import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.interfaces.VideoClickEventListener;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

public class AllVideoFilesAdapter extends RecyclerView.Adapter<AllVideoFilesAdapter.ViewHolder> {
    /**
     * Each entry is a file path, used as the Glide source, the metadata source and the File for
     * size and name.
     */
    private ArrayList<String> videoFiles;
    private VideoClickEventListener videoClickEventListener;
    /**
     * Sizes handed to Helper: thumbWidth and thumbHeight size every thumbnail, while
     * backgroundWidth sizes only list-row backgrounds.
     */
    private int thumbWidth,thumbHeight,backgroundWidth;
    /**
     * When true, rows use the list layout whatever Helper.isGrid says.
     */
    private boolean isFav=false;

    public AllVideoFilesAdapter(ArrayList<String> videoFiles, VideoClickEventListener videoClickEventListener,int thumbWidth,int thumbHeight,int backgroundWidth) {
        this.videoFiles = videoFiles;
        this.videoClickEventListener = videoClickEventListener;
        this.thumbWidth=thumbWidth;
        this.thumbHeight=thumbHeight;
        this.backgroundWidth=backgroundWidth;
    }
    /**
     * Leaves the adapter in favourite mode, so every row uses list_video_item.
     */
    public AllVideoFilesAdapter(ArrayList<String> videoFiles, VideoClickEventListener videoClickEventListener,int thumbWidth,int thumbHeight,int backgroundWidth,boolean isFav) {
        this.videoFiles = videoFiles;
        this.videoClickEventListener = videoClickEventListener;
        this.thumbWidth=thumbWidth;
        this.thumbHeight=thumbHeight;
        this.backgroundWidth=backgroundWidth;
        this.isFav = true;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Grid rows are used only when the global flag is on and the adapter is not in favourite
        // mode; the negated form of this check guards the list-only views in ViewHolder and
        // onBindViewHolder.
        if (Helper.isGrid && !isFav)
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_video_item, parent, false);
        else view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_item, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView videoNameText;
        TextView videoLengthText;
        TextView videoSizeText;
        ImageView videoImageView;
        ImageView nextArrow;
        ConstraintLayout list_view_bg;

        ViewHolder(View view) {
            super(view);
            videoImageView = view.findViewById(R.id.videoItemImageView);
            // Only the list layout is looked up for these views, so in grid rows these fields stay
            // null, and binding skips them under the same condition.
            if (!Helper.isGrid || isFav) {
                list_view_bg=view.findViewById(R.id.list_view_bg);
                videoNameText = view.findViewById(R.id.videoNameText);
                videoLengthText = view.findViewById(R.id.videoLengthText);
                videoSizeText = view.findViewById(R.id.videoSize);
                nextArrow = view.findViewById(R.id.nextArrow);
                // Fixed sizes and margins for the list row parts; only the background width varies
                // per adapter.
                Helper.setSize(list_view_bg,backgroundWidth,236);
                Helper.setSize(nextArrow, 25,43);
                Helper.setMargin(videoSizeText,0,0,35,0);
                Helper.setMargin(videoImageView,45,0,0,0);
            }
            Helper.setSize(videoImageView,thumbWidth,thumbHeight,true);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Kept final so the click listener below reports this row's own path.
        final String currentVideoPath = videoFiles.get(position);
        Glide.with(holder.itemView)
                .load(currentVideoPath)
                .into(holder.videoImageView);
        if (!Helper.isGrid || isFav) {
            File file = new File(currentVideoPath);
            // If reading the file or parsing its duration fails, the error is logged and the
            // length text is cleared. Size and name are still filled in.
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            try {
                // A failed setDataSource and a missing duration both land in the catch, because
                // extractMetadata can return null and Long.parseLong(null) throws
                // NumberFormatException.
                metadataRetriever.setDataSource(currentVideoPath);
                long duration = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                String videoLength = formatLength(duration);
                holder.videoLengthText.setText(videoLength);
            } catch (Exception e) {
                Log.e("TAG", "onBindViewHolder: ", e);
                holder.videoLengthText.setText("");
            } finally {
                // release() is declared to throw IOException, so it needs its own catch; because
                // it runs in finally, the retriever is freed even when reading failed.
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    Log.e("TAG", "onBindViewHolder: ", e);
                }
            }
            // File.length() returns 0 for a file that does not exist, which formats as "0.00
            // Bytes".
            holder.videoSizeText.setText(formatSize(file.length()));
            holder.videoNameText.setText(file.getName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full list is passed along with the position, so the listener can work with
                // the neighbouring videos.
                videoClickEventListener.onVideoClick(position, currentVideoPath, videoFiles);
            }
        });
    }

    /**
     * Divides by 1024 step by step and reports the largest unit whose value is above 1, with two
     * decimals; for example 1,572,864 bytes gives kb 1536 and mb 1.5, so the result is "1.50 MB".
     */
    String formatSize(long size) {
        String strSize;
        double a = size;
        int tras = 1024;
        double kb = a / tras;
        double mb = kb / tras;
        double gb = mb / tras;
        double tb = gb / tras;
        DecimalFormat newFormat = new DecimalFormat("0.00");
        // The comparisons are strict, so exactly 1024 bytes has kb equal to 1.0 and falls through
        // to "1024.00 Bytes".
        if (tb > 1) {
            strSize = newFormat.format(tb).concat(" TB");
        } else if (gb > 1) {
            strSize = newFormat.format(gb).concat(" GB");
        } else if (mb > 1) {
            strSize = newFormat.format(mb).concat(" MB");
        } else if (kb > 1) {
            strSize = newFormat.format(kb).concat(" KB");
        } else {
            strSize = newFormat.format(a).concat(" Bytes");
        }
        return strSize;
    }

    /**
     * Splits milliseconds into hours, the minutes left after whole hours, and the seconds left
     * after whole minutes; for example 3,725,000 ms gives 1, then 62 − 60 = 2, then 3725 − 3720 =
     * 5, so the result is "01:02:05".
     */
    private String formatLength(long duration) {

        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    @Override
    public int getItemCount() {
        return videoFiles.size();
    }
}
