/*
 * Lists the lawyer's schedules, grouped by start day, in an expandable list whose header stays
 * pinned to the first visible group. The underscore subclass sets caseId from the intent, binds
 * the views and calls initView. initView creates the two parallel group lists and the adapter,
 * then requests the job list, which is filtered by case when caseId is set. The response is
 * appended into those lists, the adapter is refreshed and every group is expanded. Tapping a row
 * opens the detail screen with that Schedule as the "scheduleItem" extra.
 */
package com.caltarel.elvshi.client.ui.activity.schedule;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.Schedule;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

/**
 * 日程列表
 */
public class ScheduleListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    PinnedHeaderExpandableListView list;
    View emptyView;
    /**
     * When null or empty, the request carries no CaseId parameter, so the list is not restricted
     * to one case.
     */
    String caseId;
    /**
     * Parallel to groupedSchedules: the title at index i is the day label for the schedule list at
     * index i. Both are created in initView before the adapter is attached, and the adapter reads
     * them directly.
     */
    private ArrayList<String> groupTitles;
    private ArrayList<List<Schedule>> groupedSchedules;

    ScheduleAdapter adapter;

    /**
     * Reads the activity's group lists directly and keeps no copy, so changes become visible only
     * after notifyDataSetChanged.
     */
    class ScheduleAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groupedSchedules == null || groupedSchedules.isEmpty()) {
                return null;
            }
            return groupedSchedules.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Every child and group returns ID 0, which the list accepts only because hasStableIds
            // returns false.
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Schedule schedule = (Schedule) getChild(groupPosition, childPosition);
            // A recycled row is reused as is; all its views are rewritten below, so no stale text
            // remains.
            if (convertView == null) {
                convertView = LinearLayout.inflate(ScheduleListActivity.this, R.layout.item_schedule_list6, null);
            }
            ImageView icon = ViewHolder.get(convertView, R.id.icon);
            TextView beginTimeText = ViewHolder.get(convertView, R.id.text1);
            TextView endTimeText = ViewHolder.get(convertView, R.id.text2);
            TextView titleText = ViewHolder.get(convertView, R.id.text3);
            TextView descriptionText = ViewHolder.get(convertView, R.id.text4);
            // Reads characters 11 to 15, the "HH:mm" part of a "yyyy-MM-dd HH:mm..." string. Both
            // times need at least 16 characters, or substring throws.
            beginTimeText.setText(schedule.BegTime.substring(11, 16));
            endTimeText.setText(schedule.EndTime.substring(11, 16));
            titleText.setText(schedule.Title);
            descriptionText.setText(schedule.Des);
            int iconId;
            // Any V1 other than "1" or "2", null included, falls to the third icon.
            if ("1".equals(schedule.V1)) {
                iconId = R.mipmap.private_schedule;
            } else if ("2".equals(schedule.V1)) {
                iconId = R.mipmap.public_schedules;
            } else {
                iconId = R.mipmap.collaborative_schedule;
            }
            icon.setImageResource(iconId);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupedSchedules.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupTitles == null || groupTitles.isEmpty()) {
                return null;
            }
            return groupTitles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // groupTitles must already exist; initView creates it before setAdapter, so the first
            // layout pass sees zero groups.
            return groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LinearLayout.inflate(ScheduleListActivity.this, R.layout.group_schedule_list, null);
            }
            // The group layout's root view must be a TextView, since the view is cast and labelled
            // directly.
            TextView t = (TextView) convertView;
            t.setText((String) getGroup(groupPosition));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Override
    public View createPinnedHeaderView() {
        // Uses the same layout as the group rows, so updatePinnedHeader can cast it to TextView
        // and show the group title in the same style.
        View headerView = getLayoutInflater().inflate(R.layout.group_schedule_list, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        LogUtil.d("updatePinnedHeader firstVisibleGroupPos:" + firstVisibleGroupPos);
        // A negative position means no group is at the top, such as an empty list, so the header
        // is hidden.
        if (firstVisibleGroupPos < 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        String firstVisibleGroup = (String) adapter.getGroup(firstVisibleGroupPos);
        if (firstVisibleGroup != null) {
            headerView.setVisibility(View.VISIBLE);
            TextView t = (TextView) headerView;
            t.setText(firstVisibleGroup);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Schedule schedule = (Schedule) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, ScheduleDetailActivity_.class);
        intent.putExtra("scheduleItem", schedule);
        startActivity(intent);
        // Returning true marks the click handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group tap stops the list from collapsing groups, so the groups stay as
        // expanded after loading.
        return true;
    }

    private void loadSchedules() {
        AppRequest.Build builder = new AppRequest.Build("Job/GetJobList");
        if (!TextUtils.isEmpty(caseId)) {
            builder.addParam("CaseId", caseId);
        }
        AppRequest request = builder.create();
        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();
                        AppResponse resp = (AppResponse) result.getAttach();
                        // A nonzero Status leaves the lists untouched, so the empty view stays
                        // visible on a first load.
                        if (resp.Status != 0) {
                            return;
                        }
                        List<Schedule> schedules = resp.resultsToList(Schedule.class);
                        for (Schedule schedule : schedules) {
                            // The first ten characters, "yyyy-MM-dd", form the group key. Groups
                            // keep the order in which each day first appears. For days A, B, A the
                            // result is titles [A, B] with lists [[s1, s3], [s2]].
                            String groupTitle = schedule.BegTime.substring(0, 10);
                            int groupIndex = groupTitles.indexOf(groupTitle);
                            if (groupIndex < 0) {
                                //不存在组,则添加
                                groupTitles.add(groupTitle);
                                List<Schedule> list = new ArrayList<Schedule>();
                                list.add(schedule);
                                groupedSchedules.add(list);
                            } else {
                                //分组已存在
                                List<Schedule> list = groupedSchedules.get(groupIndex);
                                list.add(schedule);
                            }
                        }
                        // Refresh must come before expanding, or expandGroup would address groups
                        // the list does not yet know about.
                        adapter.notifyDataSetChanged();
                        // Every group is expanded after each load. Together with the consumed
                        // group clicks, all rows stay visible.
                        for (int i = 0; i < groupTitles.size(); i++) {
                            list.expandGroup(i);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        dismissProgress();
                    }
                })
                .execute();
    }

    void initView() {
        this.backView.setVisibility(View.VISIBLE);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setImageResource(R.mipmap.question);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = HomeActivity.findQuestionUrl(ScheduleListActivity.class);
                openWebPage(url);
            }
        });
        this.titleView.setText("律师日程");
        this.list.setEmptyView(emptyView);
        // The lists must exist before setAdapter, and the adapter before loadSchedules, whose
        // callback appends to them and refreshes the adapter.
        groupTitles = new ArrayList<String>();
        groupedSchedules = new ArrayList<List<Schedule>>();
        adapter = new ScheduleAdapter();
        list.setAdapter(adapter);
        list.setOnHeaderUpdateListener(this);
        list.setOnChildClickListener(this);
        list.setOnGroupClickListener(this, false);
        loadSchedules();
    }
}
