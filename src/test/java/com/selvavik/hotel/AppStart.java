package com.selvavik.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvavik.hotel.view.SplashActivity;
import com.yibai.hotel.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app from its launcher under Robolectric against the backend replacement,
 * runs the main looper through the splash into the welcome pages (first run) and on to the main screen, and
 * writes what each screen shows (visible texts, and a PNG) under target/start/. Run it with
 * {@code mvn test -Dtest=AppStart}; the test suite does not run it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception {
		OUT.mkdirs();
		// The fix has to be in place before the splash starts, so the location reads made during
		// launch find a position.
		setLocation(39.9139, 116.4107);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		write("1-splash", splash);
		Activity welcome = followStartedActivity();
		// Lets the welcome pages finish their first layout and tasks before the capture.
		runFor(500);
		write("2-welcome", welcome);
		// On a first run the welcome screen's login_tv leads on to the main screen.
		welcome.findViewById(R.id.login_tv).performClick();
		Activity main = followStartedActivity();
		runFor(3000);
		write("3-main", main);
		System.out.println("start: screens written under " + OUT.getAbsolutePath());
	}

	static void write(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder(activity.getClass().getName()).append('\n');
		collectTexts(root, texts);
		try (FileWriter w = new FileWriter(new File(OUT, name + ".txt"))) {
			w.write(texts.toString());
		}
		// An activity that was never laid out has width 0, and createBitmap refuses a 0 size. It
		// gets a fixed 480x800 layout instead.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.print(texts);
	}

	static void collectTexts(View v, StringBuilder out) {
		// A hidden view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
		}
	}
}
