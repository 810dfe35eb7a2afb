/*
 * Shows video folders, given as Bucket entries, as thumbnail cards in a RecyclerView with a single
 * highlighted selection. Each card loads the bucket's path through Glide and shows its name. The
 * card at selectedFolder gets the selected background and black text, and every other card gets
 * the normal background and white text. A tap moves the highlight by rebinding the old and new
 * positions, then tells the ImageFolderListener which bucket was chosen.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.R;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Bucket;
import zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils.Helper;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Bucket> imageFolders;


    /**
     * Index of the highlighted card; it starts at 0, so the first folder shows as selected before
     * any tap.
     */
    private int selectedFolder = 0;
    private ImageFolderListener imageFolderListener;
    private ArrayList<Integer> myImageList = new ArrayList<>();

    public VideoFolderAdapter(Context context, ArrayList<Bucket> imageFolders, ImageFolderListener imageFolderListener) {
        this.context = context;
        this.imageFolders = imageFolders;
        this.imageFolderListener = imageFolderListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Bucket currentBucket = imageFolders.get(position);
        Glide.with(context).load(currentBucket.getPath()).into(holder.videoFolderImageView);
        // Both branches set the background and the text colour, because a recycled holder still
        // carries the styling of the position it showed before.
        if (position == selectedFolder) {
            holder.overlayImage.setBackgroundResource(R.drawable.video_folder_bg_selected);
            holder.folderName.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.overlayImage.setBackgroundResource(R.drawable.video_folder_bg);
            holder.folderName.setTextColor(context.getResources().getColor(R.color.white));
        }
        holder.folderName.setText(currentBucket.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous selection is marked for rebinding before the index changes, so it
                // redraws as unselected; the new position then rebinds as selected, and the
                // listener is called last.
                notifyItemChanged(selectedFolder);
                selectedFolder = position;
                notifyItemChanged(position);
                imageFolderListener.onFolderClick(currentBucket, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageFolders.size();
    }

    /**
     * Callback that receives the tapped bucket and its adapter position.
     */
    public interface ImageFolderListener {
        void onFolderClick(Bucket bucket, int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView videoFolderImageView,overlayImage;
        TextView folderName;


        ViewHolder(View itemView) {
            super(itemView);
            videoFolderImageView = itemView.findViewById(R.id.videoItemImageView);
            overlayImage=itemView.findViewById(R.id.overlayImage);
            folderName = itemView.findViewById(R.id.folderName);
            // Every folder thumbnail gets the same fixed size through Helper.
            Helper.setSize(videoFolderImageView,234,251);
        }
    }
}
