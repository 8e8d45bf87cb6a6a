/*
 * Shows publications in a RecyclerView, one row per item with title, authors, publish date and
 * first picture, and forwards row taps to the listener given to the constructor. Each holder is
 * sized for phone or tablet and given its fonts once, when it is created. onBindViewHolder sets
 * the text, author visibility, alignment and image on every bind, because rows are reused for
 * other positions.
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ids.undp.MyApplication;
import ids.undp.R;
import ids.undp.classes.Actions;
import ids.undp.models.Publication;

import java.util.ArrayList;
import java.util.List;

public class PublicationsAdapter extends RecyclerView.Adapter<PublicationsAdapter.RecyclerViewHolder> {
    private List<Publication> allPublications;


    public interface RecyclerViewOnItemClickListener {
        void onItemClicked(View itemView, int position);
    }

    private RecyclerViewOnItemClickListener itemClickListener;
    private boolean tabletSize;
    private Activity context;


    public PublicationsAdapter(Activity context, ArrayList<Publication> testdata, RecyclerViewOnItemClickListener itemClickListener, boolean tabletSize) {
        // The list is kept by reference, not copied, so the caller's later changes show once the
        // adapter is notified.
        allPublications = testdata;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.tabletSize = tabletSize;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int i) {
            holder.tvTitle.setText(allPublications.get(i).getTitle());
            // An empty author string hides the line. Otherwise it is made visible again, since a
            // reused row may have been hidden for an earlier item.
            if(allPublications.get(i).getAuthorsItemNames().length()>0){
                holder.tvAuthor.setVisibility(View.VISIBLE);
                holder.tvAuthor.setText(allPublications.get(i).getAuthorsItemNames());
            }else{
                holder.tvAuthor.setVisibility(View.GONE);
            }
            // tvTopic holds the publish date, not a topic.
            holder.tvTopic.setText(allPublications.get(i).getPublishDate());
            // Any exception while choosing or loading the picture is printed. The row keeps its
            // text and its image stays as it was.
            try{                if(allPublications.get(i).getAllPictures().size()!=0)
                {
                    // Only the first picture is used. An empty path shows the dimmed default, as
                    // an item with no pictures does.
                    if(allPublications.get(i).getAllPictures().get(0).getFilePath().length()>0){
                        Log.wtf("position in if",""+i);

                        // Picasso loads asynchronously with the default background as placeholder,
                        // and only a successful load restores full opacity.
                        Picasso.get().load(allPublications.get(i).getAllPictures().get(0).getFilePath()).placeholder(R.drawable.defaultbg).into(holder.ivPublication, new Callback() {

                            @Override
                            public void onSuccess() {
                                holder.ivPublication.setAlpha(1f);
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
                        Picasso.get().cancelRequest(holder.ivPublication);
                        holder.ivPublication.setAlpha(0.5f);
                        holder.ivPublication.setImageResource(R.drawable.defaultbg);
                    }
                }else{
                    Log.wtf("no images for item "+i,allPublications.get(i).getTitle());
                    Picasso.get().cancelRequest(holder.ivPublication);
                    holder.ivPublication.setAlpha(0.5f);
                    holder.ivPublication.setImageResource(R.drawable.defaultbg);
                }





            }catch (Exception e){
                e.printStackTrace();
            }

            // Gravity is set in both branches because a reused row would otherwise keep the other
            // language's alignment: right for "ar", left for every other value.
            if(MyApplication.lang.equals("ar")){
                holder.tvTitle.setGravity(Gravity.RIGHT);
                holder.tvAuthor.setGravity(Gravity.RIGHT);
                holder.tvTopic.setGravity(Gravity.RIGHT);
            }else{
                holder.tvTitle.setGravity(Gravity.LEFT);
                holder.tvAuthor.setGravity(Gravity.LEFT);
                holder.tvTopic.setGravity(Gravity.LEFT);
            }

    }

    public int getItemCount() {
        return allPublications.size();
    }

    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.publication_item, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvTitle;
        public TextView tvAuthor;
        public TextView tvTopic;
        LinearLayout rel;
        public ImageView ivPublication;

        protected View itemView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) itemView.findViewById(R.id.tvAuthor);
            tvTopic = (TextView) itemView.findViewById(R.id.tvTopic);
            ivPublication = (ImageView) itemView.findViewById(R.id.ivPublication);

            Log.wtf("received log",""+tabletSize);
            // tabletSize comes from the adapter and picks the phone or tablet resizing helper for
            // this row.
            if(!tabletSize){

                Actions.setViewResizingListRow(itemView, context);
            }
            else{
                Actions.setTabletViewResizingListRow(itemView, context);
            }
            // With "en" all three text views get English fonts; otherwise only the date line's
            // font changes.
            if(MyApplication.lang.equals("en")){
                tvTitle.setTypeface(MyApplication.opensanregular);
                tvAuthor.setTypeface(MyApplication.opensanregular);
                tvTopic.setTypeface(MyApplication.opensanslight);
            }else{
                tvTopic.setTypeface(MyApplication.gdenartwolight);
            }

        }


        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the tapped row's current position, which the listener uses
            // to find the publication.
            itemClickListener.onItemClicked(v, getLayoutPosition());

        }
    }
}
