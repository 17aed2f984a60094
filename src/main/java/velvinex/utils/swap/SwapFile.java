package velvinex.utils.swap;

import com.syroZo.NullValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import velvinex.database.DefaultStoreField;
import velvinex.database.DefaultStoreRecord;
import velvinex.database.StoreFieldIF;
import velvinex.database.StoreRecordIF;
import velvinex.database.types.MemoType;
import velvinex.utils.ConversionUtils;
import velvinex.utils.FileUtils;

public class SwapFile {

    // encoded string constants
    private static String[] strings;

    static {
        String[] decoded = new String[18];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        strings = decoded;
    }

    // =======================================================
    /**
     * Decodes an encoded string constant
     *
     * @param encoded String
     * @return String
     */
    // =======================================================
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // how many deleted record indexes are kept in memory
    public static int DELETED_RECORDS_COUNT_IN_MEMORY = 100;
    // for deletion marks on the file
    private static final byte DELETED_MARK = ((byte) '1');
    private static final byte ACTIVE_MARK = ((byte) '0');
    // buffers for null value
    protected static final byte[] NULL_INT_BYTES = new byte[]{-128, 0, 0, 0};
    protected static final byte[] NULL_LONG_BYTES = new byte[]{-128, 0, 0, 0, 0, 0, 0, 0};
    protected static final byte[] NULL_FLOAT_BYTES = new byte[]{0, 0, 0, 1};
    protected static final byte[] NULL_DOUBLE_BYTES = new byte[]{0, 0, 0, 0, 0, 0, 0, 1};
    protected static final byte[] NULL_BOOLEAN_BYTES = new byte[]{100};
    // reusable string-type buffer
    private byte[] buffer = new byte[SwapManager.maxStringSize];
    // attributes
    protected String fileName;
    protected StoreFieldIF[] fields = null;
    protected String charset = System.getProperty(strings[8]);
    private int recordLength = 0;
    int recordCount = 0;

    protected int bufferSize = SwapManager.bufferSize;

    protected int maxStringSize = SwapManager.maxStringSize;

    protected BufferedInputStream input = null;
    protected BufferedOutputStream output = null;
    private RandomAccessFile file = null;

    // what fields to use for deleted index list
    private static StoreFieldIF[] indexFields = new StoreFieldIF[]{new DefaultStoreField(strings[17], Types.INTEGER)};
    // cache of record numbers deletions (how many to keep in memory before writing to disk)
    SwapList pendingDeletes = null;

    protected SwapFile() {}

    /**
     * Constructor
     *
     * @param fileName name of file on disk
     */
    public SwapFile(String fileName, StoreFieldIF[] fields, boolean append) throws Exception {
        this.fileName = fileName;
        this.fields = fields;
        // init list of pending deletes
        pendingDeletes = new SwapList(indexFields, 1, strings[7], strings[6]);
        pendingDeletes.setMaxRecsInMemory(DELETED_RECORDS_COUNT_IN_MEMORY);
        // init output
        this.output = new BufferedOutputStream(new FileOutputStream(fileName, append), bufferSize);
        try {
            // init input
            this.input = new BufferedInputStream(new FileInputStream(fileName), bufferSize);
            // init file
            file = new RandomAccessFile(fileName, strings[5]);

            computeRecordLength();
        } catch (Exception e) {
            // release what was opened
            output.close();
            if (input != null) {
                input.close();
            }
            if (file != null) {
                file.close();
            }
            throw e;
        }
    }

    // =======================================================
    /**
     * Computes the size of the field on disk
     *
     * @param field
     * @return int
     */
    // =======================================================
    protected int getFieldSize(StoreFieldIF field) throws Exception {
        switch (field.getSQLType()) {
            case Types.INTEGER:
                return Integer.SIZE / 8;
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                if (field.getLength() <= 0) {
                    return maxStringSize;
                } else {
                    return field.getLength();
                }
            case Types.NUMERIC:
                // numeric values are stored as text, 5 bytes longer than the declared length
                return field.getLength() + 5;
            case Types.BOOLEAN:
                return 1;
            case Types.FLOAT:
                return Float.SIZE / 8;
            case Types.DOUBLE:
                return Double.SIZE / 8;
            case Types.BIGINT:
                return Long.SIZE / 8;
            case Types.TIMESTAMP:
                return Long.SIZE / 8;
            default:
                throw new Exception(strings[4]);
        }
    }

    // =======================================================
    /**
     * Computes the total record length from the stored 'fields' info
     */
    // =======================================================
    private void computeRecordLength() throws Exception {
        // first byte will be deleted mark
        recordLength = 1;
        for (int i = 0; i < fields.length; i++) {
            // get size of field on disk
            recordLength += getFieldSize(fields[i]);
        }
    }

    // =======================================================
    /**
     * Appends a record to the file
     *
     * @param record Object[]
     */
    // =======================================================
    public void addRecord(Object record[])
            throws Exception {
        // we've got one more record
        recordCount++;

        // serialize the record
        writeRecord(record);
    }

    // =======================================================
    /**
     * Updates a record in the file at the specified index
     *
     * @param index  int
     * @param record Object[]
     */
    // =======================================================
    public void updateRecord(int index, Object record[])
            throws Exception {
        if ((index < 0) || (index >= recordCount)) {
            throw new ArrayIndexOutOfBoundsException(strings[2] + index + strings[1]);
        }
        // position correctly in file
        positionAtRecord(index);
        // serialize the record
        file.write(serializeRecord(record));
    }

    // =======================================================
    /**
     * Marks record as deleted on the file at the specified index
     *
     * @param index int
     */
    // =======================================================
    public void removeRecord(int index)
            throws Exception {
        // add to list of pending deletions
        ArrayList singleRec = new ArrayList();
        singleRec.add(new Integer(index));
        pendingDeletes.add(singleRec);
    }

    // =======================================================
    /**
     * Performs current pending record deletions on file
     *
     * @return int
     */
    // =======================================================
    public int pack() {
        // flush all cached deletes
        pendingDeletes.flush();
        // nothing to do if there are no pending deletions
        if (pendingDeletes.size() == 0) {
            return 0;
        }
        // go thru and mark the pending indexes as deleted
        try {
            this.applyDeletions(pendingDeletes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnknownError(e.getMessage());
        }
        int packedCount = pendingDeletes.size();
        // decrease record count
        this.recordCount -= packedCount;
        pendingDeletes.clear();
        return packedCount;
    }

    // writes a record to the output stream
    protected void writeRecord(Object record[])
            throws Exception {
        // write active marker
        output.write(new byte[]{ACTIVE_MARK});
        // for each field
        for (int i = 0; i < fields.length; i++) {
            StoreFieldIF field = fields[i];
            Object object = record[i];
            writeField(output, field, object);
        } // end field loop
    }

    // =======================================================
    /**
     * Writes a single field to an output stream
     *
     * @param output OutputStream
     * @param field  StoreFieldIF
     * @param object Object
     */
    // =======================================================
    protected void writeField(OutputStream output, StoreFieldIF field, Object object)
            throws Exception {
        switch (field.getSQLType()) {
            case Types.INTEGER:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_INT_BYTES);
                } else {
                    output.write(ConversionUtils.intToByteArray((Integer) object));
                }
                break;
            case Types.LONGVARCHAR:
                if ((object == null) || (object instanceof NullValue)) {
                    writeString(output, null, getFieldSize(field));
                } else {
                    writeString(output, ((MemoType) object).getText(), getFieldSize(field));
                }
                break;
            case Types.NUMERIC:
                if ((object == null) || (object instanceof NullValue)) {
                    writeString(output, null, getFieldSize(field));
                } else {
                    writeString(output, ((BigDecimal) object).toString(), getFieldSize(field));
                }
                break;
            case Types.BOOLEAN:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_BOOLEAN_BYTES);
                } else {
                    output.write(ConversionUtils.booleanToByteArray((Boolean) object));
                }
                break;
            case Types.FLOAT:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_FLOAT_BYTES);
                } else {
                    output.write(ConversionUtils.floatToByteArray((Float) object));
                }
                break;
            case Types.DOUBLE:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_DOUBLE_BYTES);
                } else {
                    output.write(ConversionUtils.doubleToByteArray((Double) object));
                }
                break;
            case Types.BIGINT:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_LONG_BYTES);
                } else {
                    output.write(ConversionUtils.longToByteArray((Long) object));
                }
                break;
            case Types.VARCHAR:
                if ((object == null) || (object instanceof NullValue)) {
                    writeString(output, null, getFieldSize(field));
                } else {
                    writeString(output, (String) object, getFieldSize(field));
                }
                break;
            case Types.TIMESTAMP:
                if ((object == null) || (object instanceof NullValue)) {
                    output.write(NULL_LONG_BYTES);
                } else {
                    output.write(ConversionUtils.dateToByteArray((Date) object));
                }
                break;
            default:
                throw new Exception(strings[3] + field.getSQLType());
        }
    }

    // =======================================================
    /**
     * Helper for writing strings to given output stream
     *
     * @param output OutputStream
     * @param data   String
     * @param length int
     */
    // =======================================================
    protected void writeString(OutputStream output, String data, int length)
            throws Exception {
        if (data == null) {
            output.write(allocateBuffer(length));
        } else {
            output.write(Arrays.copyOf(padString(data, length).getBytes(charset), length));
        }
    }

    // ==========================================================================
    /**
     * Helper for serializing a row of data to bytes
     *
     * @param row Object[]
     * @return byte[]
     * @throws Exception
     */
    // ==========================================================================
    private byte[] serializeRecord(Object[] row) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // write active marker
        baos.write(new byte[]{ACTIVE_MARK});

        // for each field
        for (int i = 0; i < fields.length; i++) {
            writeField(baos, fields[i], row[i]);
        }

        return baos.toByteArray();
    }

    // =======================================================
    /**
     * Decodes a field from raw bytes
     *
     * @param field StoreFieldIF
     * @param data  byte[]
     * @return Object
     */
    // =======================================================
    protected Object decodeField(StoreFieldIF field, byte[] data) throws Exception {
        switch (field.getSQLType()) {
            case Types.INTEGER:
                // check for null value
                if (Arrays.equals(NULL_INT_BYTES, data)) {
                    return null;
                }
                return ConversionUtils.byteArrayToInteger(data);
            case Types.LONGVARCHAR:
                String memoText = stripNulls(new String(data, charset));
                if (memoText == null) {
                    return null;
                }
                return new MemoType(memoText);
            case Types.BOOLEAN:
                // check for null value
                if (Arrays.equals(NULL_BOOLEAN_BYTES, data)) {
                    return null;
                }
                return ConversionUtils.byteArrayToBoolean(data);
            case Types.FLOAT:
                // check for null value
                if (Arrays.equals(NULL_FLOAT_BYTES, data)) {
                    return null;
                }
                return ConversionUtils.byteArrayToFloat(data);
            case Types.DOUBLE:
                // check for null value
                if (Arrays.equals(NULL_DOUBLE_BYTES, data)) {
                    return null;
                }
                return ConversionUtils.byteArrayToDouble(data);
            case Types.BIGINT:
                // check for null value
                if (Arrays.equals(NULL_LONG_BYTES, data)) {
                    return null;
                }
                return ConversionUtils.byteArrayToLong(data);
            case Types.VARCHAR:
                String text = stripNulls(new String(data, charset));
                if (text == null) {
                    return null;
                }
                return text;
            case Types.NUMERIC:
                String numberText = stripNulls(new String(data));
                if (numberText == null) {
                    return null;
                }
                return new BigDecimal(numberText);
            case Types.TIMESTAMP:
                if (Arrays.equals(NULL_LONG_BYTES, data)) {
                    return null;
                }
                return new Date(ConversionUtils.byteArrayToLong(data).longValue());
            default:
                throw new Exception(strings[4]);
        }
    }

    // =======================================================
    /**
     * Helper for padding strings to specified length
     *
     * @param data   String
     * @param length int
     * @return String
     */
    // =======================================================
    private String padString(String data, int length) {
        StringBuffer sb = new StringBuffer(data);
        if ((data != null) && (data.length() > length)) {
            // make sure string is trimmed if too long
            return data.substring(0, length);
        }
        sb.setLength(length);
        return sb.toString();
    }

    // =======================================================
    /**
     * Cuts a string at its first null character
     *
     * @param data String
     * @return String ; null if the string starts with a null character or is empty
     */
    // =======================================================
    private String stripNulls(String data) {
        StringBuffer sb = new StringBuffer(data);
        int index = 0;
        for (index = 0; index < sb.length(); index++) {
            if (sb.charAt(index) == 0) {
                break;
            }
        }
        if (index == 0) {
            return null;
        }
        sb.setLength(index);
        return sb.toString();
    }

    public int getRecordCount() {
        return recordCount;
    }

    // =======================================================
    /**
     * Resets the input to correct position
     */
    // =======================================================
    void reopenInput() throws Exception {
        if (this.input != null) {
            input.close();
        }
        this.input = new BufferedInputStream(new FileInputStream(fileName), bufferSize);
    }

    // =======================================================
    /**
     * Returns next record available starting from current position
     *
     * @return StoreRecordIF ; null if no other records available
     */
    // =======================================================
    public StoreRecordIF nextRecord()
            throws Exception {
        // based on record length, create a byte array and read in record
        byte[] record = new byte[recordLength];
        int bytes = 0;
        StoreRecordIF rec = null;

        while (((bytes = input.read(record)) != -1) && ((rec = parseRecord(record)).isDeleted())) {
            // nothing to do here
        }
        return (bytes != -1) ? rec : null;
    }

    // =======================================================
    /**
     * Marks all specified deletions on the actual file
     *
     * @param deletions SwapList
     */
    // =======================================================
    private void applyDeletions(SwapList deletions) throws Exception {
        // go to first record
        int pos = 0;
        // keep track of position
        int activePos = -1;
        deletions.beforeFirst();

        // for each position
        while (deletions.hasNext()) {
            ArrayList rec = (ArrayList) deletions.next();
            int index = ((Integer) rec.get(0)).intValue();
            if ((index < 0) || (index >= recordCount)) {
                throw new UnknownError(strings[16] + index);
            }
            // advance our position until we are at the correct
            while (activePos < index) {
                // position correctly in file
                try {
                    file.seek(pos * recordLength);
                } catch (IOException ex) {
                    throw new UnknownError(strings[9]);
                }
                byte[] bytes = new byte[1];
                int count = file.read(bytes);
                if (count == -1) {
                    throw new UnknownError(strings[10]);
                }
                // moveon!
                pos++;
                if (bytes[0] != DELETED_MARK) {
                    activePos++;
                }
            }
            // mark the located record as deleted
            file.seek((pos - 1) * recordLength);
            file.write(new byte[]{DELETED_MARK});
        }
    }

    // =======================================================
    /**
     * Positions this file at the specified active record index
     *
     * @param index int
     */
    // =======================================================
    private void positionAtRecord(int index) throws Exception {
        if ((index < 0) || (index >= recordCount)) {
            throw new ArrayIndexOutOfBoundsException(strings[0] + index);
        }
        // go to first record
        int pos = 0;
        // keep track of position
        int activePos = -1;
        // advance our position until we are at the correct
        while (activePos < index) {
            // position correctly in file
            try {
                file.seek(pos * recordLength);
            } catch (IOException ex) {
                throw new UnknownError(strings[9]);
            }
            byte[] bytes = new byte[1];
            int count = file.read(bytes);
            if (count == -1) {
                throw new ArrayIndexOutOfBoundsException(strings[10]);
            }
            // moveon!
            pos++;
            if (bytes[0] != DELETED_MARK) {
                activePos++;
            }
        }
        // go back to the start of the located record
        file.seek((pos - 1) * recordLength);
    }

    // =======================================================
    /**
     * Retrieves a given record from file
     *
     * @param index int
     * @return StoreRecordIF
     */
    // =======================================================
    public StoreRecordIF getRecord(int index)
            throws Exception {
        if ((index < 0) || (index >= recordCount)) {
            throw new ArrayIndexOutOfBoundsException(strings[0] + index);
        }
        positionAtRecord(index);
        // based on record length, create a byte array and read in record
        byte[] record = new byte[recordLength];
        int bytes = 0;
        StoreRecordIF rec = null;

        while (((bytes = file.read(record)) != -1) && ((rec = parseRecord(record)).isDeleted())) {
            // nothing to do here
        }
        return (bytes != -1) ? rec : null;
    }

    // =======================================================
    /**
     * Parses a record from raw bytes
     *
     * @param record raw bytes
     * @return parsed record
     */
    // =======================================================
    private StoreRecordIF parseRecord(byte[] record) throws Exception {
        Object[] objectArray = new Object[fields.length];
        ByteArrayInputStream bais = new ByteArrayInputStream(record);
        // read record status
        byte[] deleted = new byte[1];
        bais.read(deleted);
        if (deleted[0] == DELETED_MARK) {
            DefaultStoreRecord dsr = new DefaultStoreRecord(fields, objectArray);
            dsr.setDeleted();
            return dsr;
        }

        // for each field
        for (int i = 0; i < fields.length; i++) {
            // get field
            StoreFieldIF field = fields[i];
            byte[] data = new byte[getFieldSize(field)];
            bais.read(data);
            Object object = decodeField(field, data);
            // set the object in objectArray
            objectArray[i] = object;
        }

        return new DefaultStoreRecord(fields, objectArray);

    }

    // =======================================================
    /**
     * Flushes outstanding output
     */
    // =======================================================
    public void flush() throws Exception {
        output.flush();
    }

    // =======================================================
    /**
     * Creates a swap clone of current swap file and returns it
     *
     * @param newFileName String
     */
    // =======================================================
    public SwapFile cloneSwap(String newFileName) throws Exception {
        FileUtils.copyFile(new File(fileName),
                new File(newFileName), bufferSize);
        SwapFile clonedSwap = new SwapFile(newFileName, fields, true);
        clonedSwap.setCharset(charset);
        clonedSwap.setBufferSize(bufferSize);
        clonedSwap.setMaxStringSize(maxStringSize);
        return clonedSwap;
    }

    // =======================================================
    /**
     * Closes and releases the file
     */
    // =======================================================
    public void delete() throws Exception {
        if (this.input != null) {
            input.close();
        }
        if (this.output != null) {
            output.close();
        }
        if (this.file != null) {
            file.close();
        }
        (new File(fileName)).delete();
    }

    // =======================================================
    /**
     * main method for testing logic
     *
     * @param args String[]
     */
    // =======================================================
    public static void main(String[] args)
            throws Throwable {
        // test performance
        try {
            StoreFieldIF[] fields = new StoreFieldIF[6];

            fields[0] = new DefaultStoreField("", Types.INTEGER);
            fields[1] = new DefaultStoreField("", Types.VARCHAR);
            fields[2] = new DefaultStoreField("", Types.BIGINT);
            fields[3] = new DefaultStoreField("", Types.FLOAT);
            fields[4] = new DefaultStoreField("", Types.DOUBLE);
            fields[5] = new DefaultStoreField("", Types.TIMESTAMP);

            SwapFile swap = new SwapFile(strings[15], fields, false);

            Vector vec = new Vector();
            vec.add(new Integer(12345));
            vec.add(strings[13]);
            vec.add(new Long(-111232255));
            vec.add(new Float(5.789));
            vec.add(new Double(-1.2345678907E9));
            vec.add(new Date());

            Vector vec1 = new Vector();
            vec1.add(new Integer(-5));
            vec1.add(strings[14]);
            vec1.add(new Long(232255));
            vec1.add(new Float(25.789));
            vec1.add(new Double(52345678.777));
            vec1.add(new Date());

            long current = System.currentTimeMillis();

            for (int i = 0; i < 10; i++) {
                swap.addRecord(vec.toArray());
            }

            swap.addRecord(new Object[6]);


            swap.flush();
            swap.updateRecord(10, vec1.toArray());
            System.out.println(strings[12] + (System.currentTimeMillis() - current) + strings[11]);

            current = System.currentTimeMillis();
            StoreRecordIF rec = null;
            swap.reopenInput();
            while ((rec = swap.nextRecord()) != null) {
                System.out.println(Arrays.asList(rec.getObjects()));
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // =======================================================
    /**
     * setter for charset
     *
     * @param charset
     */
    // =======================================================
    public void setCharset(String charset) {
        this.charset = charset;
    }

    protected byte[] allocateBuffer(int length) {
        // the shared buffer is reused for strings of the maximum size
        if (length == maxStringSize) return buffer;
        else return new byte[length];
    }

    // =======================================================
    /**
     * setter for bufferSize
     *
     * @param bufferSize
     */
    // =======================================================
    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    // =======================================================
    /**
     * setter for maxStringSize
     *
     * @param maxStringSize
     */
    // =======================================================
    public void setMaxStringSize(int maxStringSize) throws Exception {
        this.maxStringSize = maxStringSize;
        buffer = new byte[maxStringSize];
        computeRecordLength();
    }
}
