package org.lanvavo.dingwork.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingwork.entity.GongGao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Job W4 (cache): a team's announcements kept per user: store, mark read, file, search, offline-send state. */
@RunWith(RobolectricTestRunner.class)
public class GongGaoDBClientTest {
	@Test
	public void announcementsAreCachedPerUser() {
		GongGaoDBClient db = GongGaoDBClient.get(RuntimeEnvironment.getApplication(), "1");
		db.replace_Servier(new ArrayList<GongGao>(Arrays.asList(notice(9, "本周五下午全员例会", 0), notice(12, "新年放假安排", 0))), "1");
		assertEquals(2, db.getnum("1"));

		db.update("1", "2026-12-17 10:00:00", "1", 9);
		assertEquals("1", db.getOneGongGao("1", 9).getis_read());
		db.set_filed_status(12, 1, "2026-12-17 11:00:00", "1");
		assertEquals(1, db.select_no_filed("1").size());
		assertEquals(12, db.select_search("1", "放假").get(0).id);

		// sent offline: a local row (negative id) is swapped for the server's once sent
		GongGao local = notice(-1, "明天停电", 77L);
		db.insert(local, "1");
		db.set_status("1", 77L, "success", 30);
		assertEquals("明天停电", db.getOneGongGao("1", 30).gettitle());
		assertNull(db.selectbygroup("2", "101"));
	}

	private static GongGao notice(int id, String title, long localTime) {
		return new GongGao(id, "101", "1", title, title, "张三", "2026-12-17 08:30:00", "0", "0", "", 0, "", "0",
				localTime == 0 ? "" : "sending", localTime);
	}
}
