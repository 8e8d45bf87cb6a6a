/*
 * Binds a list of Album objects to RecyclerView rows inflated from the news list item layout. Each
 * row shows a name chosen by the global language setting and the album's first picture, loaded
 * through Picasso. The holder sizes each row once, when it is created, using the tablet or phone
 * resizing helper picked by the constructor's flag, and sets font and right-to-left direction by
 * the same language setting. A tap on a row is passed to the RecyclerViewOnItemClickListener given
 * at construction, with the holder's layout position.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.RecyclerViewHolder> {

    private List<Album> albums;
    private Activity context;

    private RecyclerViewOnItemClickListener itemClickListener;
    private boolean tabletSize;

    public AlbumAdapter(Activity context, ArrayList<Album> albums, RecyclerViewOnItemClickListener itemClickListener, boolean
            tabletSize) {
        this.albums = albums;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int i) {


        // Any language other than "en" shows the Arabic name; both branches set the same
        // vertically centred gravity.
        if (MyApplication.lang.equals("en")) {
            viewHolder.title.setText(albums.get(i).getNameEn());
            viewHolder.title.setGravity(Gravity.CENTER_VERTICAL);

        } else {

            viewHolder.title.setText(albums.get(i).getNameAr());
            viewHolder.title.setGravity(Gravity.CENTER_VERTICAL);
        }
        // The date text is cut before the first "T", so "12T34" gives "12". A date with no "T"
        // makes indexOf return -1 and substring throw, and a null date throws too; the catch then
        // leaves the field empty.
        try {
            String str = albums.get(i).getDate().substring(0, albums.get(i)
                    .getDate().indexOf("T"));
            viewHolder.tvDate.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.tvDate.setText("");
        }
        // The date is filled in and then hidden on every bind, so it never shows in these rows.
        viewHolder.tvDate.setVisibility(View.GONE);

        // Only the first picture is loaded, and an album with no pictures loads nothing and clears
        // what a recycled holder showed or was still loading.
        if (albums.get(i).getAllPictures().size() != 0) {

            Picasso.get().load(albums.get(i).getAllPictures().get(0).getFilePath()).placeholder(R.drawable.defaultbg).into(viewHolder.img,
                    new Callback() {
                        @Override
                        public void onSuccess() {
                            // Restores full opacity once the image has loaded; load errors are
                            // ignored here.
                            viewHolder.img.setAlpha(1f);
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
        } else {
            Picasso.get().cancelRequest(viewHolder.img);
            viewHolder.img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.news_list_item, viewGroup, false);

        return new RecyclerViewHolder(itemView);
    }

    /**
     * Holds the views of one row; it is an inner class so it can read the adapter's context,
     * tablet flag and click listener.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView title;
        protected View itemView;
        public ImageView img;
        LinearLayout rel;
        public TextView tvDate;

        public RecyclerViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.itemView.setOnClickListener(this);
            title = (TextView) view.findViewById(R.id.title);
            img = (ImageView) view.findViewById(R.id.img);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            rel = (LinearLayout) view.findViewById(R.id.background);
            // Resizing runs once per created row, not again on each bind.
            if (!tabletSize)
                Actions.setViewResizingListRow(view, context);
            else
                Actions.setTabletViewResizingListRow(view, context);

            // The font changes only for "en" and the direction only for "ar"; any other language
            // keeps the layout's defaults.
            if (MyApplication.lang.equals("en")) {
                title.setTypeface(MyApplication.opensanregular);
            }
            if (MyApplication.lang.equals("ar")) {
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while changes are pending.
            itemClickListener.onItemClicked(v, getLayoutPosition());
        }
    }

    /**
     * Implemented by the owner of the list to react to a tapped album.
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }
}
