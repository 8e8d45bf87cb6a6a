/*
 * Fills the drawer's menu grid. Each cell shows the menu name in the current language over one of
 * four background drawables picked by position. Cell taps go to the supplied listener with the
 * layout position. Each holder reads the tablet flag from resources and sizes its row through
 * Actions once, when it is created.
 */
package ids.undp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Menu;

import java.util.List;

public class RecyclerParentDrawerAdapter extends RecyclerView.Adapter<RecyclerParentDrawerAdapter.RecyclerViewHolder> {

    private List<Menu> itemList;
    private RecyclerViewOnItemClickListener itemClickListener;
    private Activity context;

    public RecyclerParentDrawerAdapter(Activity context, List<Menu> itemList, RecyclerViewOnItemClickListener itemClickListener) {
        this.itemList = itemList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_parent_drawer_item_layout, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Only "en" gives the English name with the opensansBol typeface. Any other language value
        // gives the Arabic name with droidRegular.
        if (MyApplication.lang.equals("en")) {
            holder.tvTextGrid.setText(itemList.get(position).getNameEn());
            holder.tvTextGrid.setTypeface(MyApplication.opensansBol);
        } else {
            holder.tvTextGrid.setText(itemList.get(position).getNameAr());
            holder.tvTextGrid.setTypeface(MyApplication.droidRegular);
        }
        // Even positions alternate button_one and button_two, and odd positions alternate
        // button_three and button_four. The choice comes from the position alone, so positions
        // 0, 2 and 4 give one, two, one however often and in whatever order they are bound.
        int[] even = {R.drawable.button_one, R.drawable.button_two};
        int[] odd = {R.drawable.button_three, R.drawable.button_four};
        if (position % 2 == 0) {
            holder.ivWallpaper.setImageResource(even[position / 2 % 2]);
        } else {
            // Odd positions 1, 3 and 5 give three, four, three. For position 3, 3 / 2 is 1 and 1 %
            // 2 is 1, which selects button_four.
            holder.ivWallpaper.setImageResource(odd[position / 2 % 2]);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View v, int position);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        /**
         * Field initializers run after super(itemView) and before the constructor body, so this
         * flag is set by the time the body tests it.
         */
        private boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);

        protected View itemView;
        private TextView tvTextGrid;
        RelativeLayout llGridItem;
        private ImageView ivWallpaper;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The whole cell is the click target, and the listener is set once per holder.
            this.itemView.setOnClickListener(this);
            tvTextGrid = itemView.findViewById(R.id.tvTextGrid);
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
            llGridItem = itemView.findViewById(R.id.llGridItem);
            if (tabletSize) {
                Actions.setTabletViewResizingListRow(itemView, context);
            } else {
                Actions.setViewResizingListRow(itemView, context);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener passed to the adapter must be non-null, since every click calls it
            // directly.
            itemClickListener.onItemClicked(v, getLayoutPosition());
        }
    }
}
