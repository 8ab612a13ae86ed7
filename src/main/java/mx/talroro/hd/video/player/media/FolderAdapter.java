/*
 * Shows folders in a RecyclerView, one row per folder with its name and video count, and narrows
 * them by search text. Rows are bound from the static folders list, which the constructor sets and
 * each filter result replaces. folderList stays the unfiltered source that every search scans. A
 * click on a row's card passes the folder and its position to the registered listener and tints
 * the row's text blue for one second.
 */
package mx.talroro.hd.video.player.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mx.talroro.hd.video.player.HomePage_Activity;
import mx.talroro.hd.video.player.R;
import mx.talroro.hd.video.player.app_utils.CircularTextView;

public class FolderAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    /**
     * Unfiltered list from the constructor; each search scans it and an empty search restores it.
     */
    private ArrayList<Folder> folderList;
    /**
     * Static, so every instance shares it. The constructor and each filter's published result
     * replace it.
     */
    public static ArrayList<Folder> folders;
    private FolderClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createFolderViewHolder(parent,viewType);
    }

    public interface FolderClickListener {
        void onFolderClick(View view, Folder folder, int position);
    }
    int selectedPosition = -1;
    private TimeFormatter timeFormatter = new TimeFormatter();

    public FolderAdapter(Context context, ArrayList<Folder> folderList, HomePage_Activity activity) {
        this.context = context;
        this.folderList = folderList;
        this.folders = folderList;
    }

    @Override
    public Filter getFilter() {
        // Builds a fresh filter on each call; the filters keep no list of their own, so all of
        // them write into the same static list.
        return new FolderFilter();
    }

    public void setListener(FolderClickListener listener) {
        this.listener = listener;
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_layout, parent, false));
    }

    /**
     * Indexes the static folders list, so after a search the positions are those of the filtered
     * list, not of folderList.
     */
    public void bindViewHolder(FolderViewHolder holder, final int position) {
        selectedPosition = position;
        Folder folder = folders.get(position);
        folder.getName().toLowerCase();

        // Folder rows hide the badge and thumbnail views of the layout, leaving only the name and
        // count.
        holder.badgeView.setVisibility(View.GONE);

        holder.thumbnail.setVisibility(View.GONE);
        {

            holder.titleView.setText(folder.getName());
            // The count comes from the folder's videos list, which must be non-null here; for
            // example, a folder holding 3 items shows "3 video".
            holder.timeView.setText(folder.videos.size() + " video");
        }

        Log.e("selection",""+folders.get(position).isHidden());

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Only the card layout listens for clicks, so taps elsewhere in the row do nothing.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout cardLayout;
        public TextView titleView;
        public TextView timeView;
        public CircularTextView badgeView;
        public ImageView thumbnail;

        FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail =  itemView.findViewById(R.id.lvVideoImage);
            cardLayout =  itemView.findViewById(R.id.cardView);
            titleView =  itemView.findViewById(R.id.tvVideoTitle);
            badgeView =  itemView.findViewById(R.id.tvFText);
            timeView =  itemView.findViewById(R.id.tvVideoTime);
            cardLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

                if (listener != null) {
                    // getAdapterPosition gives the row's place in the folders list at click time,
                    // which can differ from the position it was bound with once the list has
                    // changed.
                    listener.onFolderClick(v, folders.get(getAdapterPosition()), this.getAdapterPosition());

                        titleView.setTextColor(Color.parseColor("#4285F4"));
                        timeView.setTextColor(Color.parseColor("#4285F4"));

                    // The Handler posts to the thread that created it, here the UI thread, and
                    // turns the text back to black 1000 ms later; with no listener set, neither
                    // the callback nor the tint happens.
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

    class FolderFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            String filterPattern = constraint.toString();
            // Runs on the filter's worker thread: the shown list changes only in publishResults.
            ArrayList<Folder> shown = folders;

            if (filterPattern != null) {
                if (filterPattern.isEmpty()) {
                    // An empty search shows the full folderList again.
                    shown = folderList;
                } else {
                    ArrayList<Folder> filteredList = new ArrayList<>();
                    for (Folder folder : folderList) {
                        // Matches when the pattern is a substring of the lowercased name or path;
                        // for example, "mov" matches a folder named Movies.
                        if (folder.getName().toLowerCase().contains(filterPattern)
                                || folder.getPath().toLowerCase().contains(filterPattern)) {
                            filteredList.add(folder);
                        }
                    }
                    shown = filteredList;
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = shown;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; replacing the static list and redrawing every row is what
            // makes the result visible, since performFiltering changed nothing shown.
            folders = (ArrayList<Folder>) results.values;
            notifyDataSetChanged();
        }
    }
}
