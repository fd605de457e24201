/*
 * Shows one title row per FavoritesListModel and appends the group's question count when its
 * favourites list is not empty. Rows always inflate list_item_favorite, whatever layout id the
 * constructor receives. Views are reused through a ViewHolder kept as the row's tag.
 */
package com.pelmenix.exam.enterprise.exam.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

/**
 * One row per favorites group, titled with the group's question count.
 */
public class FavoriteAdapter extends ArrayAdapter<FavoritesListModel> {

    private Context context;
    private List<FavoritesListModel> mData;

    public FavoriteAdapter(Context context, int textViewResourceId, List<FavoritesListModel> ddl) {
        super(context, textViewResourceId, ddl);
        this.context = context;
        this.mData = ddl;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return mData.size();
    }

    @Override
    public FavoritesListModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and searched for tv_title; a recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_favorite, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FavoritesListModel item = mData.get(position);
        // getFavoritesList is never null, so count is 0 for an empty group; a group titled X with
        // 3 favourites shows "X(总计:3题)".
        int count = item.getFavoritesList().size();
        // A parent row has an empty list and shows only the title.
        holder.tv_title.setText(item.getTitle() + (count > 0 ? "(总计:" + count + "题)" : ""));
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_title;
    }
}
