package cn.com.vellera.parkinfo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only calls the superclass and sets no content view, so it opens an empty window.
 */
public class CommentActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
