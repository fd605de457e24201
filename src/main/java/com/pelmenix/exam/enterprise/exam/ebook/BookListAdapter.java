/*
 * Fills a list with one row per Book from the list handed to the constructor, inflating the layout
 * id given there and writing the book's title, its author after a "作者：" prefix, and its
 * description. getCount and getView read that same list, so the rows follow later changes once the
 * adapter is notified. Each row keeps its three TextViews in a ViewHolder stored as the view's
 * tag.
 */
package com.pelmenix.exam.enterprise.exam.ebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;
import com.pelmenix.exam.enterprise.db.Book;

import java.util.List;

/**
 * One row per book, showing its title, author and description.
 */
public class BookListAdapter extends ArrayAdapter<Book> {

    private Context context;
    /**
     * The caller's own list, kept by reference and not copied; getCount and getView both read it.
     */
    private List<Book> mData;
    /**
     * The layout inflated for each new row; it must contain tv_title, tv_author and
     * tv_description, or setText in getView meets a null view.
     */
    private int resourceId;

    public BookListAdapter(Context context, int textViewResourceId, List<Book> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.mData = objects;
        this.resourceId = textViewResourceId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Book getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views; a recycled row gets its holder
        // back through getTag and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourceId, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position lies within getCount, so it indexes the same list.
        Book book = mData.get(position);
        holder.tv_title.setText(book.getTitle());
        holder.tv_author.setText("作者：" + book.getAuthor());
        holder.tv_description.setText(book.getDescription());
        return convertView;
    }

    public final class ViewHolder {
        public TextView tv_title;
        public TextView tv_author;
        public TextView tv_description;
    }
}
