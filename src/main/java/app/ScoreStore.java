/*
 * Keeps a ten-entry high-score table in one named MIDP record store, each record a UTF name
 * followed by an int score. The constructor seeds ten zero-score placeholder records when the
 * store is empty. saveScore adds records until there are ten, then overwrites the lowest-scoring
 * one found by findLowestRecordId. loadScores reads all records into the static names and scores
 * arrays and sorts them by descending score. saveScore, findLowestRecordId and loadScores each
 * open the store themselves and close it when done.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore
{
	private RecordStore store;
	/**
	 * scores and names are parallel arrays: index k of each belongs to the same record, and
	 * loadScores keeps them paired while sorting.
	 */
	public static int scores[];
	public static String names[];

	public ScoreStore(MainMenuCanvas menu)
	{
		try
		{
			// Passing true creates the store if it does not exist yet.
			this.store = RecordStore.openRecordStore("pkpV001345", true);
		}
		catch (final Exception rse)
		{			
		}
		this.ensureRecords();
		// The store opened here is closed once the records are checked; seeding closes its own
		// opens.
		this.closeStore();
	}

	/**
	 * Closes the store; one that is already closed is left as it is.
	 */
	private void closeStore()
	{
		try
		{
			this.store.closeRecordStore();
		}
		catch (final Exception ex)
		{
		}
	}

	/**
	 * check the records, and if empty write some default records.
	 */
	private void ensureRecords()
	{
		if (!this.hasRecords())
		{
			// While there are fewer than ten records saveScore adds a new one, so this creates ten
			// records named *****1 to *****10.
			for (int a = 1; a <= 10; a++)
			{
				this.saveScore("*****" + a, 0);				
			}
		}
	}


	/**
	 * return true if records found in store, false otherwise.
	 */
	private boolean hasRecords()
	{
		try
		{
			if (this.store.getNumRecords() > 0)
			{
				return true;
			}
		}
		catch (final RecordStoreException rse)
		{
			System.out.println(rse);
			rse.printStackTrace();
		}
		// A store error is treated like an empty store, so seeding is attempted.
		return false;
	}

	// ///////////////////////////////////
	// writing data into r.m.s
	public final void saveScore(final String name, final int score)
	{
		try
		{
			// The lowest record is found first: findLowestRecordId closes the store when it is
			// done, and the host closes it at the first close, however often it was opened.
			final int lowestId = this.findLowestRecordId();
			this.store = RecordStore.openRecordStore("pkpV001345", true);
			ByteArrayOutputStream os = null;
			DataOutputStream dos = null;

			os = new ByteArrayOutputStream();
			dos = new DataOutputStream(os);

			// Written as a UTF string followed by an int; findLowestRecordId and loadScores read
			// in this same order, so all three must change together.
			dos.writeUTF(name);
			dos.writeInt(score);

			dos.flush();
			final byte[] data = os.toByteArray();

			// Once there are ten records, each new score replaces the record with the lowest
			// score, whatever the new score is.
			if (this.store.getNumRecords() < 10)
			{
				this.store.addRecord(data, 0, data.length);
			}
			else
			{
				this.store.setRecord(lowestId, data, 0,
						data.length);
			}

			os.reset();
			os.close();

			dos.close();
			this.store.closeRecordStore();
			
		}
		catch (final Exception ex)
		{
			System.out.println("Problen in Write Score DB=" + ex);
			this.closeStore();
		}

	}

	private int findLowestRecordId()
	{
		int lowest = 147483647;
		int lowestId = 0;
		try
		{
			this.store = RecordStore.openRecordStore("pkpV001345", true);
			final RecordEnumeration re = this.store.enumerateRecords(null, null,
					true);
			while (re.hasNextElement())
			{
				final int recId = re.nextRecordId();
				final ByteArrayInputStream bais = new ByteArrayInputStream(
						this.store.getRecord(recId));
				final DataInputStream dis = new DataInputStream(bais);
				
				final String userName = dis.readUTF();
				final int score = dis.readInt();

				System.out.println("UserName = " + userName);
				// With <=, a tie goes to the record enumerated last; with no records lowestId
				// stays 0.
				if (score <= lowest)
				{
					lowest = score;
					lowestId = recId;
				}
			}
			this.store.closeRecordStore();
		}
		catch (final Exception ex)
		{
			System.out.println("line no 272" + ex);
			ex.printStackTrace();
			this.closeStore();
		}
		return lowestId;
	}


	// ///////////////////////////////
	// reading data from r.m.s
	public final void loadScores()
	{
		try
		{
			this.store = RecordStore.openRecordStore("pkpV001345", true);
			// One 100-byte buffer is reused: getRecord copies each record into it from offset 0,
			// and bais.reset() rewinds the stream to the start before the next read.
			byte[] data = new byte[100];
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			
			ScoreStore.scores = new int[this.store.getNumRecords()];
			ScoreStore.names = new String[this.store.getNumRecords()];

			// Records are read by IDs 1 to getNumRecords; ScoreStore only adds or overwrites
			// records and never deletes them.
			for (int i = 1; i <= this.store.getNumRecords(); i++)
			{									
				this.store.getRecord(i, data, 0);
				ScoreStore.names[i - 1] = dis.readUTF();
				ScoreStore.scores[i - 1] = dis.readInt();
				bais.reset();
			}

			// sorting
			int temp;
			String tempName;
			
			// Exchange sort: position i ends up holding the highest score among positions i to 9,
			// with its name moved alongside, which gives descending order.
			for (int i = 0; i < 9; i++)
			{
				for (int j = i + 1; j < 10; j++)
				{
					if (ScoreStore.scores[i] < ScoreStore.scores[j])
					{
						temp = ScoreStore.scores[i];
						tempName = ScoreStore.names[i];
						ScoreStore.scores[i] = ScoreStore.scores[j];
						ScoreStore.names[i] = ScoreStore.names[j];
						ScoreStore.scores[j] = temp;
						ScoreStore.names[j] = tempName;
					}
				}
			}
			bais.close();
			dis.close();
			this.store.closeRecordStore();
		}
		catch (final Exception ex)
		{
			System.out.println("Problen in Read Score DB=" + ex);
			this.closeStore();
		}
	}

}
