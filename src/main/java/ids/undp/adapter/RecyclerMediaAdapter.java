/*
 * Binds a grid of media items. Each cell gets a caption in the current language, a picture loaded
 * through Picasso, and a play button when the item has a YouTube path. Picture cells without a
 * video offer a long-press download through Actions.DownloadTask. Taps on the cell go to the
 * supplied listener with the holder's layout position, and each holder sizes its row through
 * Actions according to the tablet flag given to the adapter.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.MediaItem;

import java.util.ArrayList;

public class RecyclerMediaAdapter
        extends RecyclerView.Adapter<RecyclerMediaAdapter.RecyclerViewHolder> {

    private RecyclerViewOnItemClickListener itemClickListener;
    private Activity context;
    /**
     * Held by reference; positions from the grid index it directly.
     */
    private ArrayList<MediaItem> allPics;
    private boolean tabletSize;

    public RecyclerMediaAdapter(Activity context, ArrayList<MediaItem> allPics, RecyclerViewOnItemClickListener itemClickListener, boolean tabletSize) {
        this.allPics = allPics;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_media_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // Only "en" selects the English caption. Any other language value gives the Arabic
        // caption, right gravity and the gdenartwolight typeface.
        if (MyApplication.lang.equals("en")) {
            holder.tvCaption.setText(allPics.get(position).getCaptionEn());
            holder.tvCaption.setTypeface(MyApplication.opensanslight);
        } else {
            holder.tvCaption.setText(allPics.get(position).getCaptionAr());
            holder.tvCaption.setGravity(Gravity.RIGHT);
            holder.tvCaption.setTypeface(MyApplication.gdenartwolight);
        }
        // The placeholder also serves as the error image. On success the picture is set to full
        // opacity; on error the alpha is left as it was.
        Picasso.get()
                .load(allPics.get(position).getFilePath())
                .placeholder(R.drawable.defaultbg)
                .error(R.drawable.defaultbg)
                .into(holder.ivPic, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.ivPic.setAlpha(1f);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
        // Listeners are attached only when the YouTube path is empty. A holder bound to a video
        // item loses them, so its picture neither offers a download nor keeps taps from the row.
        if (allPics.get(position).getYoutubePath().equals("")) {
            // Returning true consumes the long press. The dialog's Ok starts a download of this
            // item, and Cancel only closes the dialog.
            holder.ivPic.setOnLongClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.download_image));
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    Actions.DownloadTask downloadTask = new Actions.DownloadTask(context);
                    // The saved name is the item's file name followed by the current time in
                    // milliseconds, so downloading the same item twice gives two names. The
                    // position used is the value captured when this holder was bound.
                    downloadTask.execute(allPics.get(position).getFilePath(),allPics.get(position).getFileName() + System.currentTimeMillis());
                });
                builder.setNegativeButton("Cancel", (dialog, which) -> {

                });
                builder.show();
                return true;
            });

            holder.ivPic.setOnClickListener(view -> {

            });
        } else {
            holder.ivPic.setOnLongClickListener(null);
            holder.ivPic.setClickable(false);
            holder.ivPic.setLongClickable(false);
        }
        // The video button shows exactly when the YouTube path is non-empty, the same test that
        // chose the listeners above.
        if (allPics.get(position).getYoutubePath().equals("")) {
            holder.ibVideo.setVisibility(View.GONE);
        } else {
            holder.ibVideo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return allPics.size();
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        protected View itemView;
        private ImageButton ibVideo;
        private ImageView ivPic;
        private TextView tvCaption;


        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Registered once per holder. The item view stays the same across rebinds, so later
            // binds need not set it again.
            this.itemView.setOnClickListener(this);
            ibVideo = (ImageButton) itemView.findViewById(R.id.ibVideo);
            ivPic = (ImageView) itemView.findViewById(R.id.ivPic);
            tvCaption = (TextView) itemView.findViewById(R.id.tvCaption);

            // Sizing runs once, when the holder is made, not on each bind.
            if (!tabletSize) {
                Actions.setViewResizingListRow(itemView, context);
            } else {
                Actions.setTabletViewResizingListRow(itemView, context);
            }
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, which may differ from
            // the bind-time position while the adapter has pending updates.
            itemClickListener.onItemClicked(v, getLayoutPosition());
        }
    }
}
