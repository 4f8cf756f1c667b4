package org.lanvavo.dingwork.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingwork.entity.Approve;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Job W5: the approvals cache: upsert from the server, status, file, delete mark, search. */
@RunWith(RobolectricTestRunner.class)
public class ApproveDBClientTest {
	@Test
	public void approvalsAreCachedPerUser() {
		ApproveDBClient db = ApproveDBClient.get(RuntimeEnvironment.getApplication(), "1");
		db.replace_Servier(new ArrayList<Approve>(Arrays.asList(approve(5, "请假", "0"), approve(6, "报销", "0"))), "1");
		// the same approval again from the server replaces the row, a copy (copy_from_uid) is another row
		db.replace_Servier(new ArrayList<Approve>(Arrays.asList(approve(5, "请假", "1"))), "1");
		assertEquals(2, db.select("1").size());
		assertEquals("1", db.selectone(5, "1").getapprove_status());

		db.set_filed_status(6, 1, "2026-12-17 11:00:00", "1", "0");
		assertEquals(1, db.selectone(6, "1").getis_filed());
		db.set_delete(6, "1");
		assertEquals(1, db.getnum_nodel("1"));
		assertEquals(6, db.select_deled("1").get(0).getId());
		assertEquals(5, db.select_search("1", "事假").get(0).getId());
	}

	private static Approve approve(int id, String title, String status) {
		return new Approve(id, "2", status, title, "李四", "2026-12-17 08:4" + id + ":00", "", 0, 0, "1", "张三", 1,
				"请假".equals(title) ? "事假一天" : "打车费", 0, "", "0", "");
	}
}
