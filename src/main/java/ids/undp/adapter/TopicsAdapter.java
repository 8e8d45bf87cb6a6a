/*
 * Lists topics in a RecyclerView using topic_item_layout, with each row showing a topic name and
 * an icon fetched by Picasso from the topic's mobile icon URL. Building a holder fixes click
 * wiring, sizing, typeface and direction; onBindViewHolder fills the name and icon for each
 * position. Clicks pass the holder's layout position to the caller's listener.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import ids.undp.models.Topic;

import java.util.ArrayList;

public class TopicsAdapter extends RecyclerView.Adapter<TopicsAdapter.RecyclerViewHolder> {

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    /**
     * Held by reference and read on every count and bind, so changes show only after the caller
     * notifies the adapter.
     */
    private ArrayList<Topic> allTopics;
    private Activity context;
    private boolean tabletSize;
    /**
     * Called with no null check on each tap, so it must be non-null.
     */
    private RecyclerViewOnItemClickListener itemClickListener;


    public TopicsAdapter(Activity context, ArrayList<Topic> allTopics, RecyclerViewOnItemClickListener itemClickListener, boolean tabletSize) {
        this.allTopics = allTopics;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTypeName;
        protected View itemView;
        LinearLayout rel;
        public ImageView ivType;


        /**
         * Typeface and direction are set once per holder, so a later change to MyApplication.lang
         * reaches only new holders. Any language but "en" uses gdenarBold and right to left.
         */
        public RecyclerViewHolder(View v) {
            super(v);
            itemView = v;
            itemView.setOnClickListener(this);
            tvTypeName = (TextView) v.findViewById(R.id.tvTypeName);
            ivType = (ImageView) itemView.findViewById(R.id.ivType);

            rel = (LinearLayout) itemView.findViewById(R.id.rel);

            // tabletSize picks which Actions sizing helper runs, once for each created holder.
            if (!tabletSize)
                Actions.setViewResizingListRow(v, context);
            else
                Actions.setTabletViewResizingListRow(v, context);

            if (MyApplication.lang.equals("en")) {
                tvTypeName.setTypeface(MyApplication.opensansBol);
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {

                tvTypeName.setTypeface(MyApplication.gdenarBold);
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }

        }
        @Override
        public void onClick(View view) {

            // Reports the position as currently laid out, not the adapter position.
            itemClickListener.onItemClicked(view, getLayoutPosition());
        }
    }




    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Unlike typeface and direction, the name is read on every bind: getName for "en",
        // getNameAr for any other language.
        if (MyApplication.lang.equals("en")) {
            holder.tvTypeName.setText(allTopics.get(position).getName());
          } else {
            holder.tvTypeName.setText(allTopics.get(position).getNameAr());
         }



        // A null URL logs at wtf level, dims the icon to half alpha and shows defaultbg; a
        // non-empty URL loads over the defaultbg placeholder; an empty URL leaves the icon alone,
        // so a recycled holder shows its previous icon and alpha.
        if(allTopics.get(position).getMobileIconURL()!=null) {
            // text contains string
            if (allTopics.get(position).getMobileIconURL() .length() != 0) {

                Picasso.get().load(allTopics.get(position).getMobileIconURL() )
                        .placeholder(R.drawable.defaultbg)
                        .into(holder.ivType, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // Full opacity is restored only here, so an icon dimmed for a null
                                // URL brightens again only after a successful load into that
                                // holder.
                                holder.ivType.setAlpha( 1.0f );
                            }
                            // A failed load changes nothing here: no log and no alpha change.
                            @Override
                            public void onError(Exception e) {

                            }
                        });

            }

        } else {
            Log.wtf("no images for item "+position, "method" );
            holder.ivType.setAlpha( 0.5f );
            holder.ivType.setImageResource(R.drawable.defaultbg);
        }

    }

    @Override
    public int getItemCount() {
        return allTopics.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies layout params and RecyclerView attaches the
        // row.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_layout, parent, false);
        return new RecyclerViewHolder(itemView);
    }

}
