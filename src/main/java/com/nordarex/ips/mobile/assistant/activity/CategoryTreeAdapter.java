/*
 * Drives a tree list of CityInfo, Section and MallInfo nodes for ChoiceMapActivityOld. Each row is
 * inflated from item_choice_market and styled by the type of its node's data. updateView fills a
 * row's content, and refreshNodeState recolors the name by expansion state. handleItemClick keeps
 * at most one expanded node on levels 0 and 1 by collapsing the previous pick through the
 * activity's treeManager, opens a tapped mall, and records the tapped item's id with
 * UploadManager. The adapter reads the activity's searchActive flag, treeManager and
 * placeholderView, so these must be ready before rows are built or clicked.
 */
package com.nordarex.ips.mobile.assistant.activity;

import com.nordarex.ips.mobile.assistant.R;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.Section;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeModel;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeNode;
import com.nordarex.ips.mobile.assistant.view.treeview.TreeViewAdapter;

class CategoryTreeAdapter extends TreeViewAdapter
{

    /**
     * activity1 is kept for its fields and callbacks, while activity2, treemodel and i go only to
     * the superclass.
     */
    public CategoryTreeAdapter(ChoiceMapActivityOld activity1, Activity activity2, TreeModel treemodel, int i)
    {
        super(activity2, treemodel, i);
        filterText = "";
        selectedLevel0 = null;
        selectedLevel1 = null;
        activity = activity1;
    }

    @Override
    public Drawable getBackgroundDrawable(TreeNode node)
    {
        // Mall rows get the same color value that updateView sets as 0xffeaeaea, and city and
        // section rows get white.
        if(node.getData() instanceof MallInfo)
        {
            return new ColorDrawable(Color.parseColor("#EAEAEA"));
        } else
        {
            return new ColorDrawable(Color.WHITE);
        }
    }

    @Override
    public View getNewChildView(TreeNode node, ViewGroup viewgroup)
    {
        return updateView(View.inflate(activity, R.layout.item_choice_market, null), node, viewgroup);
    }

    @Override
    public View updateView(View view, TreeNode node, ViewGroup viewgroup)
    {
        TextView nameText = (TextView)view.findViewById(R.id.tv);
        TextView countText = (TextView)view.findViewById(R.id.tv_num);
        // The indicator and the count are hidden on every call because a reused row may still show
        // them from its previous node; refreshNodeState shows the indicator again for an expanded
        // level-1 node.
        viewgroup.findViewById(R.id.v_indicate_left).setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        Object data = node.getData();
        if(data instanceof CityInfo)
        {
            viewgroup.setBackgroundColor(activity.getResources().getColor(R.color.white));
            nameText.setText(((CityInfo)data).getName());
            // While a search is active, cities the tree marks as not visible are set to GONE.
            // Visible cities show how many children treeManager holds for them, so a city with 4
            // sections shows 4.
            if(activity.searchActive)
            {
                if(!node.isVisible())
                {
                    view.setVisibility(View.GONE);
                } else
                {
                    countText.setVisibility(View.VISIBLE);
                    countText.setText(String.valueOf(activity.treeManager.getChildren(node.getData()).size()));
                }
            }
            if(activity.searchActive && !node.isVisible())
            {
                view.setVisibility(View.GONE);
            }
        } else
        if(data instanceof Section)
        {
            viewgroup.setBackgroundColor(activity.getResources().getColor(R.color.white));
            String name = ((Section)data).getName();
            // A section whose name is null or empty shows the district_unnamed string instead.
            nameText.setText(TextUtils.isEmpty(name) ? activity.getString(R.string.district_unnamed) : name);
        } else
        if(data instanceof MallInfo)
        {
            viewgroup.setBackgroundColor(0xffeaeaea);
            String name = ((MallInfo)data).getMallName();
            nameText.setText(name);
            // A mall name is hidden only when filterText is non-empty and the name does not
            // contain it; a null name is never hidden.
            if(!TextUtils.isEmpty(filterText) && name != null && !name.contains(filterText))
            {
                nameText.setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    protected void refreshNodeState(ViewGroup viewgroup, View view, TreeNode node, boolean flag)
    {
        TextView nameText = (TextView)view.findViewById(R.id.tv);
        // Only visible, expanded nodes get the choice_market color; collapsed or hidden nodes fall
        // back to text_content.
        if(node.isVisible() && nameText != null)
        {
            if(node.isExpanded())
            {
                nameText.setTextColor(activity.getResources().getColor(R.color.choice_market));
                // The left indicator marks only an expanded node on level 1.
                if(node.getLevel() == 1)
                {
                    viewgroup.findViewById(R.id.v_indicate_left).setVisibility(View.VISIBLE);
                }
            } else
            {
                nameText.setTextColor(activity.getResources().getColor(R.color.text_content));
            }
        } else
        {
            nameText.setTextColor(activity.getResources().getColor(R.color.text_content));
        }
    }

    @Override
    public void handleItemClick(View view, Object obj)
    {
        // The base class handles the click first, and the level bookkeeping below runs after it.
        super.handleItemClick(view, obj);
        // Flips the placeholder on each click: when it is shown it becomes GONE, otherwise
        // VISIBLE.
        activity.placeholderView.setVisibility(activity.placeholderView.isShown() ? View.GONE : View.VISIBLE);
        TreeNode node = activity.treeManager.getNode(obj);
        if(node != null)
        {
            // only one node per level stays expanded
            if(node.getLevel() == 0)
            {
                // Selections are compared by reference. Tapping the already selected object does
                // not collapse it, while tapping another object on the same level collapses the
                // previous one.
                if(selectedLevel0 != null && selectedLevel0 != obj)
                {
                    activity.treeManager.collapse(selectedLevel0);
                }
                selectedLevel0 = obj;
            } else
            if(node.getLevel() == 1)
            {
                if(selectedLevel1 != null && selectedLevel1 != obj)
                {
                    activity.treeManager.collapse(selectedLevel1);
                }
                selectedLevel1 = obj;
            }
        }
        // A mall node is opened through the activity after the level bookkeeping is done.
        if(node != null && node.getData() instanceof MallInfo)
        {
            activity.openMarket((MallInfo)node.getData());
        }
        // Each of the three data types records its own id as a string with UploadManager; any
        // other object records nothing.
        if(obj != null)
        {
            if(obj instanceof CityInfo)
            {
            	CityInfo cityinfo = (CityInfo)obj;
            	UploadManager.addRecord(activity, "", String.valueOf(cityinfo.getId()));
            	return;
            } else
            {
            	if(obj instanceof Section)
                {
                    Section section = (Section)obj;
                    UploadManager.addRecord(activity, "", String.valueOf(section.getId()));
                    return;                    
                } else
                {
                 if(obj instanceof MallInfo)
                    {
                        MallInfo mallinfo = (MallInfo)obj;
                        UploadManager.addRecord(activity, "", String.valueOf(mallinfo.getMallId()));
                    }
                }
            }
        }
    }

    /**
     * With both selections cleared, the next click on level 0 or 1 collapses nothing.
     */
    public void clearSelection()
    {
        selectedLevel0 = null;
        selectedLevel1 = null;
    }

    /**
     * Row ids are plain positions, so a row's id changes when it moves.
     */
    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    final ChoiceMapActivityOld activity;
    private String filterText;
    /**
     * The level-0 data object clicked last, or null; it is collapsed when a different level-0
     * object is clicked.
     */
    private Object selectedLevel0;
    private Object selectedLevel1;
}
