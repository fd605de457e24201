/*
 * Array adapter that shows PdfCategoryModel rows with producer, type name, upload time, resource
 * name and rating. It keeps the list it is given as myData and reads the row count and row data
 * straight from it. PdfCatalogActivity can therefore append to or clear that same list and call
 * notifyDataSetChanged to change the rows shown.
 */
package com.pelmenix.exam.enterprise.exam.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

public class PdfCatalogAdapt extends ArrayAdapter<PdfCategoryModel> {
    private Context myContext;
    private List<PdfCategoryModel> myData;
    private int resourcesId;

    public PdfCatalogAdapt(Context myContext, int resourcesId, List<PdfCategoryModel> myData){
        super(myContext, resourcesId, myData);
        this.myContext = myContext;
        this.resourcesId = resourcesId;
        this.myData = myData;
    }

    public int getCount(){
        // A null list counts as zero rows.
        if (myData == null) {
            return 0;
        }

        return myData.size();
    }

    public PdfCategoryModel getItem(int position){
        return null;
    }

    public long getItemId(int position){
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row looks up its five child views once and stores them in its tag, and a recycled
        // row takes them back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) myContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(resourcesId, null);
            viewHolder.tv_producername=(TextView)convertView.findViewById(R.id.tv_producername);
            viewHolder.tv_resourcetypename=(TextView)convertView.findViewById(R.id.tv_resourcetypename);
            viewHolder.tv_uploadtime=(TextView)convertView.findViewById(R.id.tv_uploadtime);
            viewHolder.tv_resourcename=(TextView)convertView.findViewById(R.id.tv_resourcename);
            viewHolder.room_ratingbar=(RatingBar)convertView.findViewById(R.id.room_ratingbar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //画图书布局
        float ratevalue=(float) myData.get(position).getRatevalue();
        String producername=myData.get(position).getProducername();
        String uploadtime=myData.get(position).getUploadtime();
        String resourcename=myData.get(position).getResourcename();
        String resourcetypename=myData.get(position).getResourcetypename();

        viewHolder.tv_producername.setText(producername);
        viewHolder.room_ratingbar.setRating(ratevalue);
        viewHolder.tv_resourcetypename.setText(resourcetypename);
        viewHolder.tv_uploadtime.setText(uploadtime);
        viewHolder.tv_resourcename.setText(resourcename);

        return convertView;
    }

   /**
    * Cached child views of one row, kept in that row's tag.
    */
   public final class ViewHolder{
        public TextView tv_producername;
        public TextView tv_resourcetypename;
        public TextView tv_uploadtime;
        public TextView tv_resourcename;
        public RatingBar room_ratingbar;
    }
}
