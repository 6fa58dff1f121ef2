/*
 * Keeps a high-score table in a named record store, where each record is a score int followed by a
 * UTF name. saveScore adds one record and then trims the store back to ten by deleting the lowest
 * score. loadScores reads every record into an in-memory list that getRecords hands out. saveScore
 * writes the score from the most recent encodeRecord call.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class ScoreStore {
	private int score;
	private byte[] recordData;
	private CommandList records = new CommandList(); // raw records read by loadScores()
	private byte recordCount = 0;
	
	/**
	 * Sets the score field as a side effect, and saveScore encodes whatever that field holds.
	 */
	public byte[] encodeRecord(String name, int score) throws IOException{
		this.score = score;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.score);
		dos.writeUTF(name);
		byte[] returnValue = baos.toByteArray();
		dos.close();
		return returnValue;
	}

	public void saveScore(String recordStore, String name) {
		System.out.println("save high score");
		RecordStore rs = null;
		try{
			ByteArrayOutputStream baos = null;
			
			byte[] finalData = encodeRecord(name, score);
			
			// open the record store, creating it if needed
			rs = RecordStore.openRecordStore(recordStore, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Both branches add the record; only the non-empty branch goes on to trim.
			if(!re.hasNextElement()) {
				// Case 1, empty record store
				rs.addRecord(finalData, 0, finalData.length);		
			} else {
				// Case 2, non-empty record store
				rs.addRecord(finalData, 0, finalData.length); // first add the new score
				// A fresh enumeration is needed so the newly added record is counted and visited.
				re = rs.enumerateRecords(null, null, false); // second, run through the records
				// Example: ten stored scores plus the new one give 11, so one is deleted and ten
				// remain.
				if(re.numRecords() > 10) { // now there are 11 or more records
					// Only scores below 10000 can be picked, and with strict less-than the first
					// lowest met in enumeration order wins ties. If none is below 10000, nothing
					// is deleted.
					int lowestScore = 10000;
					int lowestIndex = -1;
					while(re.hasNextElement()) { // find the lowest score and its index
						int index = re.nextRecordId();
						byte[] rec = rs.getRecord(index);
						DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rec));
						// A record that cannot be read as an int is skipped, not deleted.
						try{
							int recScore = dis.readInt();
							if(recScore < lowestScore){
								lowestScore = recScore; 
								lowestIndex = index;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} 			   
					}
					if(lowestIndex != -1){
						rs.deleteRecord(lowestIndex);
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			// closed on failure too, so the store is not left open
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void loadScores(String recordStore) {
		RecordStore rs = null;
		boolean rsDoesNotExist = false;
		System.out.println("1");
		try {
			rs = RecordStore.openRecordStore(recordStore, false);
			System.out.println("2");
		} catch (RecordStoreNotFoundException e) {
			System.out.println("3");
			e.printStackTrace();
			rsDoesNotExist = true;
		} catch (Exception e) {
			System.out.println("4");
			e.printStackTrace();
		} 
		try{
			if (rsDoesNotExist){
				System.out.println("5");
			} else {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				System.out.println("6" + re.hasNextElement());
				System.out.println(re.numRecords());
				while(re.hasNextElement()){
					recordData = re.nextRecord();
					// Records are appended, so calling loadScores twice lists each record twice.
					records.add(recordData);
					recordCount++;
				}  
			}
		}catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				rs.closeRecordStore();
			}
			catch (Exception e) {
				System.out.println("XXXX");
				e.printStackTrace();
			}
		}
	}

	public CommandList getRecords() {
		return records;
	}
}
