package org.lanvavo.dingwork;

/** The base of the screens that host fragments (see BaseActivity). */
public abstract class BaseFragmentActivity extends BaseActivity {
}
