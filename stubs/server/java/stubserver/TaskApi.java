// Stands in for the app's backend: the Task controller (the task list with the user's progress,
// completing a task for its points).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class TaskApi {
	private TaskApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("get_task_list", TaskApi::taskList);
		routes.put("do_task", TaskApi::doTask);
	}

	/** Tasks in code order (1 activate ... 6 watch an ad): status 1 done (once, or today), 0 open. */
	static JSONObject taskList(Req r) {
		State.User u = Api.viewer(r);
		JSONArray tasks = new JSONArray();
		for (JSONObject t : Data.objects(r.data.rules.getJSONArray("tasks"))) {
			JSONObject o = new JSONObject(true);
			o.put("code", t.getIntValue("code"));
			o.put("desc", t.getString("desc"));
			o.put("score", String.valueOf(t.getIntValue("score")));
			o.put("status", u != null && r.state.taskDone(u, t.getIntValue("code"), r.now) ? 1 : 0);
			tasks.add(o);
		}
		JSONObject reply = Api.ok();
		reply.put("tasks", tasks);
		return reply;
	}

	/** type = task code - 1. Pays the task with a popup, or err_code 1 when already done. */
	static JSONObject doTask(Req r) {
		State.User u = Api.auth(r);
		int code = r.i("type", -1) + 1;
		if (r.data.task(code) == null) {
			throw new Api.Fail(1, "没有这个任务");
		}
		boolean paid;
		if (code == 2) {
			int before = r.pops.size();
			r.state.dailyLogin(r, u);
			paid = r.pops.size() > before;
		} else {
			paid = r.state.completeTask(r, u, code);
		}
		if (!paid) {
			throw new Api.Fail(1, "任务已完成");
		}
		JSONObject reply = Api.ok();
		reply.put("score", u.score);
		return reply;
	}
}
