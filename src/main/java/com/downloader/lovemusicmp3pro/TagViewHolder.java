/*
 * Fills one tag row: onSetValues puts the TagModel's getId() text into the tagname view, and
 * onSetListeners adds nothing, so taps reach TagActivity's ListView item listener.
 */
package com.downloader.lovemusicmp3pro;

import android.view.View;
import android.widget.TextView;

import uk.co.ribot.easyadapter.ItemViewHolder;
import uk.co.ribot.easyadapter.PositionInfo;
import uk.co.ribot.easyadapter.annotations.LayoutId;
import uk.co.ribot.easyadapter.annotations.ViewId;

/**
 * Row for one TagModel in TagActivity's list, showing its getId() text.
 */
@LayoutId(R.layout.h_tt_ii)
public class TagViewHolder extends ItemViewHolder<TagModel> {
    @ViewId(R.id.tagname)
    TextView name;

    public TagViewHolder(View view) {
        super(view);
    }

    @Override
    public void onSetValues(TagModel item, PositionInfo positionInfo) {
        name.setText(item.getId());
    }

    @Override
    public void onSetListeners() {

    }
}
