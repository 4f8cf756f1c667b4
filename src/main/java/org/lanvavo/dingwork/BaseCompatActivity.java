package org.lanvavo.dingwork;

/** The base of the screens that set their layout after super.onCreate (see BaseActivity). */
public abstract class BaseCompatActivity extends BaseActivity {
}
