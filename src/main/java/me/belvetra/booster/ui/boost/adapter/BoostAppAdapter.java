/*
 * Binds each RunningProcessBean to an item_boost row showing its icon, label, formatted memory and
 * a checkbox set from the bean's checked flag. A tap on the row goes to the ItemClickListener with
 * that bean. The adapter never changes checked itself, so the listener has to update the bean and
 * refresh the row.
 */
package me.belvetra.booster.ui.boost.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.utils.SystemInfo;

public class BoostAppAdapter extends CommonAdapter<RunningProcessBean> {

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private ItemClickListener itemClickListener;

    public BoostAppAdapter(Context context, List<RunningProcessBean> list) {
        super(context, R.layout.item_boost, list);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final RunningProcessBean bean, int position) {
        final CheckBox checkBox = holder.getView(R.id.boost_clean_cb);
        checkBox.setChecked(bean.isChecked());
        final LinearLayout layout = holder.getView(R.id.boost_item_main_ll);
        // A new listener is set on every bind and captures this position's bean, so a recycled row
        // always reports the bean it currently shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            }
        });
        holder.setImageDrawable(R.id.boost_app_icon_iv, bean.getIcon());
        holder.setText(R.id.boost_app_name_tv, bean.getLabel());
        // getMemory() holds bytes, as ProcessScanner measures them.
        holder.setText(R.id.boost_app_mem_tv, SystemInfo.formatSize(bean.getMemory(), false));
    }

    /**
     * Reports every position from 0 up to mDatas.size() as newly inserted, so call it only while the
     * list held no rows before.
     */
    public void notifyInserted() {
        notifyItemRangeInserted(0, mDatas.size());
    }

    public interface ItemClickListener {
        void onItemClick(RunningProcessBean bean);
    }
}
