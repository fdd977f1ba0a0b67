// Stands in for the app's backend: the Comment controller (comments on shops and message
// points, replies, the user's own comments, praises).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CommentApi {
	private CommentApi() {
	}

	static void register(Map<String, Api.Action> routes) {
		routes.put("comments", CommentApi::comments);
		routes.put("add_comment", CommentApi::addComment);
		routes.put("do_shop_praise", CommentApi::praise);
	}

	/**
	 * is_about_me: the user's comments and the replies to them; else type 1 a shop's comments
	 * (target = shop id), type 2 a message point's comments and replies (target = point id).
	 * Newest first. A page past the end of a shop's comments answers err_code 1 (also as "code",
	 * which ShopCommentActivity reads as "no more"); the other lists answer an empty page.
	 */
	static JSONObject comments(Req r) {
		List<State.Comment> all = new ArrayList<>();
		State.User viewer;
		boolean aboutMe = r.b("is_about_me", false);
		if (aboutMe) {
			viewer = Api.auth(r);
			for (State.Comment c : r.state.comments) {
				if (c.from.equals(viewer.id) || c.to.equals(viewer.id)) {
					all.add(c);
				}
			}
		} else {
			viewer = Api.viewer(r);
			int type = r.i("type", 1);
			int target = r.i("target", -1);
			for (State.Comment c : r.state.comments) {
				if (type == 1 ? c.type == 1 && c.target == target : c.type != 1 && c.point == target) {
					all.add(c);
				}
			}
		}
		all.sort((a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id));
		List<State.Comment> page = Api.page(all, r.page());
		JSONArray comments = new JSONArray();
		for (State.Comment c : page) {
			comments.add(Api.commentJson(r, c, viewer));
		}
		boolean shopPastEnd = !aboutMe && r.i("type", 1) == 1 && page.isEmpty() && r.page() > 1;
		JSONObject reply = shopPastEnd ? Api.reply(1, "没有更多评论了") : Api.ok();
		reply.put("code", reply.getIntValue("err_code"));
		reply.put("total", all.size());
		reply.put("comments", comments);
		return reply;
	}

	/**
	 * type 1 on a shop (target = shop id), 2 on a message point (target = point id), 3 a reply
	 * (target = the comment replied to). The day's first comment pays the comment task.
	 */
	static JSONObject addComment(Req r) {
		State.User u = Api.auth(r);
		String content = r.s("content").trim();
		if (content.isEmpty()) {
			throw new Api.Fail(1, "评论内容不能为空");
		}
		if (r.data.hasSensitiveWord(content)) {
			throw new Api.Fail(2, "评论含有敏感词");
		}
		int type = r.i("type", 1);
		int target = r.i("target", -1);
		State.Comment c;
		int id = r.state.newCommentId();
		if (type == 1) {
			if (!r.data.shopById.containsKey(target)) {
				throw new Api.Fail(1, "没有这个店铺");
			}
			c = new State.Comment(id, 1, target, 0, u.id, "", content, r.now);
		} else if (type == 2) {
			if (!r.data.pointById.containsKey(target)) {
				throw new Api.Fail(1, "没有这个留言点");
			}
			c = new State.Comment(id, 2, target, target, u.id, "", content, r.now);
		} else if (type == 3) {
			State.Comment parent = r.state.comment(target);
			if (parent == null || parent.type == 1) {
				throw new Api.Fail(1, "回复的评论不存在");
			}
			c = new State.Comment(id, 3, target, parent.point, u.id, parent.from, content, r.now);
		} else {
			throw new Api.Fail(1, "评论类型错误");
		}
		r.state.comments.add(c);
		r.state.completeTask(r, u, 5);
		JSONObject reply = Api.ok();
		reply.put("comment_id", c.id);
		reply.put("comment", Api.commentJson(r, c, u));
		return reply;
	}

	static JSONObject praise(Req r) {
		State.User u = Api.auth(r);
		State.Comment c = r.state.comment(r.i("comment_id", -1));
		if (c == null) {
			throw new Api.Fail(1, "评论不存在");
		}
		if (!c.praises.add(u.id)) {
			throw new Api.Fail(2, "已经赞过了").with("praise_num", c.praises.size());
		}
		JSONObject reply = Api.ok();
		reply.put("comment_id", c.id);
		reply.put("praise_num", c.praises.size());
		return reply;
	}
}
