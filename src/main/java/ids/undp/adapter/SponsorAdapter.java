/*
 * Shows sponsors in a RecyclerView, one news_list_item row each, with the date hidden, a title and
 * a logo loaded by Picasso. onCreateViewHolder inflates a row, and the holder's constructor wires
 * the click, finds the views and applies sizing, typeface and direction once. onBindViewHolder
 * then fills the name and image for each position. Clicks go to the caller's listener with the
 * holder's layout position.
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

import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Sponsor;

import java.util.ArrayList;
import java.util.List;

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.RecyclerViewHolder> {

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    /**
     * Kept by reference; getItemCount and onBindViewHolder read it, so the caller must notify the
     * adapter after changing it.
     */
    private List<Sponsor> allSponsors;
    private Activity context;
    private boolean tabletSize;
    /**
     * Called directly on every click, so it must be non-null.
     */
    private RecyclerViewOnItemClickListener itemClickListener;


    public SponsorAdapter(Activity context, ArrayList<Sponsor> allSponsors, RecyclerViewOnItemClickListener itemClickListener, boolean tabletSize) {
        this.allSponsors = allSponsors;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView tvDate;
        protected View itemView;
        LinearLayout rel;

        public ImageView img;

        public RecyclerViewHolder(View v) {
            super(v);
            itemView = v;
            itemView.setOnClickListener(this);
            title = (TextView) v.findViewById(R.id.title);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            rel = (LinearLayout) itemView.findViewById(R.id.background);

            if (!tabletSize)
                Actions.setViewResizingListRow(v, context);
            else
                Actions.setTabletViewResizingListRow(v, context);

            // Only "en" sets the regular typeface and only "ar" sets right to left; any other
            // language gets neither and keeps the layout's own settings. Both run once per holder,
            // not on each bind.
            if (MyApplication.lang.equals("en")) {
                title.setTypeface(MyApplication.opensanregular);
            }

            if (MyApplication.lang.equals("ar")) {
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }

        }



        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            itemClickListener.onItemClicked(view, getLayoutPosition());
        }
    }




    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Both branches set CENTER_VERTICAL; only the name field differs, English for "en" and
        // Arabic otherwise.
        if (MyApplication.lang.equals("en")) {
            holder.title.setText(allSponsors.get(position).getNameEn());
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            holder.title.setText(allSponsors.get(position).getNameAr());
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Hidden on every bind, since this adapter never fills the date field of the shared
        // layout.
        holder.tvDate.setVisibility(View.GONE);

        // getPicture() and its file path must be non-null; an empty path skips loading and clears
        // what a recycled holder showed or was still loading.
        if(allSponsors.get(position).getPicture().getFilePath().length() != 0){

            Picasso.get().load( allSponsors.get(position).getPicture().getFilePath())
                    .placeholder(R.drawable.defaultbg)
                    .into(holder.img, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            // Sets full opacity once the logo loads; a failed load leaves the
                            // alpha as it was.
                            holder.img.setAlpha( 1.0f );
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        } else {
            Picasso.get().cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return allSponsors.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

}
