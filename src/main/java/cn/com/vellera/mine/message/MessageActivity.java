/*
 * Declares an Activity subclass with no members of its own.
 */
package cn.com.vellera.mine.message;

import android.app.Activity;

public class MessageActivity extends Activity {
}
