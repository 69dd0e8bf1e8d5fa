/*
 * Keeps a persistent string key/value map in an MIDP RecordStore, mirrored in memory by a
 * Hashtable of Record objects keyed by their key. The constructor opens the store and loads every
 * record through refreshTable, after which get and containsKey read only the table, while add and
 * remove change both the table and the store. Each stored record holds the bytes of "key;value",
 * split back at the first semicolon when read. close releases the store, so it belongs after the
 * last read or write.
 */
package com.dorrarix.midp.games.record;

import com.dorrarix.midp.games.screen.FunMidlet;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Recorder {

    /**
     * Maps each key to its Record, whose id lets updates and deletes target the same store record.
     */
    private Hashtable table;
    //      Stores all the records
    private RecordStore recordStore;
    private String rmsName;
    /**
     * Record count as of the last refresh; add and remove do not change it.
     */
    private int totalRecord;
    public final static String ACTIVATION = "ACTIVATION";
    public final static String SOUND = "SOUND";

    public Recorder(FunMidlet funMidlet) throws RecordStoreException {
        // The store name is the MIDlet-Name attribute, so the store is shared by everything
        // running under that application name.
        this(funMidlet.getAppProperty("MIDlet-Name"));
    }

    public Recorder(String rmsName) throws RecordStoreException {


        this.rmsName = rmsName;

        // Passing true creates the store when it does not exist yet.
        recordStore = RecordStore.openRecordStore(rmsName, true);


        totalRecord = recordStore.getNumRecords();


        //Initialize hash table
        table = new Hashtable();

        refreshTable();
    }

    /**
     * Returns the previous value, or null when the key is new; a new key appends a record, and an
     * existing key rewrites its record in place. If the store write fails the error is only
     * printed: a new key is then left out of the table, while an existing key already holds the
     * new value in memory.
     */
    public String add(String key, String value) {
        String val = null;
        Record record;
        if (!table.containsKey(key)) {
            try {
                record = new Record(key, value);
                table.put(key, record);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        } else {
            record = (Record) table.get(key);
            val = record.value;
            record.value = value;
            try {
                record.update();
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }

        }
        return val;
    }

    /**
     * The entry leaves the table before the store delete, so if the delete fails the key is gone
     * here but comes back on the next refreshTable.
     */
    public String remove(String Key) {
        Record record = (Record) table.remove(Key);
        try {
            if (record != null) {
                record.remove();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

        if (record != null) {
            return record.value;
        }
        return null;
    }

    public String get(String key) {
        Record record = (Record) table.get(key);
        if (record != null) {
            return record.value;
        }
        return null;
    }

    public boolean containsKey(String key) {
        return table.containsKey(key);
    }

    /**
     * Rebuilds the table from scratch; if two records carry the same key, the one enumerated last
     * wins, and without a comparator that order is unspecified.
     */
    public final void refreshTable() throws RecordStoreNotOpenException, RecordStoreException {
        table.clear();
        totalRecord = recordStore.getNumRecords();
        RecordEnumeration enu = recordStore.enumerateRecords(null, null, true);
        while (enu.hasNextElement()) {
            int id = enu.nextRecordId();
            Record record = new Record(id);
            table.put(record.key, record);

        }
        enu.destroy();
    }
    public void close(){
        try {
            recordStore.closeRecordStore();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    private class Record {

        int id;
        String value;
        String key;

        /**
         * Writes to the store at once; id is the record id that addRecord assigns.
         */
        public Record(String key, String value) throws RecordStoreException {
            this.key = key;
            this.value = value;
            byte[] encodedData = encode();
            this.id = recordStore.addRecord(encodedData, 0, encodedData.length);
        }

        public Record(int id) throws RecordStoreException {
            this.id = id;
            decode(recordStore.getRecord(id));
        }

        /**
         * Builds "key;value", e.g. key SOUND and value true give "SOUND;true". A null value is
         * appended as the text "null", and keys must not contain ';' because decode splits at the
         * first one.
         */
        private byte[] encode() {
            StringBuffer encodedData = new StringBuffer(key);
            encodedData.append(';');
            encodedData.append(value);
            return encodedData.toString().getBytes();
        }

        /**
         * Splits at the first ';', so a value may itself contain semicolons; data without any ';'
         * makes substring throw StringIndexOutOfBoundsException.
         */
        private void decode(byte[] recordData) {
            String record = new String(recordData);
            key = record.substring(0, record.indexOf(';'));
            value = record.substring(record.indexOf(';') + 1);
        }

        public void update() throws RecordStoreException {
            byte[] encodedData = encode();
            recordStore.setRecord(id, encodedData, 0, encodedData.length);
        }

        private void remove() throws RecordStoreException {
            recordStore.deleteRecord(id);
        }
    }

    public String getRmsName() {
        return rmsName;
    }

    /**
     * Only changes the stored name; the store opened in the constructor stays the one in use.
     */
    public void setRmsName(String rmsName) {
        this.rmsName = rmsName;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
