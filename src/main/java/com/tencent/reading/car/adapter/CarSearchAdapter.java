/*
 * Shows car search keyword rows, one TextView per Car holding its serial name. It reuses the list
 * field and addDataList from CarListAdapter but has its own smaller row layout.
 */
package com.tencent.reading.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.car.R;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.utils.ListUtils;

// 汽车搜索适配器
public class CarSearchAdapter extends CarListAdapter<Car> {

    private boolean isHistory;

    public CarSearchAdapter(Context conxt, boolean history) {
        super(conxt);
        mContext = conxt;
        isHistory = history;
    }

    public int getCount() {
        return ListUtils.getSize(mDataList); // 车系列表
    }

    public Object getItem(int position) {
        return ListUtils.getItem(mDataList, position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the parent's full car row with a single-name layout; recycled rows keep their
     * holder in the view tag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_car_search_keyword_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.txt_keyword_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No cast is needed here because T is fixed to Car, and a null item leaves the recycled
        // text unchanged.
        Car car = ListUtils.getItem(mDataList, position);

        if (car != null) {
            holder.name.setText(car.getSerialName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
