/*
 * Shows help topics as an expandable list in which each HelpTopic is a group headed by its title.
 * Each group has exactly one child row holding the topic's content. Group and child rows are each
 * inflated once and rebound through holders kept as view tags. The separator under a header is
 * hidden while that group is expanded, and child rows are reported as not selectable.
 */
package com.norbeto.android.roamingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norbeto.android.roamingapp.model.HelpTopic;
import com.norbeto.android.roamingapp.robi.R;

import java.util.List;

public class HelpExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    /**
     * HelpTopic objects in display order. The caller's list is kept, not copied.
     */
    private List groups;

    public HelpExpandableAdapter(Context context, List topics) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = topics;
    }

    public HelpTopic getTopic(int groupPosition) {
        return (HelpTopic) groups.get(groupPosition);
    }

    /**
     * childPosition is not used, since each group has a single child holding the topic's whole
     * content.
     */
    public String getChildText(int groupPosition, int childPosition) {
        return ((HelpTopic) groups.get(groupPosition)).getContent();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildText(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HelpContentViewHolder viewHolder;

        // Inflates the content row only when no recycled view is given; otherwise the holder
        // tagged on that view is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listrow_help_content, parent, false);

            viewHolder = new HelpContentViewHolder();

            viewHolder.content = (TextView) convertView.findViewById(R.id.textViewContent);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HelpContentViewHolder) convertView.getTag();
        }

        HelpTopic topic = getTopic(groupPosition);

        viewHolder.content.setText(topic.getContent());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each topic has one child, so the child position passed to the other child methods is 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getTopic(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HelpTopicViewHolder viewHolder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.listrow_help_topic, parent, false);

            viewHolder = new HelpTopicViewHolder();

            viewHolder.topic = (TextView) convertView.findViewById(R.id.textViewTopic);
            viewHolder.separator = convertView.findViewById(R.id.viewSeperator);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HelpTopicViewHolder) convertView.getTag();
        }

        HelpTopic topic = getTopic(groupPosition);

        viewHolder.topic.setText(topic.getTitle());

        // INVISIBLE, unlike GONE, keeps the separator's space, so the header height doesn't change
        // when the group expands or collapses.
        if(isExpanded) {
            viewHolder.separator.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.separator.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false marks every content row as not selectable.
        return false;
    }
}
