/*
 * Backs the home-page grid of four car entries, each shown as a name and an icon. setData copies a
 * new list in and notifies the view. getView reuses rows through a ViewHolder whose image proxy
 * loads the icon URL, with a drawable to fall back on.
 */
package com.tencent.reading.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.reading.car.R;
import com.tencent.reading.car.model.HomeEntry;
import com.tencent.reading.car.utils.ListUtils;
import com.tencent.reading.dynamicload.bridge.image.DLAsyncImageViewProxy;
import com.tencent.reading.dynamicload.bridge.image.DLImageView;
import com.tencent.reading.model.pojo.ImageType;

import java.util.ArrayList;

public class CarHomeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<HomeEntry> mDatas = new ArrayList<HomeEntry>();
    LayoutInflater mInflater;

    public CarHomeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A list whose ListUtils.getSize is not exactly 4 is ignored, so the previous entries stay and
     * no redraw is triggered.
     */
    public void setData(ArrayList<HomeEntry> datas) {
        if (ListUtils.getSize(datas) == 4) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(mDatas);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the XML layout params apply while
            // leaving the attaching to the adapter view.
            convertView = mInflater.inflate(R.layout.list_car_home_entry_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (DLImageView) convertView.findViewById(R.id.car_home_entry_iv);
            holder.textView = (TextView) convertView.findViewById(R.id.car_home_entry_tv);
            // The proxy is built once per inflated row and kept in the holder, so recycled rows
            // reuse it.
            holder.imageViewProxy = new DLAsyncImageViewProxy(mContext, holder.imageView, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the item is null, the recycled row keeps the text and image from its previous bind.
        HomeEntry homeEntry = ListUtils.getItem(mDatas, position);

        if (homeEntry != null) {
            holder.textView.setText(homeEntry.getName());
            // A resource id of 0 means none was given, so the shared car placeholder becomes the
            // fallback image.
            int resId = homeEntry.getResId() == 0 ? R.drawable.car_placeholder : homeEntry.getResId();
            holder.imageViewProxy.setUrl(homeEntry.getIconUrl(), ImageType.SMALL_IMAGE, resId);
        }

        return convertView;
    }

    static class ViewHolder {
        DLImageView imageView;
        TextView textView;
        DLAsyncImageViewProxy imageViewProxy;
    }
}
