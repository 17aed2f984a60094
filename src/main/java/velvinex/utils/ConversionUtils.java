package velvinex.utils;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Converts values to and from big-endian byte arrays.
 */
public class ConversionUtils {

    /** @return the int as 4 bytes */
    public static byte[] intToByteArray(Integer value) {
        return ByteBuffer.allocate(4).putInt(value.intValue()).array();
    }

    /** @return the int held in 4 bytes */
    public static Integer byteArrayToInteger(byte[] data) {
        return Integer.valueOf(ByteBuffer.wrap(data).getInt());
    }

    /** @return the long as 8 bytes */
    public static byte[] longToByteArray(Long value) {
        return ByteBuffer.allocate(8).putLong(value.longValue()).array();
    }

    /** @return the long held in 8 bytes */
    public static Long byteArrayToLong(byte[] data) {
        return Long.valueOf(ByteBuffer.wrap(data).getLong());
    }

    /** @return the float as 4 bytes */
    public static byte[] floatToByteArray(Float value) {
        return ByteBuffer.allocate(4).putFloat(value.floatValue()).array();
    }

    /** @return the float held in 4 bytes */
    public static Float byteArrayToFloat(byte[] data) {
        return Float.valueOf(ByteBuffer.wrap(data).getFloat());
    }

    /** @return the double as 8 bytes */
    public static byte[] doubleToByteArray(Double value) {
        return ByteBuffer.allocate(8).putDouble(value.doubleValue()).array();
    }

    /** @return the double held in 8 bytes */
    public static Double byteArrayToDouble(byte[] data) {
        return Double.valueOf(ByteBuffer.wrap(data).getDouble());
    }

    /** @return the boolean as 1 byte: 1 true, 0 false */
    public static byte[] booleanToByteArray(Boolean value) {
        return new byte[]{(byte) (value.booleanValue() ? 1 : 0)};
    }

    /** @return the boolean held in 1 byte */
    public static Boolean byteArrayToBoolean(byte[] data) {
        return Boolean.valueOf(data[0] != 0);
    }

    /** @return the date's time in milliseconds as 8 bytes */
    public static byte[] dateToByteArray(Date value) {
        return ByteBuffer.allocate(8).putLong(value.getTime()).array();
    }
}
