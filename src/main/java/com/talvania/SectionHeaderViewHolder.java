/*
 * A RecyclerView row for a collapsible section header, which sends taps to a callback and then
 * shows an up or down arrow according to the state the callback reports.
 */
package com.talvania;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public TextView sectionTitle;
    public Drawable arrowUp;
    public Drawable arrowDown;
    /**
     * Supplied by the adapter, which owns the expanded state of each section.
     */
    private final HeaderViewHolderCallback callback;

    public SectionHeaderViewHolder(View itemView, HeaderViewHolderCallback callback) {
        super(itemView);
        sectionTitle = itemView.findViewById(R.id.textview_section_header);
        this.callback = callback;
        arrowUp = ContextCompat.getDrawable(itemView.getContext(), R.drawable.up_arrow_filter);
        arrowDown = ContextCompat.getDrawable(itemView.getContext(), R.drawable.down_arrow_filter);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The toggle must run before isExpanded is read, so the arrow shows the new state: a
        // collapsed section that is tapped reports true and gets the up arrow. getAdapterPosition
        // can be NO_POSITION (-1) during layout changes, and that value is passed to the callback
        // as it is.
        int position = getAdapterPosition();
        callback.onHeaderClick(position);

        if (callback.isExpanded(position)) {
            sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
        } else {
            sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        }
    }

    public interface HeaderViewHolderCallback {
        void onHeaderClick(int position);
        boolean isExpanded(int position);
    }
}
