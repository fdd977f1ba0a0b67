/*
 * Lists the user's tasks for the saved city, with each task's score and status. onCreate reads the
 * saved city id before init(), and initOthers loads the list only when that id is nonzero. A
 * successful answer is parsed into KeyValue entries and shown through TaskGridAdapter, which
 * shares the tasks list. onResume reloads the list when TaskDetailActivity.sharing is set and
 * clears that flag. The static submitTask reports a finished task to the server using only a
 * Context, without an instance of this activity.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;
import com.nordarex.ips.mobile.assistant.model.KeyValue;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.RequestBuilder;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务界面
 */
public class MyTaskActivity extends BaseActivity {

	/**
	 * 0 means no saved city; in that case no task list is requested.
	 */
	private int cityId;
	private ListView taskList;
	/**
	 * The adapter is built around this same list, so parseTasks refills it in place instead of
	 * replacing it.
	 */
	private List tasks = new ArrayList();
	private TaskGridAdapter taskAdapter;
	private ImageView stepIcon1;
	private ImageView stepIcon2;
	private ImageView stepIcon3;
	private ImageView stepIcon4;
	private ImageView stepIcon5;
	private ImageView stepIcon6;
	private LinearLayout taskLayout1;
	private LinearLayout taskLayout2;
	private LinearLayout taskLayout3;
	private LinearLayout taskLayout4;
	private LinearLayout taskLayout5;
	private LinearLayout taskLayout6;
	private LinearLayout taskLayout7;
	private LinearLayout taskLayout8;
	private TitleBackView titleBar;

	/**
	 * 提交任务
	 * @param taskType
	 * @param context
	 */
	public static void submitTask(int taskType, Context context) {
		JSONObject taskObj = new JSONObject();
		try {
			// The server's type is one lower than the caller's task number, so task 1 is sent as
			// 0.
			taskObj.put("type", taskType - 1);
			addUserParams(taskObj);
			taskObj.put("request", "do_task");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		new RequestBuilder(context).requestBody(taskObj.toString())
				.showDialog(false).url("https://api.example/index.php/Home/Task/do_task").build()
				.execute(context);
	}

	/**
	 * 打开任务详情界面
	 *
	 * @param id
	 * @param task
	 */
	void openTaskDetail(int id, KeyValue task) {
		// The detail screen receives the task code and the task's score string.
		Intent taskDetailIntent = new Intent(this,
				TaskDetailActivity.class);
		taskDetailIntent.putExtra("extra_code", id);
		taskDetailIntent.putExtra("extra_score", task.getValue());
		startActivity(taskDetailIntent);
	}

	/**
	 * 根据任务状态设置任务视图的显示
	 *
	 * @param view
	 * @param task
	 */
	void bindTaskView(View view, KeyValue task) {
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		TextView numberView = (TextView) view.findViewById(R.id.text);
		ImageView badgeView = (ImageView) view.findViewById(R.id.task_new_badge);
		// All three views are hidden first so that a reused row does not keep the previous task's
		// state. Status 1 shows the done icon, the badge and black text, status 0 shows the score
		// in the name color with no badge, and any other status leaves the row empty. A score of
		// "5" is shown as "+5".
		iconView.setVisibility(View.GONE);
		numberView.setVisibility(View.GONE);
		badgeView.setVisibility(View.GONE);
		if (task.getCount() == 1) {
			iconView.setVisibility(View.VISIBLE);
			numberView.setVisibility(View.VISIBLE);
			badgeView.setVisibility(View.VISIBLE);
			iconView.setImageResource(R.drawable.task_done_bg);
			numberView.setText("+" + task.getValue());
			numberView.setTextColor(Color.parseColor("#000000"));
		} else if (task.getCount() == 0) {
			iconView.setVisibility(View.VISIBLE);
			numberView.setVisibility(View.VISIBLE);
			badgeView.setVisibility(View.GONE);
			numberView.setText("+" + task.getValue());
			numberView.setTextColor(getResources().getColor(R.color.name_color));
		}
		// The bold text is applied whatever the status, even when the number view stays hidden.
		numberView.getPaint().setFakeBoldText(true);
	}
	/**
	 * 对服务器返回的任务集合进行解析，保存到任务列表中
	 * @param tasksJosnStr
	 */
	private void parseTasks(String tasksJosnStr) {
		// The old entries are removed first; if parsing fails part way, the list keeps only the
		// tasks read before the failure.
		tasks.clear();
		try {
			JSONObject tasksObj = new JSONObject(tasksJosnStr);
			JSONArray taskArray = tasksObj.getJSONArray("tasks");
			for (int i = 0; i < taskArray.length(); ++i) {
				JSONObject taskObj = taskArray.getJSONObject(i);
				KeyValue task = new KeyValue();
				task.setKey(taskObj.getString("desc"));
				task.setValue(taskObj.getString("score"));
				task.setCount(taskObj.getInt("status"));
				tasks.add(task);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 首次创建适配器，否则刷新列表
	 * @param tasks
	 */
	private void showTasks(List tasks) {
		// The adapter is created on the first result only; later results just notify it, because
		// it already holds the refilled list.
		if (taskAdapter == null) {
			taskAdapter = new TaskGridAdapter(this, tasks);
			taskList.setAdapter(taskAdapter);
		} else {
			taskAdapter.notifyDataSetChanged();
		}

	}

	private void initTitleBar() {
		titleBar = (TitleBackView) findViewById(R.id.title);
		titleBar.setTitleTxt("我的任务");
	}

	private void loadTaskList() {
		JSONObject taskObj = new JSONObject();
		try {
			addUserParams(taskObj);
			taskObj.put("city_id", cityId);
			taskObj.put("request", "get_task_list");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendRequest("https://api.example/index.php/Home/Task/get_task_list", taskObj.toString(), 0, true,
				"玩命加载中...");
	}

	@Override
	public void onResponse(String response, int tag, ApiRequest request) {
		super.onResponse(response, tag, request);
		// This handler does not check the tag, so every answer to this activity is parsed as a
		// task list.
		if (isSuccess(response)) {
			parseTasks(response);
			showTasks(tasks);
		} else {
			showToast("服务器繁忙,,请点击重试");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		initTitleBar();
		stepIcon1 = (ImageView) findViewById(R.id.icon1);
		stepIcon2 = (ImageView) findViewById(R.id.icon2);
		stepIcon3 = (ImageView) findViewById(R.id.icon3);
		stepIcon4 = (ImageView) findViewById(R.id.icon4);
		stepIcon5 = (ImageView) findViewById(R.id.icon5);
		stepIcon6 = (ImageView) findViewById(R.id.icon6);
		taskLayout1 = (LinearLayout) findViewById(R.id.task_layout_1);
		taskLayout2 = (LinearLayout) findViewById(R.id.task_layout_2);
		taskLayout3 = (LinearLayout) findViewById(R.id.task_layout_3);
		taskLayout4 = (LinearLayout) findViewById(R.id.task_layout_4);
		taskLayout5 = (LinearLayout) findViewById(R.id.task_layout_5);
		taskLayout6 = (LinearLayout) findViewById(R.id.task_layout_6);
		taskLayout7 = (LinearLayout) findViewById(R.id.task_layout_7);
		taskLayout8 = (LinearLayout) findViewById(R.id.task_layout_8);
		taskList = (ListView) findViewById(R.id.task_list);
		// The footer is added here, before showTasks sets the adapter, because older Android
		// versions reject addFooterView once an adapter is set.
		taskList.addFooterView(View.inflate(this, R.layout.list_title, null));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		taskLayout1.setOnClickListener(this);
		taskLayout2.setOnClickListener(this);
		taskLayout3.setOnClickListener(this);
		taskLayout4.setOnClickListener(this);
		taskLayout5.setOnClickListener(this);
		taskLayout6.setOnClickListener(this);
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		if (cityId != 0) {
			loadTaskList();
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.task_activity);
		// The city id has to be read before init(), because initOthers checks it to decide whether
		// to load.
		cityId = CityInfo.getSavedCityId(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(TaskDetailActivity.sharing + "  refasdfa");
		if (TaskDetailActivity.sharing) {
			// The flag is cleared before reloading, so one share triggers only one refresh.
			TaskDetailActivity.sharing = false;
			loadTaskList();
		}
	}
}
