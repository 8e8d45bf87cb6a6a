/*
 * Lists team members in a RecyclerView, one row per member with a name and a photo. The holder's
 * constructor wires the click and applies sizing, typeface and direction once. onBindViewHolder
 * sets the name by MyApplication.lang, hides the date and loads the photo through Picasso. A tap
 * reports the holder's layout position to the caller's listener.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import ids.undp.models.TeamMember;

import java.util.ArrayList;

/**
 * RecyclerView adapter over team members, held in allMembers, reusing news_list_item with the
 * date hidden.
 */
public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.RecyclerViewHolder> {

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    /**
     * Held by reference and read by getItemCount and onBindViewHolder on each pass.
     */
    private ArrayList<TeamMember> allMembers;
    private Activity context;
    private boolean tabletSize;
    /**
     * Invoked without a check on each click, so it must not be null.
     */
    private RecyclerViewOnItemClickListener itemClickListener;


    public TeamMemberAdapter(Activity context, ArrayList<TeamMember> allMembers, RecyclerViewOnItemClickListener itemClickListener, boolean tabletSize) {
        this.allMembers = allMembers;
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

            // Only "en" changes the typeface and only "ar" switches to right to left; other
            // languages keep the layout's defaults. These run once per holder, not per bind.
            if (MyApplication.lang.equals("en")) {
                title.setTypeface(MyApplication.opensanregular);
            }

            if (MyApplication.lang.equals("ar")) {
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

            }

        }



        @Override
        public void onClick(View view) {
            // getLayoutPosition is the row's place as drawn, which may lag the adapter while
            // updates are pending.
            itemClickListener.onItemClicked(view, getLayoutPosition());
        }
    }




    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Both branches centre the title vertically; "en" shows the English name, and any other
        // language shows the Arabic one.
        if (MyApplication.lang.equals("en")) {
            holder.title.setText(allMembers.get(position).getNameEn());
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            holder.title.setText(allMembers.get(position).getNameAr());
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
        }

        holder.tvDate.setVisibility(View.GONE);

        // getImage() must be non-null. A null path logs at wtf level, dims the view to half alpha
        // and shows defaultbg; a non-empty path loads with defaultbg as placeholder. An empty path
        // touches the view not at all, so a recycled holder keeps its previous image and alpha.
        if(allMembers.get(position).getImage().getFilePath()!=null) {
            if (allMembers.get(position).getImage().getFilePath().length() != 0) {

                Picasso.get().load(allMembers.get(position).getImage().getFilePath())
                        .placeholder(R.drawable.defaultbg)
                        .into(holder.img, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // This is the only place alpha returns to 1.0, so a holder dimmed
                                // by a null path regains full opacity only after a later
                                // successful load.
                                holder.img.setAlpha(1.0f);
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }
        } else {
            Log.wtf("no images for item " + position, "method");
            holder.img.setAlpha(0.5f);
            holder.img.setImageResource(R.drawable.defaultbg);
        }
    }

    @Override
    public int getItemCount() {
        return allMembers.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false);
        return new RecyclerViewHolder(itemView);
    }

}
