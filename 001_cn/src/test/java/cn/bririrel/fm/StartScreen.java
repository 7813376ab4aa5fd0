/*
 * Launches MainActivity against the TestEnv server with native graphics and waits until a list
 * backed by ProviceCityAdapter has rows. It then lays the window out at 720 by 1280, prints the
 * non-empty texts of visible views depth first, and writes the drawn window to a PNG file.
 */
package cn.bririrel.fm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.bririrel.TestEnv;
import cn.ixtato.adapter.main.ProviceCityAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stub API server, MainActivity launched under Robolectric, the texts
 * on the screen printed and the screen written as a PNG (-Dscreen=path, default target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@Test
	public void start() throws Exception {
		TestEnv.start();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		TestEnv.waitFor(() -> TestEnv.find(root, v -> v instanceof AbsListView
				&& ((AbsListView) v).getAdapter() instanceof ProviceCityAdapter && ((AbsListView) v).getCount() > 0) != null);
		// Exact measure and layout at 720x1280 give the window the same size as the bitmap it is
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("== Screen texts ==\n" + texts);

		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// getAbsoluteFile makes getParentFile non-null even for a bare file name, so mkdirs can
		// create the folder.
		File png = new File(System.getProperty("screen", "target/start-screen.png")).getAbsoluteFile();
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Screen written to " + png);
	}

	private static void collectTexts(View view, StringBuilder texts) {
		// A view that is not shown, whether hidden itself or through an ancestor, is skipped along
		// with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
