/*
 * Binds each AppBean to an item_app_choose row: the checkbox mirrors the bean's selected flag, and
 * the row shows the bean's name and icon. Nothing here changes selected, so a caller that flips it
 * must notify the adapter for the row to redraw.
 */
package me.belvetra.booster.ui.boost.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.boost.bean.AppBean;

public class IgnoreAdapter extends CommonAdapter<AppBean> {

    public IgnoreAdapter(Context context, List<AppBean> list) {
        super(context, R.layout.item_app_choose, list);
    }

    @Override
    protected void convert(ViewHolder holder, AppBean appBean, int position) {
        holder.setChecked(R.id.folder_app_choose, appBean.isSelected());
        holder.setText(R.id.folder_app_name, appBean.getName());
        holder.setImageDrawable(R.id.folder_app_icon, appBean.getIcon());
    }
}
