package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps score and high score as two ints in one RMS record, last loaded into the static fields.
 */
public final class ScoreStore2 {
	private RecordStore store;
	private static final String storeName = "vmsV000345";
	public static int savedScore;
	public static int savedHighScore;

	/**
	 * No default record is written, so load can find none and leave savedScore and savedHighScore
	 * unchanged.
	 */
	public ScoreStore2( MainMenuCanvas game) {

		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			hasRecords();
			store.closeRecordStore();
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

	/**
	 * Writes 8 bytes: score, then high score, as big-endian ints. load reads them in this order.
	 */
	public final void save(int score,int highScore) {
		try {
			store = RecordStore.openRecordStore(storeName, true);

			// open output streams

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			DataOutputStream daos = new DataOutputStream(baos);

			// write both ints
			daos.writeInt(score);
			daos.writeInt(highScore);

			daos.flush();

			// convert stream to byte array
			byte[] buffer = baos.toByteArray();

			// With one record this overwrites it. Otherwise it overwrites the id the enumeration
			// returns last.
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
			byte[] recData = new byte[1500];

			ByteArrayInputStream bais = new ByteArrayInputStream(recData);
			DataInputStream dais = new DataInputStream(bais);

			// The last record read wins. An empty store leaves both fields as they were.
			for (int i = 1; i <= store.getNumRecords(); i++) {
				store.getRecord(i, recData, 0);
				savedScore = dais.readInt();
				savedHighScore = dais.readInt();

				// reset returns to offset 0 so each record is read from its first byte.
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
