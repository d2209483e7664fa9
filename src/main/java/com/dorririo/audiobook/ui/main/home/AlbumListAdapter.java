/*
 * Shows albums as rows: setAlbums stores the list and redraws, onCreateViewHolder inflates
 * item_album, and each ItemViewHolder sets the title and loads the cover with Glide, a small
 * placeholder showing until the image arrives. A row tap reads the album at the holder's current
 * position and hands it to the view model's selectAlbum. The list is null until the first
 * setAlbums and counts as zero rows.
 */
package com.dorririo.audiobook.ui.main.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;

import java.util.List;

/**
 * One row per album, cover and title, on Home and Browse. A tap selects the album through the
 * shared AlbumViewModel.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ItemViewHolder> {

    private final AlbumViewModel viewModel;
    /**
     * Held by reference from setAlbums; changes made to it elsewhere are not drawn until
     * notifyDataSetChanged runs.
     */
    private List<Album> albums;

    public AlbumListAdapter(AlbumViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Not static, so onItemClicked can reach the adapter's viewModel and albums.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Album album) {
            tvTitle.setText(album.title);
            Glide.with(ivImage.getContext())
                    .load(album.coverImgUrl)
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_placeholder_small))
                    .into(ivImage);
        }

        /**
         * The position is read at tap time, not stored at bind time, so it follows rows moved by a
         * later setAlbums.
         */
        @OnClick(R.id.item)
        public void onItemClicked() {
            viewModel.selectAlbum(albums.get(getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // Counting a null list as zero rows means onBindViewHolder is never called before the
        // first setAlbums.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(albums.get(position));
    }

    /**
     * Keeps the list as given and redraws every row.
     */
    public void setAlbums(List<Album> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }
}
