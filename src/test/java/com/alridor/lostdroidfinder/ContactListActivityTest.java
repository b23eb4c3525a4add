/*
 * Tests the friend picker end to end against a fake contacts provider. MainActivity's phone field
 * starts ContactListActivity for result with request code 3. The picker's load is queued in the
 * captured background list, run by hand, and its result is delivered by idling the main looper.
 * The chosen row's name and number then come back to MainActivity and are displayed.
 */
package com.alridor.lostdroidfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	/** The phone's contacts: Ann with a blank and two real numbers and a photo, Bob with neither. */
	public static final class Contacts extends ContentProvider {
		/**
		 * Answers every query from fixed rows. The contacts table lists Ann (id 1, photo 7) and
		 * Bob (id 2, no photo); the other tables take the first selection argument as the contact
		 * id, so only id "1" gets rows.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// args[0] is read before the uri is checked, so every query, the contacts one
			// included, must carry at least one selection argument.
			boolean ann = args[0].equals("1");
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor contacts = new MatrixCursor(new String[] {"_id", "display_name", "photo_id"});
				contacts.addRow(new Object[] {"1", "Ann", "7"});
				contacts.addRow(new Object[] {"2", "Bob", null});
				return contacts;
			}
			if (uri.equals(Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] {Phone.NUMBER});
				if (ann) {
					// The blank number comes first, so the picker has to skip it to show "+1 555
					// 0100".
					phones.addRow(new Object[] {""});
					phones.addRow(new Object[] {"+1 555 0100"});
					phones.addRow(new Object[] {"+1 555 0111"});
				}
				return phones;
			}
			// Ann's data rows are her name, then her photo; a mimetype in the query keeps only its rows.
			MatrixCursor data = new MatrixCursor(new String[] {Photo.PHOTO});
			if (ann && (args.length == 1 || args[1].equals(StructuredName.CONTENT_ITEM_TYPE)))
				data.addRow(new Object[] {null});
			if (ann && (args.length == 1 || args[1].equals(Photo.CONTENT_ITEM_TYPE))) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				// A real 2x2 PNG, so decoding the photo bytes yields a bitmap rather than the
				// no-avatar drawable.
				Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
				data.addRow(new Object[] {png.toByteArray()});
			}
			return data;
		}

		@Override
		public boolean onCreate() {
			// Only query matters here; the other overrides return neutral values.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Collects AsyncTask runnables instead of running them, so the test decides when the contact
	 * load happens.
	 */
	private final List<Runnable> background = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		// Marking the first run done stops MainActivity from opening help, so the next started
		// activity is the picker.
		TestHost.settings().markFirstRunDone();
		// Registers the fake under the real contacts authority, so the picker's queries reach it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ShadowPausedAsyncTask.overrideExecutor(this.background::add);
	}

	/**
	 * The picker lists the contacts, keeps its loader across a rotation, ignores a contact
	 * without a number and returns the other's name and first number to MainActivity.
	 */
	@Test
	public void pickedFriendIsStoredAndShown() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.et_phone).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// Request code 3 identifies the friend pick, distinct from codes 1 and 2 used for the
		// keywords.
		assertEquals(3, request.requestCode);

		ActivityController<ContactListActivity> picker = Robolectric.buildActivity(ContactListActivity.class, request.intent).setup();
		ContactListLoader loader = picker.get().contactLoader;
		// Recreating before the load runs checks that the loader survives a configuration change:
		// the instance must be the same and only one task may be queued.
		picker.recreate();
		assertSame(loader, picker.get().contactLoader);
		assertEquals(1, this.background.size());
		this.background.get(0).run();
		// Runs the queued load, then lets its result post to the main thread.
		ShadowLooper.idleMainLooper();

		ContactListActivity list = picker.get();
		ListView listView = list.getListView();
		// The holder around the list is visible once loading has finished.
		assertEquals(View.VISIBLE, ((View) listView.getParent()).getVisibility());
		assertEquals(2, list.contactAdapter.getCount());
		View annRow = list.contactAdapter.getView(0, null, listView);
		View bobRow = list.contactAdapter.getView(1, null, listView);
		assertEquals("Ann", ((TextView) annRow.findViewById(R.id.name)).getText().toString());
		assertEquals("+1 555 0100", ((TextView) annRow.findViewById(R.id.number)).getText().toString());
		// Ann has no email, so that field is hidden.
		assertEquals(View.GONE, annRow.findViewById(R.id.email).getVisibility());
		assertNotEquals(R.drawable.profile_no_avatar,
				shadowOf(((ImageView) annRow.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, bobRow.findViewById(R.id.number).getVisibility());
		assertEquals(R.drawable.profile_no_avatar,
				shadowOf(((ImageView) bobRow.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());

		// Bob has no number, so clicking him leaves the picker open.
		listView.performItemClick(bobRow, 1, 1);
		assertFalse(list.isFinishing());
		listView.performItemClick(annRow, 0, 0);
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// Hands the picker's result to MainActivity as if it were returned for the original
		// request; the field then reads "name (number)".
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertEquals("Ann (+1 555 0100)", ((TextView) main.findViewById(R.id.et_phone)).getText().toString());
	}
}
