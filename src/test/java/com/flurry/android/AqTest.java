/*
 * Builds the ad view aq under Robolectric from hand-filled SDK objects and checks it by child view
 * id: 1 is the icon, 3 the summary, 4 the description and 5 the bullet. It covers styles 1 and 2
 * with the flag both false and true, then an empty am with style 3.
 */
package com.flurry.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AqTest {

	/**
	 * A missing id or a view that is not a TextView throws here rather than failing an assertion.
	 */
	private static String text(aq ad, int id) {
		return ((TextView) ad.findViewById(id)).getText().toString();
	}

	/**
	 * The icon and two texts, once, by style and orientation lock, with no background when
	 * its image can't be decoded; other styles build nothing.
	 */
	@Test
	public void adViewLaysOutIconAndTextsByStyle() {
		Context context = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The icon gets a real 32 by 32 PNG so it decodes, while the background's three bytes are
		// not an image.
		Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		an space = new an();
		space.h = new a();
		space.h.e = png.toByteArray();
		space.c = "description";
		space.d = "summary";
		ah unit = new ah();
		unit.b = space;
		w template = new w();
		template.d = new u();
		template.d.b = "bullet";
		// The icon is 48 by 48 dp and the text width is 320, held in u's m, n and q.
		template.d.m = 48;
		template.d.n = 48;
		template.d.q = 320;
		template.d.c = "background";
		// With invalid data disallowed, ShadowBitmapFactory returns null for the three background
		// bytes, which is why getBackground is expected to be null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		am data = new am();
		data.images.put("background", new a());
		data.images.get("background").e = new byte[] {1, 2, 3};

		for (int style = 1; style <= 2; style++) {
			aq big = new aq(context, data, unit, template, style, false);
			assertEquals(4, big.getChildCount());
			assertNull(big.getBackground());
			assertNotNull(((ImageView) big.findViewById(1)).getDrawable());
			// The bullet text comes with a "•" and a space in front of it.
			assertEquals("\u2022 bullet", text(big, 5));
			assertEquals("summary", text(big, 3));

			// With the last argument true, the view also shows the description under id 4.
			aq small = new aq(context, data, unit, template, style, true);
			assertNotNull(((ImageView) small.findViewById(1)).getDrawable());
			assertEquals("summary", text(small, 3));
			assertEquals("description", text(small, 4));
		}
		assertEquals(0, new aq(context, new am(), unit, template, 3, false).getChildCount());
	}
}
