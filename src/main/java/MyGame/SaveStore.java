package MyGame;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static helper over the "save" record store, with no instances.
 */
public final class SaveStore
{
    private static RecordStore store;
    
    private SaveStore() {
        super();
    }
    
    // records are stored as "#key#value"
    public static String saveValue(final String str, final String value) {
        // Returns "" on success, or the RecordStoreException message on failure.
        String value2 = "";
        try {
            SaveStore.store = RecordStore.openRecordStore("save", true);
            for (int i = 1; i <= SaveStore.store.getNumRecords(); ++i) {
                final String string = "#" + str + "#";
                final byte[] record = SaveStore.store.getRecord(i);
                // Every record that starts with "#key#" is overwritten.
                if ((new String(record)).indexOf(string) == 0) {
                    value2 = "#" + str + "#" + value + "";
                    SaveStore.store.setRecord(i, value2.getBytes(), 0, value2.getBytes().length);
                }
            }
            SaveStore.store.closeRecordStore();
            // This compares references: value2 is still the "" literal only when no record
            // matched.
            if (value2 != "") {
                return "";
            }
            try {
                SaveStore.store = RecordStore.openRecordStore("save", true);
                final String value3 = "#" + str + "#" + value + "";
                SaveStore.store.addRecord(value3.getBytes(), 0, value3.getBytes().length);
                SaveStore.store.closeRecordStore();
                return "";
            }
            catch (RecordStoreException ex) {
                return ex.getMessage();
            }
        }
        catch (RecordStoreException ex2) {
            return ex2.getMessage();
        }
    }

    // Returns the value of the record that starts with "#key#", or def when there is none.
    public static String loadValue(final String str, final String def) {
        String value = def;
        try {
            SaveStore.store = RecordStore.openRecordStore("save", true);
            for (int i = 1; i <= SaveStore.store.getNumRecords(); ++i) {
                final String record = new String(SaveStore.store.getRecord(i));
                if (record.indexOf("#" + str + "#") == 0) {
                    value = record.substring(str.length() + 2);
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
