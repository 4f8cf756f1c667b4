package org.lanvavo.dingwork.activity;

/**
 * A note (entry, nId, type, work_creattime extras); opened with no note, from the home-screen
 * widget's action android.intent.action.newnotedialog, it is the quick new note.
 */
public class NoteActivity extends SimpleScreenActivity {
	public NoteActivity() {
		super("备忘录");
	}
}
