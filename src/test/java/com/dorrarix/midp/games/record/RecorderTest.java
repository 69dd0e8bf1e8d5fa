/*
 * Checks Recorder, a key-to-string map kept in an RMS record store, for its return values, for
 * persistence across close and reopen, and for its record layout. Store names carry
 * System.nanoTime so that separate runs do not share records.
 */
package com.dorrarix.midp.games.record;

import com.dorrarix.midp.games.Phone;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class RecorderTest {

	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	@Test
	public void keepsValuesOverCloseAndReopen() throws Exception {
		String name = "values" + System.nanoTime();
		Recorder recorder = new Recorder(name);
		// add returns the previous value, null for a new key, and remove returns the removed value
		// or null. A value containing a semicolon, such as "7;8", still reads back whole.
		assertNull(recorder.add("LEVEL", "1"));
		assertEquals("1", recorder.add("LEVEL", "2"));
		recorder.add("NAME", "x");
		assertTrue(recorder.containsKey("NAME"));
		assertEquals("x", recorder.remove("NAME"));
		assertFalse(recorder.containsKey("NAME"));
		assertNull(recorder.remove("NAME"));
		recorder.add("SCORE", "7;8");
		recorder.close();
		Recorder again = new Recorder(name);
		assertEquals("2", again.get("LEVEL"));
		assertEquals("7;8", again.get("SCORE"));
		assertNull(again.get("NAME"));
	}

	@Test
	public void keepsOneKeySemicolonValueRecordPerKey() throws Exception {
		String name = "records" + System.nanoTime();
		Recorder recorder = new Recorder(name);
		// A second add with the same key replaces the record, so the store holds one "KEY;value"
		// record.
		recorder.add(Recorder.SOUND, "true");
		recorder.add(Recorder.SOUND, "false");
		RecordStore store = RecordStore.openRecordStore(name, false);
		assertEquals(1, store.getNumRecords());
		assertEquals("SOUND;false", new String(store.enumerateRecords(null, null, false).nextRecord()));
	}
}
