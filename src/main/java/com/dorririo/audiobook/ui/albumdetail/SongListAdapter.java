/*
 * Turns the album's song list into RecyclerView rows and sends row clicks to AlbumDetailViewModel
 * as play, shuffle or song-detail requests. Header rows show the cover and a song-count and
 * duration line when showDetails is set; otherwise only the Play-all button stays visible. Song
 * rows show the title and album, add a downloaded icon when a file exists for the title, and
 * highlight the song whose key matches the selected one. The setters only store new data.
 */
package com.dorririo.audiobook.ui.albumdetail;

import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorririo.audiobook.bible.R;
import com.dorririo.audiobook.data.Album;
import com.dorririo.audiobook.data.Song;
import com.dorririo.audiobook.util.FileUtils;

import java.util.List;

/**
 * Shows an optional header row followed by one row per song. When hideHeader is true there is no
 * header row and positions map directly to songs. When it is false, row 0 is the header and song
 * rows are shifted by one.
 */
public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final AlbumDetailViewModel viewModel;
    private List<Song> songs;
    private Album album;
    /**
     * Compared by key, not by identity, so a song reloaded from the database still shows as
     * selected.
     */
    private Song selectedSong;
    private boolean showDetails;
    private boolean hideHeader;

    public SongListAdapter(
            AlbumDetailViewModel viewModel,
            Album album,
            boolean showDetails,
            boolean hideHeader) {
        this.viewModel = viewModel;
        this.album = album;
        this.showDetails = showDetails;
        this.hideHeader = hideHeader;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvSubTitle)
        TextView tvSubTitle;
        @BindView(R.id.btnPlayAll)
        Button btnPlayAll;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The text starts with the song count, then the hour part only when hour is above 0, then
         * the minute part every time. With 12 songs, 0 hours and 45 minutes, only the count and
         * the minute text are shown.
         */
        public void bindDuration(
                long numberOfSongs,
                int hour,
                int minute
        ) {
            String songCount = tvSubTitle.getContext().getResources().getQuantityString(
                    R.plurals.number_of_song_with_suffix,
                    (int)numberOfSongs,
                    numberOfSongs);

            String hourDuration = tvSubTitle.getContext().getResources().getQuantityString(
                    R.plurals.hour_of_duration,
                    hour,
                    hour);

            String minuteDuration = tvSubTitle.getContext().getResources().getQuantityString(
                    R.plurals.minute_of_duration,
                    minute,
                    minute);

            tvSubTitle.setText(songCount);
            if(hour > 0) {
                tvSubTitle.append(hourDuration);
            }
            tvSubTitle.append(minuteDuration);
        }

        public void loadCover(String url) {
            RequestOptions options = RequestOptions
                    .placeholderOf(R.drawable.ic_placeholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide
                    .with(ivImage.getContext())
                    .applyDefaultRequestOptions(options)
                    .load(url)
                    .into(ivImage);
        }

        /**
         * Sends a shuffle request with start index 0, using the adapter's album and songs at the
         * moment of the click.
         */
        @OnClick(R.id.btnPlayAll)
        public void onViewClicked() {
            viewModel.requestShuffle(new AlbumDetailViewModel.PlaySongsRequest(
                    album,
                    songs,
                    0
            ));
        }

        /**
         * Used when showDetails is off. The Play-all button stays visible.
         */
        public void hideContent() {
            ivImage.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvAlbum)
        TextView tvAlbum;
        @BindView(R.id.btnMenu)
        ImageButton btnMenu;
        @BindView(R.id.item)
        ConstraintLayout item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void setSelectedState(boolean selected) {
            item.setSelected(selected);
            setItemBackground(selected);
        }

        private void setTextStyle(int style) {
            // API 23 and above has the one-argument setTextAppearance; older versions need the
            // Context overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tvTitle.setTextAppearance(style);
            } else {
                tvTitle.setTextAppearance(tvTitle.getContext(), style);
            }
        }

        private void setItemBackground(boolean selected) {
            // Both branches set a background because rows are recycled, and a row that was
            // selected must lose its grey.
            if(selected) {
                item.setBackgroundColor(ContextCompat.getColor(item.getContext(), R.color.pale_grey));
            }
            else {
                // Reads the theme's selectableItemBackground resource to restore the normal touch
                // feedback background.
                TypedValue typedValue = new TypedValue();
                item.getContext().getTheme().resolveAttribute(
                        android.R.attr.selectableItemBackground, typedValue, true);
                item.setBackgroundResource(typedValue.resourceId);
            }
        }

        private void onMenuClicked() {
            // The adapter position counts the header row, so it is converted to an index in songs
            // before the lookup.
            int position = toSongPosition(getAdapterPosition());

            viewModel.requestSongDetail(
                    new AlbumDetailViewModel.SongSelection(
                            album,
                            songs.get(position)
                    )
            );
        }

        private void onItemClicked() {
            int position = toSongPosition(getAdapterPosition());

            // Passes the whole list and the tapped index, so playback can start at this song and
            // continue through the list.
            viewModel.requestPlay(
                    new AlbumDetailViewModel.PlaySongsRequest(
                            album,
                            songs,
                            position
                    )
            );
        }

        public void bindTitle(String title) {
            tvTitle.setText(title);
        }

        public void bindAlbum(String album, String title) {
            tvAlbum.setText(album);

            // The downloaded icon depends on whether the file named from the song title exists,
            // not on the album text shown.
            if(FileUtils.getSongFile(tvAlbum.getContext(), title).exists()) {
                tvAlbum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_downloaded, 0, 0, 0);
            } else {
                tvAlbum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        @OnClick({R.id.btnMenu, R.id.item})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.btnMenu:
                    onMenuClicked();
                    break;
                case R.id.item:
                    onItemClicked();
                    break;
            }
        }
    }

    /**
     * The position argument is not used, since there is only one header row.
     */
    private void bindHeader(HeaderViewHolder holder, int position) {
        if(showDetails) {
            holder.loadCover(album.coverImgUrl);
            holder.bindDuration(album.size, album.getHour(), album.getMinute());
        } else {
            holder.hideContent();
        }
    }

    private void bindItem(ItemViewHolder holder, int position) {

        Song song = songs.get(toSongPosition(position));
        holder.bindTitle(song.title);
        holder.bindAlbum(song.album, song.title);

        // Selection and text style are set in both branches so a recycled row never keeps an
        // earlier song's look.
        if(selectedSong != null && song.key.equals(selectedSong.key)) {
            holder.setSelectedState(true);
            holder.setTextStyle(R.style.LatoRegular_NiceBlue_Size16);
        } else {
            holder.setSelectedState(false);
            holder.setTextStyle(R.style.LatoLight_WarmGrey_Size16);
        }
    }

    /**
     * Example with a header row (hideHeader false): adapter position 3 is songs index 2.
     */
    private int toSongPosition(int position) {
        return hideHeader ? position : position-1;
    }

    @Override
    public int getItemCount() {
        // With no songs there are no rows at all, so the header is hidden as well.
        if(songs == null || songs.size() == 0) {
            return 0;
        }

        // With a header row, 5 songs give 6 rows.
        return hideHeader ? songs.size() : songs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a song row; when hideHeader is set, every row is a song
        // row.
        return hideHeader ? 1 : position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Views are chosen by the type from getItemViewType: the header layout for 0 and the song
        // layout for every other type.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_detail, parent, false);

            holder = new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_song, parent, false);

            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            bindHeader((HeaderViewHolder) viewHolder, position);
        }
        else if(getItemViewType(position) == 1) {
            bindItem((ItemViewHolder) viewHolder, position);
        }
    }

    /**
     * This setter only stores the value; nothing here redraws rows, so the adapter must be
     * notified separately to show the change. The same holds for setSelectedSong and setSongs.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setSelectedSong(Song selectedSong) {
        this.selectedSong = selectedSong;
    }

    /**
     * The list is kept by reference, and play and shuffle requests pass this same list on.
     */
    public void setSongs(List<Song> songs) {
        this.songs = songs;
    }
}
