/*
 * Shows a list of NewsClass items as news_list rows with headline, formatted date and image. Each
 * item is itself the click listener for its row, so a tap opens that article's details. Every row
 * whose 1-based position is a multiple of Constant.ADS_SPACES and not yet in
 * MainFragmentActivity.adLoaded gets a NativeAd loaded into it. Holders are marked not recyclable
 * when attached and detached, so they are not handed back to the view pool.
 */
package ph.com.tordario.abaka.newsfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import ph.com.tordario.abaka.Constant;
import ph.com.tordario.abaka.NativeAd;
import ph.com.tordario.abaka.R;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView headline;
        TextView date;
        ImageView image;

        public NewsViewHolder(View itemView) {
            super(itemView);

            headline = itemView.findViewById(R.id.news_headline);
            date = itemView.findViewById(R.id.news_date);
            image = itemView.findViewById(R.id.news_image_list);

        }
    }
    List<NewsClass> data;
    Context context;

    public NewsAdapter(List<NewsClass> data) {
        this.data = data;
    }

    @Override
    public void onViewAttachedToWindow(NewsViewHolder holder) {
        if (holder instanceof NewsViewHolder) {
            holder.setIsRecyclable(false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(NewsViewHolder holder) {
        if (holder instanceof NewsViewHolder) {
            holder.setIsRecyclable(false);
        }
    }
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list, parent, false);
        // The context is taken from the parent so Glide and NativeAd have one to use during
        // binding.
        context = parent.getContext();

        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {

        try {
            holder.headline.setText(data.get(position).getHeadLine());
            holder.date.setText(data.get(position).getPublishedAt());
            Glide.with(context).load(data.get(position).getImage()).placeholder(R.drawable.app_icon).into(holder.image);
            // Three views share the same listener so a tap on any of them opens the article.
            holder.headline.setOnClickListener(data.get(position));
            holder.date.setOnClickListener(data.get(position));
            holder.image.setOnClickListener(data.get(position));

            // For example, if ADS_SPACES is 5, adapter positions 4 and 9 become 5 and 10 and
            // qualify.
            int pos = holder.getAdapterPosition() + 1;
            boolean isItemExist = MainFragmentActivity.adLoaded.contains(pos);
            if ((pos % Constant.ADS_SPACES == 0) && !isItemExist) {
                NativeAd nativeAd = new NativeAd(context, holder.itemView, this);
                nativeAd.loadAd(position);
            }

        } catch (Exception e) {
            // Any failure while binding is printed and the row keeps whatever was already set.
            System.out.println(e.getMessage());
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }
}
