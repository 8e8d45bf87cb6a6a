/*
 * Shows reports as a grid of abbreviations in the current language, reusing the drawer grid's
 * layout and its position-based background rotation. Tapping a cell opens ChildDrawerNewActivity
 * with that Report attached as a Parcelable under the key "report". The adapter takes no click
 * listener; each bind sets the cell's own click handler.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.activities.ChildDrawerNewActivity;
import ids.undp.classes.Actions;
import ids.undp.models.Report;

import java.util.List;

public class RecyclerReportsAdapter extends RecyclerView.Adapter<RecyclerReportsAdapter.RecyclerViewHolder> {

    private List<Report> itemList;
    private Activity context;

    public RecyclerReportsAdapter(Activity context, List<Report> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_parent_drawer_item_layout, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Only "en" shows the English abbreviation; any other language value shows the Arabic one.
        if (MyApplication.lang.equals("en")) {
            holder.tvTextGrid.setText(itemList.get(position).getAbbrEn());
            holder.tvTextGrid.setTypeface(MyApplication.opensansBol);
        } else {
            holder.tvTextGrid.setText(itemList.get(position).getAbbrAr());
            holder.tvTextGrid.setTypeface(MyApplication.droidRegular);
        }
        // Same rotation as the drawer grid. The drawable depends on the position alone.
        int[] even = {R.drawable.button_one, R.drawable.button_two};
        int[] odd = {R.drawable.button_three, R.drawable.button_four};
        if (position % 2 == 0) {
            // For example, position 2 gives 2 / 2 = 1 and 1 % 2 = 1, so button_two.
            holder.ivWallpaper.setImageResource(even[position / 2 % 2]);
        } else {
            holder.ivWallpaper.setImageResource(odd[position / 2 % 2]);
        }
        // Set on every bind, replacing the handler from the holder's previous item, so a recycled
        // cell always opens the report it now shows. The position is captured at bind time.
        holder.llGridItem.setOnClickListener(view -> {
            Intent i = new Intent();
            Bundle bundle = new Bundle();
            // Report must implement Parcelable for this call; the extra's key is "report".
            bundle.putParcelable("report", itemList.get(position));
            i.putExtras(bundle);
            // An explicit class target, started from the adapter's activity.
            i.setClass(context, ChildDrawerNewActivity.class);
            context.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read from resources for each holder, after super(itemView) and before the constructor
         * body uses it.
         */
        private boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);

        protected View itemView;
        private TextView tvTextGrid;
        RelativeLayout llGridItem;
        private ImageView ivWallpaper;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTextGrid = itemView.findViewById(R.id.tvTextGrid);
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
            llGridItem = itemView.findViewById(R.id.llGridItem);
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView, context);
            } else {
                Actions.setViewResizingListRow(itemView, context);
            }
        }

    }

}
