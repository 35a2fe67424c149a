/*
 * Holds the views of one menu row from custom_row, found by id once per holder so that each later
 * bind by the adapter reuses them without searching the layout again.
 */
package com.alvedex.wwrc.Menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

class MenuViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView icon;
    RelativeLayout rl;
    TextView txtIcon;
    View view;
    LinearLayout whole;
    /**
     * Each cast assumes the view type that the layout declares for that id.
     */
    public MenuViewHolder(View itemView) {
        super(itemView);
        this.title = (TextView) itemView.findViewById(R.id.listText);
        this.icon = (ImageView) itemView.findViewById(R.id.listIcon);
        this.rl= (RelativeLayout) itemView.findViewById(R.id.rl);
        this.txtIcon=(TextView) itemView.findViewById(R.id.txtIcon);
        // The divider whose layout params MenuAdapter resets on every bind.
        view=itemView.findViewById(R.id.view);
        whole = (LinearLayout) itemView.findViewById(R.id.whole);

    }
}
