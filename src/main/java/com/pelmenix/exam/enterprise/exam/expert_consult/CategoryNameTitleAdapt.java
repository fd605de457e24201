/*
 * ArrayAdapter that shows each AllTechnologyCategoryModel as a single TextView with its category
 * name, highlighting the selected row. getCount uses the adapter's own myData reference and
 * returns 0 when it is null. getView reads names from myData by position. Callers mark the
 * selection with setSeclection and then need to refresh the list for the colours to change.
 * ViewHolder keeps the TextView in the row's tag, so recycled rows skip findViewById.
 */
package com.pelmenix.exam.enterprise.exam.expert_consult;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmenix.exam.enterprise.R;

import java.util.List;

public class CategoryNameTitleAdapt extends ArrayAdapter<AllTechnologyCategoryModel> {
    private List<AllTechnologyCategoryModel> myData;
    private Context myContext = null;
    private int resourcesId;
    private int currFocusId = 0;
    /**
     * -1 means no row is selected, so every row starts with the border style.
     */
    private int clickTemp = -1; //标识选择的item
    public CategoryNameTitleAdapt(Context context, int resource,List<AllTechnologyCategoryModel> myData) {
        super(context, resource,myData);
        this.myContext = context;
        this.resourcesId =resource;
        this.myData = myData;
    }
    public int getCount() {
        if( this.myData == null)
            return 0 ;
        else
            return this.myData.size();
    }

    @Override
    public AllTechnologyCategoryModel getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only stores the position; no redraw happens until the list view asks for rows again.
     */
    public void setSeclection(int position){
        clickTemp = position; //改变颜色
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, and the holder is attached as the tag so later calls with
            // this view take the else branch.
            convertView = inflater.inflate(this.resourcesId, null);
            holder.tv_categorename =(TextView) convertView.findViewById(R.id.categoryname);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        if(position == currFocusId){
            holder.tv_categorename.setBackgroundResource(R.drawable.text_view_click);
            holder.tv_categorename.setTextColor(Color.rgb(255, 0, 0));
        }

        // Every row receives one of the two styles here, so a recycled view never carries over a
        // previous row's highlight. The selected row gets the clicked background and red text; the
        // others get the border and green text.
        if(clickTemp == position){
            holder.tv_categorename.setBackgroundResource(R.drawable.text_view_click);
            holder.tv_categorename.setTextColor(Color.rgb(255, 0, 0));
        }else{
            holder.tv_categorename.setBackgroundResource(R.drawable.text_view_border);
            holder.tv_categorename.setTextColor(Color.rgb(101, 190, 163));
        }

        // Reads the name straight from myData, which must still hold at least position + 1 items.
        String categorynameTitle = myData.get(position).getCategoryname();
        holder.tv_categorename.setText(categorynameTitle);

        return convertView;
    }
    public final class ViewHolder {
        public TextView tv_categorename;
    }

}
