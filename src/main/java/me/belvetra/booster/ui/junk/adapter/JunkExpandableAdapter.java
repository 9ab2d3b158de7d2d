/*
 * Adapts a list of junk categories, each holding junk items, to an expandable list with a
 * check-all box on every group row and a checkbox on every item row. The list passed to the
 * constructor is used as given, so later changes to it appear on the next redraw. A checkbox click
 * writes its state into the model, either the category's allChecked flag (only when a listener is
 * set) or the item's selected flag. The click is then reported through the optional
 * JunkSelectionListener, which also receives taps on group rows.
 */
package me.belvetra.booster.ui.junk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.belvetra.booster.R;
import me.belvetra.booster.ui.junk.model.JunkCategory;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.utils.SystemInfo;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class JunkExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<JunkCategory> groups;
    private JunkSelectionListener listener;


    /**
     * The inflater is built once from the context and reused for every row.
     */
    public JunkExpandableAdapter(List<JunkCategory> groups, Context context) {
        this.groups = groups;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.groups.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child's id repeats across groups. hasStableIds() returning
        // false tells the list not to rely on them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full below, including both listeners, because each listener
        // captures the position and category of the row's current use.
        if (convertView == null) {
            convertView = inflateGroupView();
        }
        final JunkCategory category = this.groups.get(groupPosition);
        ImageView groupIcon = convertView.findViewById(R.id.list_item_junk_icon);
        ImageView arrow = convertView.findViewById(R.id.list_item_junk_arrow);
        TextView groupName = convertView.findViewById(R.id.list_item_junk_name);
        TextView memSizeTv = convertView.findViewById(R.id.list_item_junk_total_mem_size_tv);
        MaterialProgressBar progressBar = convertView.findViewById(R.id.junk_files_group_pb);
        final CheckBox checkAll = convertView.findViewById(R.id.junk_clean_check_all_cb);
        groupIcon.setImageDrawable(category.getIcon());
        groupName.setText(category.getTitle());
        // For example, an expanded group draws its arrow turned 180 degrees, and a collapsed one
        // at 0.
        arrow.setRotation(isExpanded ? 180.0f : 0.0f);
        if (category.isScanned()) {
            memSizeTv.setText(SystemInfo.formatSize(category.getSize(), false));
        } else {
            // The size text is cleared until the category is scanned, so a recycled row shows no
            // stale size.
            memSizeTv.setText("");
        }
        // The check-all state is kept in the category's allChecked flag, which the click handler
        // below writes back.
        checkAll.setChecked(category.isAllChecked());
        // While category.isScanned() is false, the progress bar shows and the check-all box is
        // hidden; once it is true, the reverse holds.
        progressBar.setVisibility(category.isScanned() ? View.GONE : View.VISIBLE);
        checkAll.setVisibility(category.isScanned() ? View.VISIBLE : View.GONE);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the box still toggles on screen, but allChecked is not
                // written, so the next rebind restores the old state. The items' own selected
                // flags are never changed here.
                if (listener != null) {
                    category.setAllChecked(checkAll.isChecked());
                    listener.onGroupChecked(groupPosition, checkAll.isChecked());
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps on a group row are forwarded with the position the row was bound to.
                    listener.onGroupClicked(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateChildView();
        }

        final JunkItem item = this.groups.get(groupPosition).getItems().get(childPosition);
        ImageView itemIcon = convertView.findViewById(R.id.junk_app_icon_iv);
        TextView itemName = convertView.findViewById(R.id.junk_app_name_tv);
        TextView memSizeTv = convertView.findViewById(R.id.junk_app_mem_tv);
        TextView summary = convertView.findViewById(R.id.junk_app_summary_tv);
        // TextUtils.isEmpty() treats null and empty alike, so either one hides the summary line.
        summary.setVisibility(TextUtils.isEmpty(item.getSummary()) ? View.GONE : View.VISIBLE);
        summary.setText(item.getSummary());
        final CheckBox checkBox = convertView.findViewById(R.id.junk_clean_cb);
        checkBox.setChecked(item.isSelected());
        itemIcon.setImageDrawable(item.getIcon());
        itemName.setText(item.getLabel());
        memSizeTv.setText(SystemInfo.formatSize(item.getSize(), false));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is updated whether or not a listener is set, unlike the group check-all
                // box.
                item.setSelected(checkBox.isChecked());
                if (listener != null) {
                    listener.onChildChecked(groupPosition, childPosition, checkBox.isChecked());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View inflateChildView() {
        // Inflating with a null parent leaves the view unattached for the list to add, and the
        // root's layout params from the XML are not applied.
        return this.inflater.inflate(R.layout.item_junk_files_multicheck_layout, null);
    }

    private View inflateGroupView() {
        return this.inflater.inflate(R.layout.item_junk_files_group, null);
    }

    public void setListener(JunkSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions passed here are those the row was bound with. onGroupChecked follows the
     * category's allChecked update, and onChildChecked follows the item's selected update.
     */
    public interface JunkSelectionListener {
        void onGroupChecked(int groupPosition, boolean isChecked);

        void onChildChecked(int groupPosition, int childPosition, boolean isChecked);

        void onGroupClicked(int groupPosition);
    }
}
