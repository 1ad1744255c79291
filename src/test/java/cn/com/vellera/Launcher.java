/*
 * Runs the app from its launcher activity at a 360 by 640 dp hdpi screen with native graphics, as
 * a manual run rather than a check. It keeps its own back stack of activity controllers. Each
 * started intent saves and stops the top screen and builds the next. A finishing top is destroyed
 * and the screen beneath resumed. The loop ends after QUIET_MS of app time with no new screen, or
 * when the stack empties.
 */
package cn.com.vellera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import cn.com.vellera.login.LoginActivity;
import stubserver.ParkGate;
import stubserver.StubServer;

/**
 * The start command (README): the app's host. Starts the stand-in server, starts the manifest's
 * launcher activity, lets the clock run, follows each activity the app starts, prints its name and
 * saves a picture of each screen to target/screens/. On the login screen it plays the user: types the
 * phone (-Dphone=<number>, a user of stubs/data/seed.json), asks for the code, reads it where the SMS
 * "arrives" (the stand-in server) and types it. Not part of the test run (surefire takes *Test
 * classes only).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher {
	/** app time (ms) to wait after the last new screen */
	private static final long QUIET_MS = Long.getLong("seconds", 10) * 1000;
	/**
	 * Must be a user in the server's data to receive a code.
	 */
	private static final String PHONE = System.getProperty("phone", "13800138000");

	/**
	 * The last controller is the top screen; controllers are kept so each screen's lifecycle can
	 * be driven.
	 */
	private final List<ActivityController<? extends Activity>> stack =
			new ArrayList<ActivityController<? extends Activity>>();
	private final File dir = new File("target/screens");
	/**
	 * The shot counter makes picture names sort in the order taken. loggedIn makes the login play
	 * only once, even if it fails.
	 */
	private int shots;
	private boolean loggedIn;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the device's id, of which the app makes its push alias
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// the system's sticky network-state broadcast, as a device sends it
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// frames come as the clock runs, so an endless animation doesn't hold the clock still
		ShadowChoreographer.setPaused(true);
		dir.mkdirs();
		StubServer server = StubServer.start();
		// The gate works on the same server state and is stopped with the server in finally.
		ParkGate gate = ParkGate.start(server.state());
		try {
			open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			long quiet = 0;
			// Each round is 100 ms of app time plus a 10 ms real sleep for the server threads;
			// with the default 10 s, 100 rounds without a new screen end the run.
			while (quiet < QUIET_MS && !stack.isEmpty()) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
				quiet += 100;
				// Read from the application, so a start from any screen is caught.
				Intent next = shadowOf(app).getNextStartedActivity();
				ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
				if (next != null) {
					leave(top);
					open(next);
					quiet = 0;
				} else if (top.get() instanceof LoginActivity && !loggedIn) {
					logIn((LoginActivity) top.get(), server);
				} else if (top.get().isFinishing()) {
					leave(top);
					if (!stack.isEmpty()) {
						// leave stopped the screen beneath; start and resume bring it back.
						stack.get(stack.size() - 1).start().resume();
					}
				}
			}
			if (!stack.isEmpty()) {
				save(stack.get(stack.size() - 1).get());
			}
		} finally {
			gate.stop();
			server.stop();
		}
	}

	/** The user's part: phone, code request, the code from the SMS, login. */
	private void logIn(LoginActivity login, StubServer server) throws Exception {
		// Set first, so a failed attempt isn't repeated every round.
		loggedIn = true;
		((EditText) login.findViewById(R.id.phoneEdit)).setText(PHONE);
		login.findViewById(R.id.timeText).performClick();
		JSONObject sms = server.state().getJSONObject("sms");
		// Waits up to 100 rounds (10 s of app time) for the code to reach the server's sms object.
		for (int i = 0; i < 100 && !sms.containsKey(PHONE); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		// Without a code, login is not pressed and the screen stays as it is.
		if (sms.containsKey(PHONE)) {
			((EditText) login.findViewById(R.id.vertifycodeEdit)).setText(sms.getJSONObject(PHONE).getString("code"));
			login.findViewById(R.id.onkey_login).performClick();
		}
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		System.out.println("screen: " + cls.getName());
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/** The screen goes to the background, or away when it finishes. */
	private void leave(ActivityController<? extends Activity> controller) throws Exception {
		// The picture is taken before pausing, while the screen is still shown.
		save(controller.get());
		controller.pause().stop();
		// Only a finishing screen is destroyed and removed; any other stays stopped beneath the
		// new one.
		if (controller.get().isFinishing()) {
			controller.destroy();
			stack.remove(controller);
		}
	}

	private void save(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// A window not yet laid out has width 0, and Bitmap.createBitmap throws for a zero size,
		// so nothing is saved.
		if (decor.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// For example, the third picture of home is 03-MainActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}
}
