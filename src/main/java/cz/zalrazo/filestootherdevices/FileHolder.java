/*
 * Looks up the row's views once, when the holder is created, so binding a recycled row only sets
 * their content instead of searching the view tree again.
 */
package cz.zalrazo.filestootherdevices;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one file row (layout adresare). Views the layout leaves out stay null and FileAdapter
 * skips them.
 */
public class FileHolder extends RecyclerView.ViewHolder {
    public View rowView;
    public ImageView iconView;
    public ImageView badgeView;
    public TextView nameView;
    public TextView sizeView;
    public CheckBox checkBox;
    public ImageView actionIcon;
    /**
     * These five views, down to labelView, are not looked up in the constructor, so they stay null
     * unless something assigns them.
     */
    public View extraView;
    public View selectIcon;
    public View infoView;
    public View dividerView;
    public View labelView;

    public FileHolder(View itemView) {
        super(itemView);
        // findViewById searches only itemView's own tree; an id missing from the layout gives null
        // here.
        rowView = itemView.findViewById(R.id.row);
        iconView = itemView.findViewById(R.id.icon);
        badgeView = itemView.findViewById(R.id.badge);
        nameView = itemView.findViewById(R.id.name_text);
        sizeView = itemView.findViewById(R.id.size_text);
        checkBox = itemView.findViewById(R.id.check);
        actionIcon = itemView.findViewById(R.id.action_icon);
    }
}
