/*
 * Binds a list row's view model onto its title, detail and icon views, and keeps the model so
 * callers can read it back through getViewModel. The detail and icon views are optional: when
 * either is null, bind skips it, so layouts without those views can share this holder.
 */
package com.applovin.impl.mediation.listitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder {
    public TextView detailView;
    public ImageView iconView;
    private ListItemViewModel viewModel;
    public TextView titleView;

    public final ListItemViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * titleView must be set before bind is called, because the title is always written.
     */
    public final void bind(ListItemViewModel listItemViewModel) {
        this.viewModel = listItemViewModel;
        this.titleView.setText(listItemViewModel.getTitle());
        if (this.detailView != null) {
            // A null or empty subtitle hides the detail view with GONE, so the row leaves no blank
            // gap.
            if (!TextUtils.isEmpty(listItemViewModel.getSubtitle())) {
                this.detailView.setVisibility(View.VISIBLE);
                this.detailView.setText(listItemViewModel.getSubtitle());
            } else {
                this.detailView.setVisibility(View.GONE);
            }
        }
        if (this.iconView != null) {
            // The icon shows only for a positive resource id, and the base model returns 0, so
            // icons stay hidden unless a subclass overrides getIconRes.
            if (listItemViewModel.getIconRes() > 0) {
                this.iconView.setImageResource(listItemViewModel.getIconRes());
                this.iconView.setColorFilter(listItemViewModel.getIconColor());
                this.iconView.setVisibility(View.VISIBLE);
                return;
            }
            this.iconView.setVisibility(View.GONE);
        }
    }
}
