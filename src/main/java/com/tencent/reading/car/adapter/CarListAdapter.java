/*
 * Generic list adapter for car series rows. addDataList replaces the held items, and getView binds
 * each item, read as a Car, to a recycled row. The row shows name, level, price, picture, a gold
 * marker, a rank badge, and either a promotion image or a view count. The data list starts as
 * null, is created on the first addDataList call, and clearAdapterListData drops it again.
 * CarSearchAdapter extends this class and reuses the list field with its own row layout.
 */
package com.tencent.reading.car.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.car.R;
import com.tencent.reading.car.model.Car;
import com.tencent.reading.car.utils.ListUtils;
import com.tencent.reading.car.utils.StringUtil;
import com.tencent.reading.dynamicload.bridge.image.DLAsyncImageViewProxy;
import com.tencent.reading.dynamicload.bridge.image.DLImageView;
import com.tencent.reading.model.pojo.ImageType;

import java.util.ArrayList;
import java.util.List;

// 汽车列表适配器
@SuppressLint("ResourceAsColor")
public class CarListAdapter<T> extends BaseAdapter {
    /**
     * Null until addDataList runs and again after clearAdapterListData; subclasses read it
     * directly.
     */
    protected List<T> mDataList;
    protected Context mContext;
    public CarListAdapter(Context conxt){
        mContext = conxt;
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
     * Replaces rather than appends: existing items are cleared first, and a null argument leaves
     * an empty list. No notifyDataSetChanged is issued here, so the caller must trigger the
     * redraw.
     */
    public void addDataList(ArrayList<T> dataList) {
        if (mDataList != null) {
            mDataList.clear();
        } else {
            mDataList = new ArrayList<T>();
        }
        if (null != dataList) {
            mDataList.addAll(dataList);
        }
    }
    
    /**
     * Setting the list to null, not just clearing it, makes the next addDataList allocate a fresh
     * ArrayList.
     */
    public void clearAdapterListData() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_car_item, null);
            holder.txtCarName = (TextView) convertView.findViewById(R.id.car_list_name_tv);
            holder.txtCarLevel = (TextView) convertView.findViewById(R.id.car_list_level_tv);
            holder.txtCarPriceTip = (TextView) convertView.findViewById(R.id.car_list_price_tip_tv);
            holder.txtCarPrice = (TextView) convertView.findViewById(R.id.car_list_price_tv);
            holder.viewCarPicLayout = convertView.findViewById(R.id.car_list_pic_layout);
            holder.divider = convertView.findViewById(R.id.car_list_line);
            holder.imgCarPic = (DLImageView) convertView.findViewById(R.id.car_list_pic_iv);
            holder.imgCarPicProxy = new DLAsyncImageViewProxy(mContext, holder.imgCarPic, null);

            holder.iconImage = (ImageView) convertView.findViewById(R.id.car_list_advice_iv);

            holder.txtBrowseCount = (TextView) convertView.findViewById(R.id.car_list_browse_tv);
            holder.imgPromotion = (ImageView) convertView.findViewById(R.id.car_list_promotion_tv);
            holder.txtRank = (TextView) convertView.findViewById(R.id.car_list_rank_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast treats every element as a Car whatever T is, so any other element type fails
        // here with a ClassCastException.
        Car car = (Car) ListUtils.getItem(mDataList, position);

        if (car != null) {

            holder.txtCarName.setText(car.getSerialName());
            holder.txtCarLevel.setText(car.getLevel());

            String price = car.getSerialPrice();
            // An empty or null price hides the price view instead of showing blank text.
            if (!TextUtils.isEmpty(price)) {
                holder.txtCarPrice.setVisibility(View.VISIBLE);
                holder.txtCarPrice.setText(price);
            } else {
                holder.txtCarPrice.setVisibility(View.GONE);

            }
            holder.imgCarPicProxy.setUrl(car.getSerialPic(), ImageType.SMALL_IMAGE, R.drawable.car_placeholder);

            // Non-gold rows also have the compound drawables on the name view cleared.
            if (car.isGold()) {
                holder.iconImage.setVisibility(View.VISIBLE);
            } else {
                holder.iconImage.setVisibility(View.GONE);
                holder.txtCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // Rank badge: order 1 to 3 gets the red background, 4 and above the blue one, and 0 or
            // less hides the badge. For example, order 5 shows "5" on blue.
            if (car.getOrder() > 0) {
                if (car.getOrder() <= 3) {
                    holder.txtRank.setBackgroundResource(R.drawable.car_hot_red_day);
                } else {
                    holder.txtRank.setBackgroundResource(R.drawable.car_hot_blue_day);
                }
                holder.txtRank.setVisibility(View.VISIBLE);
                holder.txtRank.setText(String.valueOf(car.getOrder()));
            } else {
                holder.txtRank.setVisibility(View.GONE);
            }

            // Promotion and view count never show together. A promoted car shows only the
            // promotion image. Otherwise the count shows when it is above 0, passed through
            // StringUtil.tenTh2wan with 次 appended.
            if (car.isPromote()) {
                holder.imgPromotion.setImageResource(R.drawable.car_hot_promotion);
                holder.txtBrowseCount.setVisibility(View.GONE);
                holder.imgPromotion.setVisibility(View.VISIBLE);
            } else {
                if (car.getView() > 0) {
                    holder.txtBrowseCount.setVisibility(View.VISIBLE);
                    holder.txtBrowseCount.setText(StringUtil.tenTh2wan(String.valueOf(car.getView())) + "次");
                } else {
                    holder.txtBrowseCount.setVisibility(View.GONE);
                }
                holder.imgPromotion.setVisibility(View.GONE);
            }
        }

        // Padding is saved before setBackgroundResource and restored after it, because setting a
        // background drawable can replace the view's padding with the drawable's own.
        int paddingL = convertView.getPaddingLeft();
        int paddingR = convertView.getPaddingRight();
        int paddingT = convertView.getPaddingTop();
        int paddingB = convertView.getPaddingBottom();
        convertView.setBackgroundResource(R.drawable.car_list_item_bg_selector);
        convertView.setPadding(paddingL, paddingT, paddingR, paddingB);
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView txtCarName;
        TextView txtCarLevel;
        TextView txtCarPriceTip;
        TextView txtCarPrice;
        View viewCarPicLayout;
        View divider;
        DLImageView imgCarPic;
        DLAsyncImageViewProxy imgCarPicProxy;
        ImageView iconImage;
        TextView txtBrowseCount;
        ImageView imgPromotion;
        TextView txtRank;
    }
}
