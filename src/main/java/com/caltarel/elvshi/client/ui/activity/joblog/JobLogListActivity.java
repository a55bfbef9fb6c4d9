/*
 * Lists job logs fetched from the server, optionally limited to one case, in a pinned-header
 * expandable list grouped by date. setupViews wires the title bar, creates empty group lists and
 * the adapter, then calls loadJobLogs. On a successful response each log is bucketed by the first
 * ten characters of BegTime into the parallel lists groupDates and groupLogs. The adapter is then
 * notified and every group expanded. Group taps are consumed so groups stay open, and a child tap
 * opens JobLogDetailActivity_ with that log under "joblogItem".
 */
package com.caltarel.elvshi.client.ui.activity.joblog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.caltarel.elvshi.client.pojo.JobLog;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.pinned_header.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

public class JobLogListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

    View backButton;

    TextView titleView;

    ImageView rightButton;
    TextView rightText;

    PinnedHeaderExpandableListView listView;

    View emptyView;

    /**
     * A non-empty value limits the request to that case's logs. null or empty requests the full
     * list.
     */
    String caseId;

    /**
     * Parallel lists: index i in groupDates is the key of the logs in groupLogs at index i. Groups
     * keep the order in which their keys first appear in the response.
     */
    private ArrayList<String> groupDates;
    private ArrayList<List<JobLog>> groupLogs;

    JobLogAdapter adapter;

    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(HomeActivity.findQuestionUrl(JobLogListActivity.class));
            }
        });
        titleView.setText("服务记录");

        // The empty view shows whenever the adapter reports no groups, including before the
        // response arrives.
        listView.setEmptyView(emptyView);

        // The lists are created before the adapter is attached, because the adapter reads them
        // directly and has no null check in its counts.
        groupDates = new ArrayList<>();
        groupLogs = new ArrayList<>();

        adapter = new JobLogAdapter();
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("onItemClick-----------------");
            }
        });
        listView.setOnGroupClickListener(this, false);
        // Loading starts last, because onComplete appends to the lists and notifies the adapter
        // created above.
        loadJobLogs();
    }

    private void loadJobLogs() {
        AppRequest.Build requestBuild = new AppRequest.Build("Job/GetList");
        if (!TextUtils.isEmpty(caseId)) {
            requestBuild.addParam("CaseId", caseId);
        }
        AppRequest request = requestBuild.create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Only status 0 adds logs. On any other status, or on an exception, the lists stay
                // unchanged and the empty view remains if there were no groups.
                if (response.Status == 0) {
                    List<JobLog> jobLogs = response.resultsToList(JobLog.class);
                    // group the logs by the date part of their begin time
                    for (JobLog job : jobLogs) {
                        // BegTime must have at least ten characters, otherwise substring throws.
                        // Logs whose BegTime shares the first ten characters land in one group.
                        String date = job.BegTime.substring(0, 10);
                        // This is a linear search over the keys. For example, logs with keys A, B,
                        // A in that order yield groupDates [A, B] and groupLogs [[log1, log3],
                        // [log2]].
                        int index = groupDates.indexOf(date);
                        if (index < 0) {
                            groupDates.add(date);
                            List<JobLog> logs = new ArrayList<>();
                            logs.add(job);
                            groupLogs.add(logs);
                        } else {
                            groupLogs.get(index).add(job);
                        }
                    }

                    // The list is notified before groups are expanded, so it already knows the new
                    // group count.
                    adapter.notifyDataSetChanged();
                    // Every group is expanded here, and onGroupClick consumes taps, so groups
                    // never collapse.
                    for (int i = 0; i < groupDates.size(); i++) {
                        listView.expandGroup(i);
                    }
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
            }
        }).execute();
    }

    @Override
    public View createPinnedHeaderView() {
        // Inflated from the same layout as the group rows, whose root getGroupView and
        // updatePinnedHeader both cast to TextView.
        View view = getLayoutInflater().inflate(R.layout.group_joblog_list, null);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        LogUtil.d("updatePinnedHeader firstVisibleGroupPos:" + firstVisibleGroupPos);
        // A negative position means no group is visible, so the header is hidden.
        if (firstVisibleGroupPos < 0) {
            headerView.setVisibility(View.GONE);
            return;
        }
        String firstVisibleGroup = (String) adapter.getGroup(firstVisibleGroupPos);

        // getGroup returns null while there are no groups, and the header is then left as it is.
        if (firstVisibleGroup != null) {
            headerView.setVisibility(View.VISIBLE);
            TextView textView = (TextView) headerView;
            textView.setText(firstVisibleGroup);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        JobLog jobLog = (JobLog) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, JobLogDetailActivity_.class);
        intent.putExtra("joblogItem", jobLog);
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the list does not toggle the group's expansion.
        return true;
    }

    /**
     * Reads the activity's groupDates and groupLogs directly, so it sees each append once
     * notifyDataSetChanged is called.
     */
    class JobLogAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return groupDates.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupLogs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupDates == null || groupDates.isEmpty()) {
                return null;
            }
            return groupDates.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (groupLogs == null || groupLogs.isEmpty()) {
                return null;
            }
            return groupLogs.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Each id is 0. hasStableIds returns false, so the list does not rely on these ids.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The root of the group layout must be a TextView, because the row is cast to one
                // just below.
                convertView = LinearLayout.inflate(JobLogListActivity.this, R.layout.group_joblog_list, null);
            }
            TextView textView = (TextView) convertView;
            String groupDate = (String) getGroup(groupPosition);
            textView.setText(groupDate);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            JobLog jobLog = (JobLog) getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = LinearLayout.inflate(JobLogListActivity.this, R.layout.item_joblog_list, null);
            }

            TextView beginTimeText = ViewHolder.get(convertView, R.id.text1);
            TextView relatedText = ViewHolder.get(convertView, R.id.text3);
            TextView descriptionText = ViewHolder.get(convertView, R.id.text4);

            beginTimeText.setText(jobLog.BegTime);
            // Every branch sets relatedText's visibility because convertView may be recycled from a row
            // where it was hidden. When both are set, the case takes precedence over the customer.
            if (!TextUtils.isEmpty(jobLog.CaseId)) {
                relatedText.setVisibility(View.VISIBLE);
                relatedText.setText("案件：" + jobLog.CaseIDTxt);
            } else if (!TextUtils.isEmpty(jobLog.CustName)) {
                relatedText.setVisibility(View.VISIBLE);
                relatedText.setText("客户：" + jobLog.CustName);
            } else {
                relatedText.setVisibility(View.GONE);
            }
            // Java string concatenation writes "null" after the prefix when Des is null.
            descriptionText.setText("工作描述：" + jobLog.Des);

            return convertView;
        }
    }

}
