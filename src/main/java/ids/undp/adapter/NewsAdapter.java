/*
 * Shows news items in a RecyclerView, one row per item with title, publish date and first picture,
 * and passes row taps to the listener given to the constructor. onCreateViewHolder inflates a row,
 * and its holder sizes it for phone or tablet, sets fonts by MyApplication.lang and wires the
 * click. onBindViewHolder then fills in the text and either loads the picture or shows the dimmed
 * default for each position.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.NewsItem;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.RecyclerViewHolder> {
    private List<NewsItem> news;


    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View itemView, int position);
    }

    private RecyclerViewOnItemClickListener itemClickListener;
    private Activity context;
    private boolean tabletSize;


    public NewsAdapter(Activity context, ArrayList<NewsItem> testdata, RecyclerViewOnItemClickListener itemClickListener,boolean tabletSize) {
        // The list is kept by reference, so changes the caller makes to it show once the adapter
        // is notified.
        news = testdata;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int i) {
        holder.title.setText(news.get(i).getTitle());
        holder.date.setText(news.get(i).getPublishDate());
        // Only the first picture is used. With no pictures, or a first picture whose path is
        // empty, the row shows the dimmed default background.
        if(news.get(i).getPictures().size()!=0)
                {
                    if(news.get(i).getPictures().get(0).getFilePath().length()>0){
                        // Picasso fetches the picture asynchronously, with the default background
                        // as placeholder. Only a successful load sets full opacity, so a failed
                        // load leaves whatever alpha the reused view already had.
                        Picasso.get().load(news.get(i).getPictures().get(0).getFilePath()).placeholder(R.drawable.defaultbg).into(holder.img, new Callback() {

                            @Override
                            public void onSuccess() {
                                holder.img.setAlpha(1f);
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.wtf("error","in loading");
                            }
                        });
                    }else{
                        Log.wtf("position out if",""+i);
                        // Cancelling any pending load on this reused view stops an earlier row's
                        // picture from arriving over the default.
                        Picasso.get().cancelRequest(holder.img);
                        holder.img.setAlpha(0.5f);
                        holder.img.setImageResource(R.drawable.defaultbg);
                    }
                }else{
                    Log.wtf("no images for item "+i,news.get(i).getTitle());
                    Picasso.get().cancelRequest(holder.img);
                    holder.img.setAlpha(0.5f);
                    holder.img.setImageResource(R.drawable.defaultbg);
                }


    }

    public int getItemCount() {
        return news.size();
    }

    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item, viewGroup,false);
        return new RecyclerViewHolder(itemView);
    }

    /**
     * An inner, not static, class, so its constructor can read the adapter's tabletSize and
     * context.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public TextView date;
        public ImageView img;
        LinearLayout rel;

        protected View itemView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.tvDate);
            img = (ImageView) itemView.findViewById(R.id.img);
            rel = (LinearLayout) itemView.findViewById(R.id.background);
            // Phone and tablet rows are resized by different Actions helpers, chosen by the flag
            // given to the adapter.
            if(!tabletSize){

                Actions.setViewResizingListRow(itemView, context);
            }
            else{
                Actions.setTabletViewResizingListRow(itemView, context);
            }

            // With "en" both text views get English fonts; otherwise only the date font changes
            // and the title keeps the layout's font.
            if(MyApplication.lang.equals("en")){
                title.setTypeface(MyApplication.opensanregular);
                date.setTypeface(MyApplication.opensanslight);
            }else{
                date.setTypeface(MyApplication.gdenartwolight);
            }


            // Right-to-left is set only for "ar"; any other non-English value keeps the layout's
            // direction.
            if(MyApplication.lang.equals("ar")){
                rel.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }


        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the tapped row's position as currently laid out, which the
            // listener uses to find the item.
            itemClickListener.onItemClicked(v, getLayoutPosition());

        }
    }
}
