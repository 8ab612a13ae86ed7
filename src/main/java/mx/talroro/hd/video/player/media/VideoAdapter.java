/*
 * Lists videos in a RecyclerView, each row showing title, duration, file size and a Glide
 * thumbnail, with share, delete and overflow-menu actions. Binding, the item count and clicks all
 * index the static allVideos list, which starts as the constructor's list and is replaced by each
 * search result. videoList keeps the full set that searches scan. Sharing turns the file path into
 * a MediaStore content URI with findVideoUri and hands it to a chooser. Deleting removes the file,
 * asks the media scanner to rescan its path and takes the item out of both lists.
 */
package mx.talroro.hd.video.player.media;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

import mx.talroro.hd.video.player.R;
import mx.talroro.hd.video.player.app_utils.ShareState;
import mx.talroro.hd.video.player.imaging.ImageOptions;

public class VideoAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    /**
     * Full list from the constructor: the source that each search scans, and the list that
     * removeVideo also deletes from.
     */
    private ArrayList<VideoItem> videoList;
    /**
     * Static, so each adapter instance reads and replaces the same shown list.
     */
    public static ArrayList<VideoItem> allVideos;
    public static ArrayList<VideoItem> videos;
    private VideoClickListener listener;
    ImageOptions imageOptions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent,viewType);
    }

    public interface VideoClickListener {
        void onVideoClick(View view, VideoItem videoItem, int position);
    }
    /**
     * Set to the position of each row as it is bound.
     */
    int selectedPosition;
    private TimeFormatter timeFormatter = new TimeFormatter();

    public VideoAdapter(Context context, ArrayList<VideoItem> videoList) {
        this.context = context;
        this.videoList = videoList;
        this.allVideos = videoList;
        this.videos = videoList;
        imageOptions = new ImageOptions(context, 50, false);
    }

    @Override
    public Filter getFilter() {
        // If building the filter throws, the trace is logged and callers get null.
        try {
            return new VideoFilter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes by index from the shown list, and the same video from the full list, so clearing a
     * search does not bring it back. With no filter active, the two are one list.
     */
    public void removeVideo(int position) {
        // Example: a full list [A, B, C, D] filtered to [B, D]; removeVideo(1) takes D out of the
        // shown list and then the same object out of the full list, since VideoItem does not
        // override equals and identity decides the match.
        videoList.remove(allVideos.remove(position));
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_layout, parent, false));
    }

    /**
     * The whole bind sits in one try block: an exception logs its trace and leaves the rest of
     * that row unbound.
     */
    public void bindViewHolder(VideoViewHolder holder, final int position) {

        try {
            selectedPosition = position;
            // Reads the shown list, so while a filter is active the position refers to the search
            // results.
            final VideoItem videoItem = allVideos.get(position);

            holder.titleView.setText(videoItem.getTitle());
            // An empty or non-numeric duration shows no time; the rest of the row is still bound,
            // so a recycled view keeps no listener of another video.
            try {
                // Example: a stored duration of "125000" shows "Time : 2:05".
                holder.timeView.setText("Time : " + timeFormatter.formatDuration(Long.parseLong(videoItem.getDuration())));
            } catch (NumberFormatException e) {
                holder.timeView.setText("Time : ");
            }
            String videoPath = videoItem.getPath();
            File file = new File(videoPath);
            // File.length is 0 for a path that does not exist, which shows "Size : 0.00 Kb".
            holder.sizeView.setText("Size : " + formatSize(file.length()));

            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.no_image);

            // The no_image drawable serves as the placeholder and as a quick thumbnail request
            // while the frame loads from the video path.
            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(videoPath)
                    .thumbnail(Glide.with(context).load(Integer.valueOf(R.drawable.no_image)))
                    .into(holder.thumbnail);

            // Glide clears the earlier request on an ImageView when a new one targets it, so this
            // load by file URI is the one that fills the thumbnail.
            Glide.with(context).load(Uri.fromFile(new File(videoPath))).into(holder.thumbnail);


            // The listeners capture the position given at bind time and read allVideos only when
            // clicked.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showPopupMenu(v, position);

                }
            });

            holder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShareState.pendingShare = null;

                    // The stream is a MediaStore content URI looked up by path, not a file URI. A
                    // path that MediaStore does not hold has none, and nothing is shared.
                    String videoUri = findVideoUri(context,allVideos.get(position).getPath());
                    if (videoUri == null)
                        return;
                    // A send intent of type video/mp4 carries the content URI as its stream, and
                    // the chooser lets the user pick the receiving app; if no app can handle it,
                    // the exception is swallowed and nothing happens.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_SUBJECT,"Title");
                    share.setType("video/mp4");
                    share.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoUri));
                    try {
                        context.startActivity(Intent.createChooser(share, "Share via:"));
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Follows the same steps as the menu's delete item: a missing file gets no
                        // toast, but its path is still scanned and the item is still removed from
                        // the lists.
                        String deletePath = allVideos.get(position).getPath();
                        File deleteFile = new File(deletePath);
                        boolean deleted = false;
                        if (deleteFile.exists()) {
                            deleted = deleteFile.delete();

                            if(deleted){
                                Toast.makeText(context, "file Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(context, "file not Deleted :" + deletePath, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Asks the media scanner to rescan the path so that MediaStore reflects
                        // the file's new state.
                        MediaScannerConnection.scanFile(context, new String[]{deletePath}, null, null);

                        notifyDataSetChanged();

                        removeVideo(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Divides by 1024 at each step, picks the unit from the byte count and keeps two decimals: 512
     * bytes gives "0.50 Kb" and 1,572,864 gives "1.50 Mb". Sizes of 1,099,511,627,776 bytes and
     * above match no branch and return an empty string.
     */
    public static String formatSize(long size) {
        String hrSize = "";
        float bytes = size;

        float k = bytes / 1024.0F;
        float m = ((bytes / 1024.0F) / 1024.0F);
        float g = (((bytes / 1024.0F) / 1024.0F) / 1024.0F);

        DecimalFormat dec = new DecimalFormat("0.00");

        if (bytes < 1048576F) {
            hrSize = dec.format(k).concat(" Kb");

        } else if (bytes < 1073741824F) {
            hrSize = dec.format(m).concat(" Mb");

        } else if (bytes < 1099511627776F) {
            hrSize = dec.format(g).concat(" Gb");

        }

        return hrSize;
    }


    @Override
    public int getItemCount() {
        // Counts the shown list, matching the indices that bindViewHolder and the click handlers
        // use.
        return allVideos.size();
    }

    /**
     * Only the card layout is wired for row clicks; the share, delete and more buttons get their
     * listeners in bindViewHolder.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumbnail;
        private ImageView shareButton,deleteButton,moreButton;
        private CoordinatorLayout cardLayout;
        private TextView titleView;
        private TextView timeView;
        private TextView sizeView;


        VideoViewHolder(View itemView) {
            super(itemView);

            cardLayout = itemView.findViewById(R.id.cardView);
            sizeView = itemView.findViewById(R.id.tvSize);
            titleView = itemView.findViewById(R.id.tvVideoTitle);
            timeView = itemView.findViewById(R.id.tvVideoTime);
            shareButton = itemView.findViewById(R.id.ivShare);
            deleteButton = itemView.findViewById(R.id.ivDelete);
            thumbnail = itemView.findViewById(R.id.lvVideoImage);
            moreButton = itemView.findViewById(R.id.more);
            cardLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

                if (listener != null) {
                    // Looks the item up by the row's current adapter position in the shown list,
                    // not by the bound position; with no listener set, the tint is skipped too.
                    listener.onVideoClick(v, allVideos.get(this.getAdapterPosition()), this.getAdapterPosition());

                    titleView.setTextColor(Color.parseColor("#4285F4"));
                    timeView.setTextColor(Color.parseColor("#4285F4"));

                    // The Handler posts to the thread that created it, here the UI thread, and
                    // sets the text back to black after 1000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setTextColor(Color.parseColor("#000000"));
                            timeView.setTextColor(Color.parseColor("#000000"));
                        }
                    },1000);

                }

        }
    }

    void showPopupMenu(View view, final int position) {

        PopupMenu popupMenu = new PopupMenu(context, view);
        // Force the popup menu to show the item icons.
        try {
            // Finds PopupMenu's private mPopup field by name and calls its public
            // setForceShowIcon(true) through reflection; any failure on the way, such as the field
            // or method not existing, is logged and the menu shows without icons.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popupMenu.getMenuInflater().inflate(R.menu.item_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true for the three handled item ids and false for any other, leaving
                // unhandled items to other listeners.
                switch (item.getItemId()) {
                    case R.id.rename:

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                String videoUri = findVideoUri(context,allVideos.get(position).getPath());
                                if (videoUri == null)
                                    return;

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_SUBJECT,"Title");
                                share.setType("video/mp4");
                                share.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoUri));
                                try {
                                    context.startActivity(Intent.createChooser(share, "Upload video via:"));
                                } catch (ActivityNotFoundException ex) {
                                }
                            }
                        });
                        break;
                    case R.id.share:

                        // Posting runs the URI lookup and the chooser from the message queue after
                        // this click callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                String videoUri = findVideoUri(context,allVideos.get(position).getPath());
                                if (videoUri == null)
                                    return;
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_SUBJECT,"Title");
                                share.setType("video/mp4");
                                share.putExtra(Intent.EXTRA_STREAM,Uri.parse(videoUri));
                                try {
                                    context.startActivity(Intent.createChooser(share, "Upload video via:"));
                                } catch (ActivityNotFoundException ex) {
                                }
                            }
                        });
                        break;
                    case R.id.delete:
                        // Same delete steps as the row's delete button, on the position captured
                        // when the menu was opened.
                        try {

                            String videoPath = allVideos.get(position).getPath();
                            File file = new File(videoPath);
                            boolean deleted = false;
                            if (file.exists()) {
                                deleted = file.delete();

                                if(deleted){
                                    Toast.makeText(context, "file Deleted :" + videoPath, Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    Toast.makeText(context, "file not Deleted :" + videoPath, Toast.LENGTH_SHORT).show();
                                }
                            }
                            MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, null);

                            notifyDataSetChanged();

                            removeVideo(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * Maps a file path to a MediaStore content URI by asking the external video table for the _ID
     * of the row whose DATA column equals the path. Example: a row with id 42 gives the base URI
     * followed by "/42", and no row gives null. When several rows match, the first one's id is
     * used.
     */
    public static String findVideoUri(Context context, String filePath)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Log.d("first log", "Loading file " + filePath);
        Uri videosUri = MediaStore.Video.Media.getContentUri("external");


        Log.d("second log", "videosUri = " + videosUri.toString());

        String[] projection = new String[1];
        projection[0] = MediaStore.Video.Media._ID;

        // The path must match exactly.
        String selection = MediaStore.Video.Media.DATA + " = ?";

        String[] selectionArgs = new String[1];
        selectionArgs[0] = filePath;


        // A path with no matching row leaves the cursor empty, which gives id -1.
        Cursor cursor = contentResolver.query(videosUri, projection, selection, selectionArgs,null);
        int idColumn = cursor.getColumnIndex(projection[0]);
        long videoId = cursor.moveToFirst() ? cursor.getLong(idColumn) : -1;


        Log.d("third log", "Video_Construct ID is " + videoId);
        // The cursor is closed before either return, so both the found and the not-found cases
        // release it.
        cursor.close();
        if(videoId == -1)
            return null;
        return videosUri.toString() + "/" + videoId;
    }

    class VideoFilter extends Filter {

        /**
         * Kept across calls: when matching throws, the results stored by the previous call are
         * returned again, or null if there were none.
         */
        FilterResults results = null;
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            try{
                String filterPattern = constraint.toString();
                // Runs on the filter's worker thread: the shown list changes only in
                // publishResults.
                ArrayList<VideoItem> shown;
                // An empty search shows the full videoList again.
                if (filterPattern.isEmpty()) {
                    shown = videoList;
                } else {
                    ArrayList<VideoItem> filteredList = new ArrayList<>();
                    for (VideoItem video : videoList) {
                        // Matches when the pattern is a substring of the lowercased title or path;
                        // for example, "cat" matches a video titled Cat Video. A null title throws
                        // here, and the catch below handles it.
                        if (video.getTitle().toLowerCase().contains(filterPattern)
                                || video.getPath().toLowerCase().contains(filterPattern)) {
                            filteredList.add(video);
                        }
                    }
                    shown = filteredList;
                }
                results = new FilterResults();
                results.values = shown;
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing the static shown list and redrawing is what makes
            // the search visible.
            allVideos = (ArrayList<VideoItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
