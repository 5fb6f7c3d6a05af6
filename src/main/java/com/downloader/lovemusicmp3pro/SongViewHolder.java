package com.downloader.lovemusicmp3pro;

import android.view.View;
import android.widget.TextView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

@LayoutId(R.layout.h_t_i)
public class SongViewHolder extends ItemViewHolder<SongModel> {

    @ViewId(R.id.subname)
    TextView name;

    @ViewId(R.id.size)
    TextView size;

    @ViewId(R.id.user)
    TextView user;

    /**
     * Constructor to initialize the item view {@code view}.
     *
     * @param view The view containing the layout of the item.
     */
    public SongViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(SongModel item, PositionInfo positionInfo) {
        name.setText(item.getName());
        // Shows the raw file_filesize string, which is empty when the upload had no mp3.
        size.setText(item.getSize());
        user.setText(item.getUsername());


    }
}
