/*
 * Shared test plumbing. reset() clears the AppSettings singleton and installs a stub SMS binder,
 * so SmsManager sends land in Robolectric's shadow. lastSms() reads them back in the same
 * "destination: body" form that sms() builds for expected values. await() polls for background
 * work, and incomingSms() encodes a text as a PDU the receiver can parse.
 */
package com.alridor.lostdroidfinder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.alridor.lostdroidfinder.device.AppSettings;
import com.android.internal.telephony.ISms;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

/**
 * The phone's parts that Robolectric lacks, set up for the tests: the SMS service, incoming SMS,
 * and a fresh AppSettings for every test.
 */
public final class TestHost {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Call before each test: Robolectric keeps statics, so the settings singleton is dropped. */
	public static void reset() throws Exception {
		// The singleton is cleared through reflection so that the next getInstance builds one
		// against this test's preferences.
		Field instance = AppSettings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// An SMS service that accepts everything, so SmsManager hands the texts to its shadow.
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] {ISms.class},
				(proxy, method, args) -> {
					// Every ISms method returns a neutral default for its type: false, 0, 0L or
					// null. asBinder needs a real Binder for the service registry.
					Class<?> type = method.getReturnType();
					if (method.getName().equals("asBinder")) {
						return new Binder();
					} else if (type == boolean.class) {
						return false;
					} else if (type == int.class) {
						return 0;
					}
					return type == long.class ? (Object) 0L : null;
				});
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
		// Clears any text recorded by a previous test, so lastSms starts at null.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
	}

	static AppSettings settings() {
		return AppSettings.getInstance(app());
	}

	/** The last text sent, as "destination: body", or null. */
	static String lastSms() {
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		// The parts of a multipart text are joined, so a long reply compares as one body.
		return sent == null ? null : sent.getDestinationAddress() + ": " + String.join("", sent.getParts());
	}

	static String sms(String destination, int text, Object... args) {
		// Formats the resource with the same arguments the app passes, giving the exact string
		// lastSms would return.
		return destination + ": " + app().getString(text, args);
	}

	/** Waits up to ten seconds for work on a background thread, running the main looper meanwhile. */
	static void await(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 10 ms give the ten seconds. Idling in each round lets results posted to
		// the main thread be handled.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** An SMS_RECEIVED broadcast holding one GSM SMS-DELIVER PDU of 7-bit text. */
	static Intent incomingSms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER
		// The address length counts digits, not bytes, and leaves out the plus.
		pdu.write(digits.length());
		// The type-of-address byte depends on whether the sender number has a leading plus.
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two per byte, nibbles swapped so the first digit is the low one, and
		// an odd count is padded with F; for example, "15" becomes 0x51.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
		}
		pdu.write(0x00); // protocol
		pdu.write(0x00); // GSM 7-bit alphabet
		pdu.writeBytes(new byte[] {0x62, 0x21, 0x41, 0x22, 0x74, 0x50, 0x00}); // time stamp
		// The length is counted in septets, so it equals the character count, not the byte count.
		pdu.write(text.length());
		int bits = 0;
		int buffer = 0;
		for (char c : text.toCharArray()) {
			// Each character's low 7 bits are appended at the current bit offset, and whole bytes
			// are written out as they fill. For example, two characters use 14 bits: one full byte
			// is written and 6 bits are carried over.
			buffer |= (c & 0x7f) << bits;
			bits += 7;
			for (; bits >= 8; bits -= 8, buffer >>>= 8) {
				pdu.write(buffer & 0xff);
			}
		}
		// Leftover bits form a final partial byte.
		if (bits > 0) {
			pdu.write(buffer);
		}
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The receiver reads the PDUs from the "pdus" extra as an Object array of byte arrays.
		intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
		return intent;
	}
}
