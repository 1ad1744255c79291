/*
 * Stand-in server endpoints for the other-version screens (com.cn.pelvitix, news).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OldRoutes1 {
	static void register(StubServer s) {
		// The traffic news, a page at a time (news.NewsListActivity). The app's reading of the
		// answer was lost, so the items are kept as the server holds them.
		s.on("message/TrafficNewsList.php", new StubServer.Route() {
			@Override
			public StubServer.Answer handle(StubServer.Request req, JSONObject state) {
				JSONArray news = state.getJSONArray("trafficNews");
				int perpage = Math.max(1, req.getInt("perpage", 10));
				int from = Math.max(0, (req.getInt("page", 1) - 1) * perpage);
				JSONObject page = new JSONObject();
				page.put("page", req.getInt("page", 1));
				page.put("total", news.size());
				page.put("list", new JSONArray(news.subList(Math.min(from, news.size()),
						Math.min(from + perpage, news.size()))));
				return StubServer.Answer.json(page);
			}
		});
	}
}
