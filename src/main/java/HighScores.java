/*
 * Keeps a top-five score table and a single best score in an MIDP record store. The constructor
 * opens or creates the store and seeds it when it has no records. Table entries are records
 * holding a UTF name and an int score. loadScores reads them all sorted highest first and copies
 * the first five into names and scores, which isHighScore and getRows reload before use. The best
 * score lives apart in record 6 as one int, written by saveStage and read by readStage.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class HighScores {

	    public RecordStore store;
	    public int scores[] = { 0, 0, 0, 0, 0 };
	    public String names[] = new String[5];
	    public boolean opened = false;   
	    private String[][] rows = new String[5][2];

	    public HighScores() {
	        initStore();
	    }

	    /**
		 * 保存最高分
		 * @param best 要保存的分数
		 */
		public void saveStage(int best ) {
			// The int is written as four big-endian bytes and replaces record 6. setRecord throws
			// InvalidRecordIDException if that record does not exist, and every failure is only
			// printed.
			RecordStore recordSt=store;
			
			
			byte[] probablyDestroyed = (byte[]) null;
			probablyDestroyed = null;
			
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(best);
				
				byte data[] = baos.toByteArray();
				baos.close();
				dos.close();
				recordSt.setRecord(6, data, 0, data.length); //最高分保存在记录6
				
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch( InvalidRecordIDException ex1){
				ex1.printStackTrace();
			}
			  catch (RecordStoreFullException ex2) {
				ex2.printStackTrace();
			} catch (RecordStoreException ex3) {
				ex3.printStackTrace();
			} catch (Exception ex4){
				ex4.printStackTrace();
				System.out.println("变BYTE失败");
			}
		}
		/**
		 * 读取保存的最高分
		 * @return 存档的最好记录，失败时为0
		 */
		public int readStage(){
			int best=0;
			RecordStore recordStore =store;
			byte data[];
			data = (byte[]) null;
			try {
				// If record 6 is empty, missing or unreadable, readStage returns 0.
				data = recordStore.getRecord(6);
				if (data == null) {
					return best;
				}
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				// Only the first four bytes are read as the score; any further bytes are ignored.
				int b = dis.readInt();
				bais.close();
				dis.close();
				return b;
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (InvalidRecordIDException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			} catch (Exception ex3){
				ex3.printStackTrace();
			}
			return 0;
		}
		
	    public boolean isHighScore(int score) {
	        loadScores();
	        // Reloads first, then requires a score strictly higher than fifth place, so a score
	        // equal to a fifth-place 0 does not qualify.
	        return (score > scores[4]);
	    }

	    public String[][] getRows() {
	        loadScores();
	        // The same rows array is refilled and returned on every call, so earlier results
	        // change too.
	        for(int i = 0; i<5; i++){
	            rows[i][0] = names[i];
	            rows[i][1] = ""+scores[i];
	        }
	        return rows;
	    }

	    public void addEntry(String n, int s) {
	        try {
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            DataOutputStream dos = new DataOutputStream(baos);
	            // Each entry is a UTF name followed by an int score. Records are only appended,
	            // and loadScores keeps just the best five. Failures are swallowed silently.
	            dos.writeUTF(n);
	            dos.writeInt(s);

	            byte data[] = baos.toByteArray();
	            store.addRecord(data, 0, data.length);
	           
	            dos.close();
	            baos.close();
	        }
	        catch (Exception e) { }
	        loadScores();
	        
	    }

	    public void loadScores() {
	        RecordComparator comp = new RecordComparator() {
	            public int compare(byte[] b1, byte[] b2) {
	                DataInputStream dI1 = new DataInputStream(new ByteArrayInputStream(b1));
	                DataInputStream dI2 = new DataInputStream(new ByteArrayInputStream(b2));
	                int s1=0, s2=0;
	                try {
	                    dI1.readUTF();
	                    s1 = dI1.readInt();
	                    dI2.readUTF();
	                    s2 = dI2.readInt();
	                }
	                catch (IOException e) { }

	                // Higher scores sort first: s1 50 against s2 30 gives PRECEDES. A score that
	                // could not be read stays 0.
	                if (s1 == s2) return RecordComparator.EQUIVALENT;
	                else if (s1 < s2) return RecordComparator.FOLLOWS;
	                else return RecordComparator.PRECEDES;
	            }
    	        };

	        try {
	            // A null filter enumerates every record in comparator order. Only the first five
	            // fill names and scores, so with fewer records the remaining slots keep earlier
	            // values, and any error stops loading silently.
	            RecordEnumeration e = store.enumerateRecords(null, comp, false);
	   
	            int c=0;
	            while (e.hasNextElement()) {
	                byte[] b = e.nextRecord();
	                DataInputStream dI3 = new DataInputStream(new ByteArrayInputStream(b));
	                if (c < 5) {
	                    names[c] = dI3.readUTF();
	                    scores[c] = dI3.readInt();
	                }
	                c++;
	                dI3.close();
	            }

	        }
	        catch (RecordStoreNotOpenException e1) { }
	        catch (IOException ex) { }
	        catch (InvalidRecordIDException e3) { }
	         catch (RecordStoreException e2) { }
	         catch (Exception e){ }
	    }

	    public void initStore() {
	        store = openStore("top56j");  //如果没有，新建rms
	        opened = true;
	        // no data in store -> init file
	        try {
	            // A new, empty store is seeded with two records and then five placeholder entries
	            // scored 0.
	            if(store.getNumRecords()==0){
	            	try {
	                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                    DataOutputStream dos = new DataOutputStream(baos);
	                    dos.writeUTF("t");
	                    dos.writeInt(-100);
	                    byte data[] = baos.toByteArray();
	                    store.addRecord(data, 0, data.length);
	                    byte data2[] = baos.toByteArray();
	                    store.addRecord(data2, 0, data2[4]);
	                    dos.close();
	                }
	                catch (Exception e) {
	                	e.printStackTrace();
	                }
		            for (int i=0; i<5; i++) {
		                addEntry("----    ", 0);
		            }
		            
	            }
	            
	        } catch (RecordStoreNotOpenException ex) {
	        	ex.printStackTrace();
	        }
	    } 
/**
 * 打开存档函数。不存在时会新建rms
 * @param name 记录集名称
 * @return 打开的记录集，失败时为null
 */
	    public RecordStore openStore(String name) {
	        RecordStore rs = null;
	        // Record store names are limited to 32 characters, so longer names return null without
	        // trying. openRecordStore is asked to create the store if it is missing.
	        if (name.length() > 32) return null;   // safe check
	        try {
	            rs = RecordStore.openRecordStore(name, true);
	        } catch (Exception e) {
	            return null;
	        }
	        return rs;
	    }

	}
