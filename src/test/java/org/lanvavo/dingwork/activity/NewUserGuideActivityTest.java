/*
 * Builds the new-user guide and its create-company step directly, taps each button and inspects
 * the started intent's target class and extras. Buttons that leave the flow (the manual and skip)
 * also finish their screen. Skip on the company step also sets FLAG_ACTIVITY_CLEAR_TASK, so the
 * guide below it goes too.
 */
package org.lanvavo.dingwork.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanvavo.dingnews.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job C5: the new-user guide opens joining, creating a company, the manual, or skips to home. */
@RunWith(RobolectricTestRunner.class)
public class NewUserGuideActivityTest {
	@Test
	public void guideStepsAndSkip() {
		NewUserGuideActivity guide = Robolectric.buildActivity(NewUserGuideActivity.class).setup().get();
		guide.findViewById(R.id.addgroupbtn).performClick();
		Intent join = shadowOf(guide).getNextStartedActivity();
		assertEquals(AddTeamActivity.class.getName(), join.getComponent().getClassName());
		// from_guide reaches both the join screen and the create-company screen opened from the
		// guide.
		assertTrue(join.getBooleanExtra("from_guide", false));
		guide.findViewById(R.id.managerbtn).performClick();
		Intent manager = shadowOf(guide).getNextStartedActivity();
		assertEquals(NewGuideCreateCompanyActivity.class.getName(), manager.getComponent().getClassName());

		NewGuideCreateCompanyActivity company = Robolectric.buildActivity(NewGuideCreateCompanyActivity.class, manager).setup().get();
		company.findViewById(R.id.create_company).performClick();
		Intent create = shadowOf(company).getNextStartedActivity();
		assertEquals(CreateCompany1Activity.class.getName(), create.getComponent().getClassName());
		assertTrue(create.getBooleanExtra("from_guide", false));
		company.findViewById(R.id.konw_work).performClick();
		// The manual button starts a screen with type 200; only that extra is checked here, not
		// the target class.
		assertEquals(200, shadowOf(company).getNextStartedActivity().getIntExtra("type", 0));
		assertTrue(company.isFinishing());

		guide.findViewById(xtom.frame.R.id.button_title_right).performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(FirstPageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(1, home.getIntExtra("newUserGuide", 0));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void skipOnTheCompanyStepClosesTheGuideBelowIt() {
		NewGuideCreateCompanyActivity company = Robolectric.buildActivity(NewGuideCreateCompanyActivity.class).setup().get();
		company.findViewById(xtom.frame.R.id.button_title_right).performClick();
		Intent home = shadowOf(company).getNextStartedActivity();
		assertEquals(FirstPageActivity.class.getName(), home.getComponent().getClassName());
		// The flag is tested by its bit, since other flags may be set alongside it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(company.isFinishing());
	}
}
