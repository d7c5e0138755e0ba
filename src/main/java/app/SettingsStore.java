/*
 * Persists a single boolean sound setting in an RMS record and mirrors it in the static
 * soundEnabled. The constructor writes a default of true when the store is empty. save overwrites
 * the last record, and load reads every record into the static field.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
	private RecordStore store;
	private static final String storeName = "VSSett001" + "345".trim();
	/**
	 * Static and true until load reads a record; a failed load keeps the previous value.
	 */
	public static  boolean soundEnabled=true;

	/**
	 * A store with no records gets a true record, so load always has a record to read after
	 * construction succeeds.
	 */
	public SettingsStore( GameCanvas game) {

		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The store opened here is closed before save opens its own.
			boolean found = hasRecords();
			// The store must be closed before save reopens it by name.
			store.closeRecordStore();
			if (!found) {
				save(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean hasRecords() {
		try {
			if (store.getNumRecords() <= 0) {
				return false;
			}
		} catch (RecordStoreException rse) {
			System.out.println(rse);
			rse.printStackTrace();
			return false;
		}
		return true;
	}

	public final void save( boolean enable) {
		try {
			store = RecordStore.openRecordStore(storeName, true);

			// open output streams

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DataOutputStream daos = new DataOutputStream(baos);

			// write boolean
			daos.writeBoolean(enable);

			daos.flush();

			// convert stream to byte array
			byte[] buffer = baos.toByteArray();

			// Overwriting the last enumerated record instead of adding one keeps the store at a
			// single record after its first save.
			if (store.getNumRecords() >= 1) {
				// If a record exists, overwrite the last one.
				RecordEnumeration re = store.enumerateRecords(null, null, true);

				int recId = 1;
				while (re.hasNextElement()) {
					recId = re.nextRecordId();

				}

				store.setRecord(recId, buffer, 0, buffer.length);
			} else {
				store.addRecord(buffer, 0, buffer.length);

			}

			baos.reset();
			baos.close();
			daos.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Write Setting DB=" + e);
			try {
				store.closeRecordStore();
			} catch (Exception closeEx) {
			}
		}
	}

	public final void load() {
		try {
			store = RecordStore.openRecordStore(storeName, true);
			byte[] recData = new byte[100];

			ByteArrayInputStream bais = new ByteArrayInputStream(recData);
			DataInputStream dais = new DataInputStream(bais);

			// Record ids are read from 1 to getNumRecords, and each read overwrites soundEnabled,
			// so the last record wins. reset rewinds the stream to the start of the shared buffer
			// for the next record.
			for (int i = 1; i <= store.getNumRecords(); i++) {
				store.getRecord(i, recData, 0);

				soundEnabled = dais.readBoolean();

				bais.reset();
			}
			bais.close();
			dais.close();
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Problen in Read Setting DB=" + e);
			try {
				store.closeRecordStore();
			} catch (Exception closeEx) {
			}
		}
	}
}
