// Stand-in, not part of the app: the app's server (stubs/server); the tribe (淘部落).
package cn.evsavan.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server methods of the tribe (淘部落): its topics, newest first, each with its comments (ten
 * a page), and the praise or step votes, one per user and topic.
 */
public final class TribeMethods {

	/** One topic: its author's number, text, votes (uid to 1 praise or -1 step) and comments ({number, text}). */
	public static final class Topic {
		public final String themeId;
		public final String uid;
		public final String content;
		final Map<String, Integer> votes = new HashMap<String, Integer>();
		public final List<String[]> comments = new ArrayList<String[]>();

		Topic(String themeId, String uid, String content) {
			this.themeId = themeId;
			this.uid = uid;
			this.content = content;
		}

		int count(int type) {
			int count = 0;
			for (int vote : votes.values()) {
				count += vote == type ? 1 : 0;
			}
			return count;
		}

		/** The reply's counts: praiseCount, stepCount and comment. */
		JSONObject counts(JSONObject reply) throws Exception {
			return reply.put("praiseCount", count(1)).put("stepCount", count(-1)).put("comment", comments.size());
		}
	}

	static final int PAGE = 10;
	private static final List<Topic> topics = new ArrayList<Topic>();

	private TribeMethods() {
	}

	/** A new topic by the author. */
	public static synchronized Topic publish(Account author, String content) {
		Topic topic = new Topic(String.valueOf(topics.size() + 1), author.number, content);
		topics.add(topic);
		return topic;
	}

	static synchronized Topic find(String themeId) {
		for (Topic topic : topics) {
			if (topic.themeId.equals(themeId)) {
				return topic;
			}
		}
		return null;
	}

	/** The topic's comments on the page (1-based), each with its 0-based place. */
	static synchronized JSONArray page(Topic topic, int page) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(topic.comments.size(), page * PAGE); i++) {
			list.put(new JSONObject().put("commentUid", topic.comments.get(i)[0]).put("comment", topic.comments.get(i)[1]).put("sortNo", i));
		}
		return list;
	}

	static void register(StubServer server) {
		server.register("themeListSns", (request, reply) -> {
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			JSONArray list = new JSONArray();
			synchronized (TribeMethods.class) {
				for (int i = topics.size() - 1; i >= 0; i--) {
					Topic topic = topics.get(i);
					list.put(topic.counts(new JSONObject().put("themeId", topic.themeId).put("uid", topic.uid).put("content", topic.content)));
				}
			}
			return reply.put("themeList", list);
		});
		server.register("themeDetailSns", (request, reply) -> {
			Topic topic = find(request.get("themeId"));
			if (request.account == null || topic == null) {
				return StubServer.fail(reply, request.account == null ? "请重新登录" : "话题不存在");
			}
			return reply.put("page", 1).put("commentList", page(topic, 1));
		});
		server.register("getCommentSns", (request, reply) -> {
			Topic topic = find(request.get("themeId"));
			if (request.account == null || topic == null) {
				return StubServer.fail(reply, request.account == null ? "请重新登录" : "话题不存在");
			}
			int page = Integer.parseInt(request.get("page"));
			return reply.put("page", page).put("commentList", page(topic, page));
		});
		server.register("praiseSns", (request, reply) -> {
			Topic topic = find(request.get("themeId"));
			if (request.account == null || topic == null) {
				return StubServer.fail(reply, request.account == null ? "请重新登录" : "话题不存在");
			}
			synchronized (TribeMethods.class) {
				if (topic.votes.containsKey(request.account.uid)) {
					reply.put("msg", "您已经评价过这个话题了");
				} else {
					topic.votes.put(request.account.uid, Integer.parseInt(request.get("praiseType")) > 0 ? 1 : -1);
				}
				return topic.counts(reply);
			}
		});
		server.register("commentSns", (request, reply) -> {
			Topic topic = find(request.get("themeId"));
			String content = request.get("content").trim();
			if (request.account == null || topic == null) {
				return StubServer.fail(reply, request.account == null ? "请重新登录" : "话题不存在");
			}
			if (content.isEmpty() || content.length() > 200) {
				return StubServer.fail(reply, "评论至少1字符才能发表，最多200字符");
			}
			synchronized (TribeMethods.class) {
				topic.comments.add(new String[] { request.account.number, content });
				return topic.counts(reply.put("msg", "评论成功"));
			}
		});
		server.register("publishThemeSns", (request, reply) -> {
			String content = request.get("content").trim();
			if (request.account == null) {
				return StubServer.fail(reply, "请重新登录");
			}
			if (content.length() < 10 || content.length() > 200) {
				return StubServer.fail(reply, "话题至少10字符才能发表，最多200字符");
			}
			return reply.put("themeId", publish(request.account, content).themeId).put("msg", "发表成功");
		});
	}
}
