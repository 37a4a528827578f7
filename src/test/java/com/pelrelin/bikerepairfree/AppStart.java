/*
 * Boots MainActivity under Robolectric with native graphics while a local price search server runs
 * on port 8642. It then draws the activity's window into a bitmap and writes it as a PNG to
 * target/start.png.
 */
package com.pelrelin.bikerepairfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelrelin.bikerepairfree.UI.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import pricesearch.PriceSearchServer;

/** Starts the app: MainActivity in Robolectric, beside the price search stand-in; saves target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The folder holds the catalogue and images the server loads; the server is not stopped
		// during the test.
		PriceSearchServer.start(8642, new File("stubs/pricesearch"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.idle();
		View decor = activity.getWindow().getDecorView();
		// After setup and idle the decor view has its laid-out size, and drawing it onto this
		// canvas captures the whole window.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("MainActivity started; its window is in target/start.png");
	}
}
