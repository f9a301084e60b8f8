/*
 * Keeps string settings as records in one record store, with each record holding "#key#value".
 * saveValue rewrites every record that starts with the key's prefix and appends a new record only
 * when none matched. loadValue scans the same way and returns the last match, or the default. Each
 * call opens and closes the store itself; the static field only holds the handle in use.
 */
package MyGame;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore
{
    private static RecordStore store;
    
    private SaveStore() {
        super();
    }
    
    // records are stored as "#key#value"
    public static String saveValue(final String key, final String value) {
        String entry = "";
        try {
            SaveStore.store = RecordStore.openRecordStore("save", true);
            // Record IDs are read as 1 through getNumRecords.
            for (int i = 1; i <= SaveStore.store.getNumRecords(); ++i) {
                final String prefix = "#" + key + "#";
                final byte[] record = SaveStore.store.getRecord(i);
                // Every record that starts with "#key#" is overwritten.
                if ((new String(record)).indexOf(prefix) == 0) {
                    entry = "#" + key + "#" + value;
                    SaveStore.store.setRecord(i, entry.getBytes(), 0, entry.getBytes().length);
                }
            }
            SaveStore.store.closeRecordStore();
            // This compares references: entry is still the "" literal only when no record
            // matched.
            if (entry != "") {
                return "";
            }
            // When no record matched, the store is reopened and a new record is appended. Success
            // returns "", and a store failure returns the exception's message.
            try {
                SaveStore.store = RecordStore.openRecordStore("save", true);
                final String newEntry = "#" + key + "#" + value;
                SaveStore.store.addRecord(newEntry.getBytes(), 0, newEntry.getBytes().length);
                SaveStore.store.closeRecordStore();
                return "";
            }
            catch (RecordStoreException ex) {
                return ex.getMessage();
            }
        }
        catch (RecordStoreException ex) {
            return ex.getMessage();
        }
    }

    // Returns the value of the record that starts with "#key#", or def when there is none.
    public static String loadValue(final String key, final String def) {
        String value = def;
        try {
            SaveStore.store = RecordStore.openRecordStore("save", true);
            for (int i = 1; i <= SaveStore.store.getNumRecords(); ++i) {
                final String record = new String(SaveStore.store.getRecord(i));
                if (record.indexOf("#" + key + "#") == 0) {
                    // The scan continues past a match, so the last match wins. For key "level" and
                    // record "#level#3", substring(7) gives "3".
                    value = record.substring(key.length() + 2);
                }
            }
            SaveStore.store.closeRecordStore();
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return value;
    }
}
