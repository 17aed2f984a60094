package com.syroZo;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Date;

import velvinex.utils.DateFormatter;

/**
 * The Value class is uses to hold values for Columns and expressions.</br>
 * Wrapper class for storing sql values. Java Object alone is not enough, since
 * we need to store information about the sql types as well.
 * 
 */
public class Value {
	/**
	 * Ignore case when comparing.<br>
	 * False by default.<br>
	 * Affects string comparison and hashing.
	 */
	private static boolean ignoreCase = false;

	/**
	 * Are we ignoring case comparing.
	 * 
	 * @return whether we're ignoring case when comparing.
	 */
	public static boolean isIgnoreCase() {
		return ignoreCase;
	}

	/**
	 * Set whether we're ignoring case when comparing.
	 * 
	 * @param ignoreCase
	 *            Are we ignoring case?
	 * 
	 */
	public static void setIgnoreCase(boolean ignoreCase) {
		Value.ignoreCase = ignoreCase;
	}

	/**
	 * The wrapped object.
	 */
	Object object = NullValue.getNullValue();

	/**
	 * The type code of the value: 0 string, 1 float, 2 int, 3 date, 4 long,
	 * 5 double, 7 big decimal, 11 object.
	 */
	int type = 11;

	public Value(Object o, int type, Class valueClass) {
		setObject(o);
		setType(type);
		setValueClass(valueClass);
	}

	public Value(Object o, int type) {
		setObject(o);
		setType(type);
		setValueClass(classForType(type));
	}

	/**
	 * Construct a new Value based on the object given. The value class and type
	 * will be based on the class of the object passed in.
	 * 
	 * @param o
	 *            the Object we wish to base the Value on
	 */
	public Value(Object o) {
		setObject(o);
		if (o == null) {
			return;
		}
		setType(typeOf(o));
		setValueClass(o.getClass());
	}

	public void setObject(Object object) {
		if (object == null) {
			this.object = NullValue.getNullValue();
		} else {
			this.object = object;
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public Value(Class valueClass) {
		setType(typeOfClass(valueClass));
		setValueClass(valueClass);
	}

	public Value(float f) {
		this(new Float(f));
	}

	public Value(int i) {
		this(new Integer(i));
	}

	public Value(String s) {
		this(s, 0, classForType(0));
	}

	public Value(java.util.Date d) {
		this(d, 3, classForType(3));
	}

	public Value(Float f) {
		this(f, 1, classForType(1));
	}

	public Value(double d) {
		this(new Double(d));
	}

	public Value(Double d) {
		this(d, 5, classForType(5));
	}

	public Value(BigDecimal bd) {
		this(bd, 7, classForType(7));
	}

	public Value(short i) {
		this((int) i);
	}

	public Value(Short i) {
		this(i.intValue());
	}

	public Value(byte i) {
		this((int) i);
	}

	public Value(Byte i) {
		this(i.intValue());
	}

	public Value(long l) {
		this(new Long(l));
	}

	public Value(Long l) {
		this(l, 4, classForType(4));
	}

	public Value(Integer i) {
		this(i, 2, classForType(2));
	}

	public Object getObject() {
		return object;
	}

	public int getInt() {
		return ((Integer) getObject()).intValue();
	}

	public float getFloat() {
		return ((Float) getObject()).floatValue();
	}

	public long getLong() {
		return ((Long) getObject()).longValue();
	}

	public double getDouble() {
		return ((Double) getObject()).doubleValue();
	}

	public BigDecimal getBigDecimal() {
		return ((BigDecimal) getObject());
	}

	public Boolean getBoolean() {
		return ((Boolean) getObject());
	}

	public String getString() {
		return getObject().toString();
	}

	public Date getDateTime() {
		return ((Date) getObject());
	}

	public int getType(){
		return type;
	}

	/**
	 * Is the Value a Java Object?
	 * 
	 * @return true if the Value has the object type, otherwise false.
	 */
	public boolean isObject() {
		return (getType() == 11);
	}

	public String toString() {
		return getObject().toString() + strings[20] + getType();
	}

	Class valueClass = objectClass == null ? (objectClass = loadClass(strings[11]))
			: objectClass;

	/**
	 * Sets the actual java class used to store the value.<br>
	 * Primitive classes are replaced by their wrapper classes.
	 * 
	 * @param valueClass
	 *            the class of the stored value
	 */
	public void setValueClass(Class valueClass) {
		// return wrapper classes instead of unwrapped
		if (valueClass == float.class) {
			valueClass = floatClass == null ? (floatClass = loadClass(strings[9]))
					: floatClass;
		} else if (valueClass == int.class) {
			valueClass = intClass == null ? (intClass = loadClass(strings[8]))
					: intClass;
		} else if (valueClass == long.class) {
			valueClass = longClass == null ? (longClass = loadClass(strings[7]))
					: longClass;
		} else if (valueClass == double.class) {
			valueClass = doubleClass == null ? (doubleClass = loadClass(strings[10]))
					: doubleClass;
		}
		this.valueClass = valueClass;
	}

	public Class getValueClass() {
		return valueClass;
	}

	/**
	 * Creates a new Value holding the same object, type and value class.
	 */
	public Object clone() {
		return new Value(getObject(), getType(), getValueClass());
	}

	/**
	 * Convert type to string. Converts the type to the string type (0).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToStringValue() throws SQLEngineException {
		Object oldValue = getObject();

		// return if the type is already converted
		if (getType() == 0)
			return;

		try {
			// set the new object and type
			setType(0);
			setValueClass(classForType(0));
			// now store the string form of the old object
			if (!isNull())
				setObject(oldValue.toString());
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[19]);
		}
	}

	/**
	 * Convert this type to integer. Converts the type to the int type (2).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToIntValue() throws SQLEngineException {
		Object oldValue = getObject();
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 2)
			return;

		try {
			// if we convert null values we don't do anything
			if (!isNull()) {
				// check if we need to perform some conversion
				switch (type) {
				// float case
				case 1: {
					setObject(new Integer(((Float) oldValue).intValue()));
					break;
				}
					// long case
				case 4: {
					setObject(new Integer(((Long) oldValue).intValue()));
					break;
				}
					// double case
				case 5: {
					setObject(new Integer(((Double) oldValue).intValue()));
					break;
				}
					// big decimal case
				case 7: {
					setObject(new Integer(((BigDecimal) oldValue).intValue()));
					break;
				}
					// object case
				case 11:
					if (valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
							: booleanClass))
						if (((Boolean) oldValue).booleanValue())
							setObject(new Integer(1));
						else
							setObject(new Integer(0));
					else
						setObject(new Integer(oldValue.toString().trim()));
					break;
				// for other cases the Object of the Value is a string
				default:
					setObject(new Integer(oldValue.toString().trim()));
					break;
				}
			}
			// set the new object and type
			setType(2);
			setValueClass(classForType(2));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[18]);
		}
	}

	/**
	 * Convert this type to long. Converts the type to the long type (4).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToLongValue() throws SQLEngineException {
		Object oldValue = getObject();
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 4)
			return;

		try {
			// if we convert null values we don't do anything
			if (!isNull()) {
				// check if we need to perform some conversion
				switch (type) {
				// float case
				case 1: {
					setObject(new Long(((Float) oldValue).longValue()));
					break;
				}
					// int case
				case 2: {
					setObject(new Long(((Integer) oldValue).longValue()));
					break;
				}
					// double case
				case 5: {
					setObject(new Long(((Double) oldValue).longValue()));
					break;
				}
					// big decimal case
				case 7: {
					setObject(new Long(((BigDecimal) oldValue).longValue()));
					break;
				}
					// object case
				case 11:
					if (valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
							: booleanClass))
						if (((Boolean) oldValue).booleanValue())
							setObject(new Long(1));
						else
							setObject(new Long(0));
					else
						setObject(new Long(oldValue.toString().trim()));
					break;
				// for other cases the Object of the Value is a string
				default:
					setObject(new Long(oldValue.toString().trim()));
					break;
				}
			}
			// set the new object and type
			setType(4);
			setValueClass(classForType(4));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[12]);
		}
	}

	/**
	 * Convert this type to double. Converts the type to the double type (5).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToDoubleValue() throws SQLEngineException {
		Object oldValue = getObject();
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 5)
			return;

		try {
			// if we convert null values we don't do anything
			if (!isNull()) {
				// check if we need to perform some conversion
				switch (type) {
				// float case
				case 1: {
					setObject(Double.valueOf(((Float) oldValue).toString()));
					break;
				}
					// int case
				case 2: {
					setObject(new Double(((Integer) oldValue).doubleValue()));
					break;
				}
					// long case
				case 4: {
					setObject(new Double(((Long) oldValue).doubleValue()));
					break;
				}
					// big decimal case
				case 7: {
					setObject(new Double(((BigDecimal) oldValue).doubleValue()));
					break;
				}
					// object case
				case 11:
					if (valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
							: booleanClass))
						if (((Boolean) oldValue).booleanValue())
							setObject(new Double(1));
						else
							setObject(new Double(0));
					else
						setObject(new Double(oldValue.toString().trim()));
					break;
				// for other cases the Object of the Value is a string
				default:
					setObject(new Double(oldValue.toString().trim()));
					break;
				}
			}
			// set the new object and type
			setType(5);
			setValueClass(classForType(5));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[3]);
		}
	}

	/**
	 * Convert this type to float. Converts the type to the float type (1).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToFloatValue() throws SQLEngineException {
		Object oldValue = getObject();
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 1)
			return;
		try {
			// if we convert null values we don't do anything
			if (!isNull()) {
				// check if we need to perform some conversion
				switch (type) {
				// int case
				case 2: {
					setObject(new Float(((Integer) oldValue).floatValue()));
					break;
				}
					// long case
				case 4: {
					setObject(new Float(((Long) oldValue).floatValue()));
					break;
				}
					// double case
				case 5: {
					setObject(new Float(((Double) oldValue).floatValue()));
					break;
				}
					// object case
				case 11:
					if (valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
							: booleanClass))
						if (((Boolean) oldValue).booleanValue())
							setObject(new Float(1));
						else
							setObject(new Float(0));
					else
						setObject(new Float(oldValue.toString().trim()));
					break;
				// for other cases the Object of the Value is a string
				default:
					setObject(new Float(oldValue.toString().trim()));
					break;
				}
			}
			// set the new object and type
			setType(1);
			setValueClass(classForType(1));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[17]);
		}
	}

	/**
	 * Convert this type to BigDecimal. Converts the type to the big decimal
	 * type (7).
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToBigDecimalValue() throws SQLEngineException {
		Object oldValue = getObject();
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 7)
			return;

		try {
			// if we convert null values we don't do anything
			if (!isNull()) {
				// check if we need to perform some conversion
				switch (type) {
				// float case
				case 1: {
					setObject(new BigDecimal(((Float) oldValue).toString()));
					break;
				}
					// long case
				case 4:
					setObject(BigDecimal.valueOf(((Long) oldValue).longValue()));
					break;
				// int case
				case 2: {
					setObject(BigDecimal
							.valueOf(((Integer) oldValue).intValue()));
					break;
				}
					// double case
				case 5: {
					setObject(new BigDecimal(((Double) oldValue).toString()));
					break;
				}

				// object case
				case 11:
					if (valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
							: booleanClass))
						if (((Boolean) oldValue).booleanValue())
							setObject(new BigDecimal(1.0));
						else
							setObject(new BigDecimal(0.0));
					else
						setObject(new BigDecimal(oldValue.toString().trim()));
					break;
				// for other cases the Object of the Value is a string
				default:
					setObject(new BigDecimal(oldValue.toString().trim()));
					break;
				}
			}
			// set the new object and type
			setType(7);
			setValueClass(classForType(7));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[3]);
		}
	}

	/**
	 * Convert type to date. Converts the type to the date type (3), parsing
	 * the string form of the value.
	 * 
	 * @param format
	 *            A SimpleDateFormat format of how the date is formated in the
	 *            string
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToDateValue(String format) throws SQLEngineException {
		Object oldValue = getObject();
		// return if the type is already converted
		if (getType() == 3)
			return;
		try {
			// if the Value is null we don't do anything
			if (!isNull()) {
				SimpleDateFormat formatter;
				formatter = new SimpleDateFormat(format);
				setObject(formatter.parse(oldValue.toString()));
			}
			// set the new object and type
			setType(3);
			setValueClass(classForType(3));
		}
		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[16]);
		}
	}

	/**
	 * Convert type to date. Converts the type to the date type (3) using a
	 * default DateFormatter.
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToDateValue() throws SQLEngineException {
		convertToDateValue(new DateFormatter());
	}

	/**
	 * Convert type to date. Converts the type to the date type (3), parsing
	 * the string form of the value.
	 * 
	 * @param formatter
	 *            A DateFormatter for how the date is formated in the
	 *            string
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToDateValue(DateFormatter formatter)
			throws SQLEngineException {
		Object oldValue = getObject();

		// return if the type is already converted
		if (getType() == 3)
			return;

		try {
			// if the Value is null we don't do anything
			if (!isNull()) {
				setObject(formatter.parseDate(oldValue.toString()));
			}
			// set the new object and type
			setType(3);
			setValueClass(classForType(3));
		}

		// something went wrong
		catch (Exception e) {
			throw new SQLEngineException(strings[2] + oldValue.toString()
					+ strings[16]);
		}
	}

	/**
	 * Convert this type to an Object. Converts the type to the object type
	 * (11) with the class of the given column.
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToObjectValue(Column col) throws SQLEngineException {
		int type = getType();
		Class valueClass = getValueClass();

		// return if the type is already converted
		if (type == 11 && valueClass == col.getColumnClass())
			return;

		// if the class is a boolean, then we will want to convert to a boolean
		// value instead of an object value
		if (col.getColumnClass() == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
				: booleanClass)) {
			convertToBooleanValue();
		} else if (isSubclassOf(valueClass, col.getColumnClass())) {
			// we don't need to create a new object, just set the type
			setType(11);
			setValueClass(col.getColumnClass());
		} else {
			throw new SQLEngineException(strings[21] + (valueClass)
					+ strings[22] + (col.getColumnClass()));
		}
		// we don't need to perform any actual conversion code since all we're
		// doing is converting the fact that the Object in this Value is an
		// Object
	}

	/**
	 * Tests if a class is a subclass of another class.
	 */
	private static boolean isSubclassOf(Class possibleSub, Class superClass) {
		if (possibleSub == superClass)
			return true;
		Class lastClass = possibleSub;
		while ((lastClass = lastClass.getSuperclass()) != null) {
			if (lastClass == superClass)
				return true;
		}
		return false;
	}

	/**
	 * Convert type to newType. An auxiliary method that calls one of the
	 * specific conversion methods based on the type given. If the value
	 * already has the type then nothing is done.
	 * 
	 * @param newType
	 *            the new type code for the object.
	 * @throws SQLEngineException
	 *             if the type is unknown or we couldn't convert
	 */
	public void convertType(int newType) throws SQLEngineException {
		convertType(newType, new DateFormatter());
	}

	/**
	 * Convert type to newType. An auxiliary method that calls one of the
	 * specific conversion methods based on the type given. If the value
	 * already has the type then nothing is done.
	 * 
	 * @param newType
	 *            the new type code for the object.
	 * @param dateFormat
	 *            The date format to use for converting to date (if necessary).
	 * @throws SQLEngineException
	 *             if the type is unknown or we couldn't convert
	 */
	public void convertType(int newType, DateFormatter dateFormat)
			throws SQLEngineException {
		switch (newType) {
		// convert to string
		case 0:
			convertToStringValue();
			break;
		// convert to int
		case 2:
			convertToIntValue();
			break;
		// convert to date
		case 3:
			convertToDateValue(dateFormat);
			break;
		// convert to long
		case 4:
			convertToLongValue();
			break;
		// convert to double
		case 5:
			convertToDoubleValue();
			break;
		// convert to big decimal
		case 7:
			convertToBigDecimalValue();
			break;
		// convert to float
		case 1:
			convertToFloatValue();
			break;
		// UNKNOWN TYPE!
		default:
			throw new SQLEngineException(strings[0]);
		}
	}

	/**
	 * Convert type to boolean. Converts the type to the object type (11) with
	 * the Boolean class. A Boolean object is kept as it is; otherwise the
	 * value becomes true if its string form matches one of the accepted true
	 * values, else false.
	 * 
	 * @throws SQLEngineException
	 *             if we couldn't convert
	 */
	public void convertToBooleanValue() throws SQLEngineException {
		int type = getType();
		Class valueClass = getValueClass();
		// return if the type is already converted
		if (type == 11 && valueClass == (booleanClass == null ? (booleanClass = loadClass(strings[1]))
				: booleanClass))
			return;

		setType(11);
		// set the class
		setValueClass(booleanClass == null ? (booleanClass = loadClass(strings[1]))
				: booleanClass);
		// used to check for typed boolean
		Object val = getObject();
		// if we convert null values we don't do anything
		if (val instanceof Boolean || isNull())
			return;
		String valStr = val.toString();
		// perform the actual conversion
		if (valStr.equals("") || valStr.equals(strings[15]) 
				|| valStr.equalsIgnoreCase(strings[14]) 
				|| valStr.equalsIgnoreCase("")) {
			setObject(new Boolean(true));
		} else
			setObject(new Boolean(false));
	}
	

	/**
	 * Convert type to the type of column c. If c is of the object type (11)
	 * then we'll attempt to set the type of this Value to be the class of the
	 * column. Otherwise one of the specific conversion methods is called
	 * based on the kind of the column.
	 * 
	 * @param c
	 *            the Column we'll be joining in, used to check for the types of
	 *            objects (if we're dealing with an Object type).
	 * @throws SQLEngineException
	 */
	public void convertType(Column c) throws SQLEngineException {
		convertType(c, new DateFormatter());
	}

	/**
	 * Convert type to the type of column c. If c is of the object type (11)
	 * then we'll attempt to set the type of this Value to be the class of the
	 * column. Otherwise one of the specific conversion methods is called
	 * based on the kind of the column.
	 * 
	 * @param c
	 *            the Column we'll be joining in, used to check for the types of
	 *            objects (if we're dealing with an Object type).
	 * @param dateFormat
	 *            The date format to use for converting to date (if necessary).
	 * @throws SQLEngineException
	 */
	public void convertType(Column c, DateFormatter dateFormat)
			throws SQLEngineException {
		if (c.getKind() == 11)
			convertToObjectValue(c);
		else
			convertType(c.getKind(), dateFormat);
	}
	
	/**
	 * Returns whether the object is a NullValue.
	 * 
	 * @return whether the object is a NullValue.
	 */
	public boolean isNull() {
		if (getObject() instanceof NullValue) {
			return true;
		} else {
			return false;
		}

	}

	static Class classForType(int type) {
		Class cls = objectClass == null ? (objectClass = loadClass(strings[11]))
				: objectClass;
		switch (type) {
		case 11:
			// already set
			break;
		case 2:
			cls = intClass == null ? (intClass = loadClass(strings[8]))
					: intClass;
			break;
		case 4:
			cls = longClass == null ? (longClass = loadClass(strings[7]))
					: longClass;
			break;
		case 1:
			cls = floatClass == null ? (floatClass = loadClass(strings[9]))
					: floatClass;
			break;
		case 5:
			cls = doubleClass == null ? (doubleClass = loadClass(strings[10]))
					: doubleClass;
			break;
		case 7:
			cls = bigDecimalClass == null ? (bigDecimalClass = loadClass(strings[24]))
					: bigDecimalClass;
			break;
		case 0:
			cls = stringClass == null ? (stringClass = loadClass(strings[26]))
					: stringClass;
			break;
		case 3:
			cls = dateClass == null ? (dateClass = loadClass(strings[23]))
					: dateClass;
			break;
		}
		return cls;
	}

	static int typeOf(Object obj) {
		int type = 11;
		if (obj instanceof Integer) {
			type = 2;
		} else if (obj instanceof Float) {
			type = 1;
		} else if (obj instanceof Long) {
			type = 4;
		} else if (obj instanceof Double) {
			type = 5;
		} else if (obj instanceof BigDecimal) {
			type = 7;
		} else if (obj instanceof String) {
			type = 0;
		} else if (obj instanceof Date) {
			type = 3;
		} else if (obj instanceof java.sql.Date) {
			type = 3;
		}
		return type;
	}

	static int typeOfClass(Class obj) {
		int type = 11;
		if (obj == (floatClass == null ? (floatClass = loadClass(strings[9]))
				: floatClass) || obj == float.class) {
			type = 1;
		} else if (obj == (intClass == null ? (intClass = loadClass(strings[8]))
				: intClass) || obj == int.class) {
			type = 2;
		} else if (obj == (longClass == null ? (longClass = loadClass(strings[7]))
				: longClass) || obj == long.class) {
			type = 4;
		} else if (obj == (doubleClass == null ? (doubleClass = loadClass(strings[10]))
				: doubleClass) || obj == double.class) {
			type = 5;
		} else if (obj == (bigDecimalClass == null ? (bigDecimalClass = loadClass(strings[24]))
				: bigDecimalClass)) {
			type = 7;
		} else if (obj == (stringClass == null ? (stringClass = loadClass(strings[26]))
				: stringClass)) {
			type = 0;
		} else if (obj == (dateClass == null ? (dateClass = loadClass(strings[23]))
				: dateClass)
				|| obj == (sqlDateClass == null ? (sqlDateClass = loadClass(strings[25]))
				: sqlDateClass)) {
			type = 3;
		}
		return type;
	}

	public static Value createNullValue(int type) {
		return new Value(null, type);
	}

	/**
	 * Use this method to execute any calculation between two values.<br/>
	 * Both values are first converted to a common type, then the operation is
	 * applied:
	 * <ul>
	 * <li>oper == 2 - plus (concatenation for strings)</li>
	 * <li>oper == 3 - minus</li>
	 * <li>oper == 4 - multiplication</li>
	 * <li>oper == 5 - division</li>
	 * </ul>
	 * If either value is null, a null Value of the first value's type is
	 * returned.
	 * 
	 * @param exp1
	 * @param exp2
	 * @param oper
	 * @return Value
	 */

	public static Value execInstr(Value exp1, Value exp2, int oper)
			throws Exception {
		if (exp1.isNull() || exp2.isNull()) {
			return Value.createNullValue(exp1.getType());
		}
		// firt standardize the datatypes of both Values;
		// The Following rules are used:
		// int plus long = long (converted int to long)
		// int plus float = float (converted int to float)
		// int plus double = double (converted int to double)
		// int plus big decimal = big decimal (converted int to big decimal)
		// long plus float = double (converted long and float to double)
		// long plus double = double (converted long to double)
		// long plus big decimal = big decimal (converted long to big decimal)
		// float plus double = double (converted float to double)
		// float plus big decimal = big decimal (converted float to big
		// decimal)
		// double plus big decimal = big decimal (converted double to big
		// decimal)
		if (exp1.getType() == 2
				&& (exp2.getType() == 4
						|| exp2.getType() == 1
						|| exp2.getType() == 5 || exp2
						.getType() == 7)) {
			exp1.convertType(exp2.getType());
		} else if (exp1.getType() == 4
				&& exp2.getType() == 1) {
			exp1.convertType(5);
			exp2.convertType(5);
		} else if (exp1.getType() == 4
				&& (exp2.getType() == 5 || exp2.getType() == 7)) {
			exp1.convertType(exp2.getType());
		} else if (exp1.getType() == 1
				&& (exp2.getType() == 5 || exp2.getType() == 7)) {
			exp1.convertType(exp2.getType());
		} else if (exp1.getType() == 5
				&& exp2.getType() == 7) {
			exp1.convertType(exp2.getType());
		} else {
			exp2.convertType(exp1.getType());
		}
		// Then execute instruction based on datatype of Exp1 (Value 1)
		switch (exp1.getType()) {
		case 0: {
			String str1 = exp1.getString();
			String str2 = exp2.getString();
			if (oper == 2) {
				str1 = new StringBuffer(str1).append(str2).toString();
			}
			return new Value(str1);
		}
		case 2: {
			int i1 = exp1.getInt();
			int i2 = exp2.getInt();
			if (oper == 2) {
				i1 = i1 + i2;
			} else if (oper == 3) {
				i1 = i1 - i2;
			} else if (oper == 4) {
				i1 = i1 * i2;
			} else if (oper == 5) {
				i1 = i1 / i2;
			}
			return new Value(i1);
		}

		case 4: {
			long l1 = exp1.getLong();
			long l2 = exp2.getLong();
			if (oper == 2) {
				l1 = l1 + l2;
			} else if (oper == 3) {
				l1 = l1 - l2;
			} else if (oper == 4) {
				l1 = l1 * l2;
			} else if (oper == 5) {
				l1 = l1 / l2;
			}
			return new Value(l1);
		}
		case 1: {
			float f1 = exp1.getFloat();
			float f2 = exp2.getFloat();
			if (oper == 2) {
				f1 = f1 + f2;
			} else if (oper == 3) {
				f1 = f1 - f2;
			} else if (oper == 4) {
				f1 = f1 * f2;
			} else if (oper == 5) {
				f1 = f1 / f2;
			}
			return new Value(f1);
		}
		case 5: {
			double d1 = exp1.getDouble();
			double d2 = exp2.getDouble();
			if (oper == 2) {
				d1 = d1 + d2;
			} else if (oper == 3) {
				d1 = d1 - d2;
			} else if (oper == 4) {
				d1 = d1 * d2;
			} else if (oper == 5) {
				d1 = d1 / d2;
			}
			return new Value(d1);
		}
		case 7: {
			BigDecimal bd1 = exp1.getBigDecimal();
			BigDecimal bd2 = exp2.getBigDecimal();
			if (oper == 2) {
				bd1 = bd1.add(bd2);
			} else if (oper == 3) {
				bd1 = bd1.subtract(bd2);
			} else if (oper == 4) {
				bd1 = bd1.multiply(bd2);
			} else if (oper == 5) {
				bd1 = bd1.divide(bd2, MathContext.DECIMAL128);
			}
			return new Value(bd1);
		}
		default:
			throw new Exception(strings[13]);
		}
	}

	public int hashCode() {
		if (object instanceof String && ignoreCase) {
			return((String) object).toUpperCase().hashCode();
		} else {
			return object.hashCode();
		}
	}

	/**
	 * We equal the internal object.<br />
	 * If types do not match the other value is converted to this value's
	 * type.<br>
	 * If things are the same object or are equal, even after conversion, we
	 * return true.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		Value v = (Value) object;
		// dealing with null values
		if (this.isNull() && v.isNull()) {
			return true;
		}

		Boolean bool = null;
		// Otherwise, use the normal compareTo method
		try {
			bool = Value.compareSupportNull(this, v, 0);
		} catch (Exception e) {
			return false;
		}
		if (bool != null && bool.booleanValue()) {
			return true;
		}
		return false;
	}

	/**
	 * <p>
	 * Compare two objects with each other.<br>
	 * Converts v to match this Value's type. If the objects are not
	 * comparable, an exception is thrown.
	 * </p>
	 * 
	 * @param v
	 *            the object to compare with.
	 * @return a negative number if this Value is less than v, 0 if they're
	 *         equal, a positive number if this Value is greater than v.
	 * @throws Exception
	 */
	int compareTo(Value v) throws Exception {
		int retVal = 0;
		int type = getType();
		// check that both values have the same type. If they dont',
		// then attempt to convert v to have this type
		if (type != v.getType()) {
			v.convertType(type);
		}
		// now get the values. This could be either objects or primitives.
		Object thisObj = getObject();
		Object thatObj = v.getObject();

		// if we're comparing flgas, then we don't have to do a lexical
		// comparison
		if (thisObj instanceof Boolean && thatObj instanceof Boolean) {
			boolean thisFlag = ((Boolean) thisObj).booleanValue();
			boolean thatFlag = ((Boolean) thatObj).booleanValue();
			return (thisFlag == thatFlag) ? (0) : (thisFlag) ? (1) : (-1);
		}
		// compare 2 strings ignoring case
		if (thisObj instanceof String && thatObj instanceof String
				&& ignoreCase == true) {
			return (((String) thisObj).toUpperCase()).compareTo(((String) thatObj).toUpperCase());
		}

		try {
			Comparable thisComp = (Comparable) thisObj;
			return thisComp.compareTo((Comparable) thatObj);
		} catch (Exception e) {
			throw new SQLEngineException(
					strings[4]
							+ thisObj.getClass().getName() + strings[5]);
		}
	}

	public static Boolean compareSupportNull(Value exp1, Value exp2, int oper)
			throws Exception {
		if (exp1.isNull() || exp2.isNull()) {
			return null;
		} else {
			return Boolean.valueOf(compareByOperator(exp1, exp2, oper));
		}
	}

	static boolean compareByOperator(Value exp1, Value exp2, int oper)
			throws Exception {
		int ret = 0;
		switch (oper) {
		case 0:
			ret = exp1.compareTo(exp2);
			return (ret == 0);
		case 1:
			ret = exp1.compareTo(exp2);
			return (ret >= 0);
		case 2:
			ret = exp1.compareTo(exp2);
			return (ret <= 0);
		case 3:
			ret = exp1.compareTo(exp2);
			return (ret > 0);
		case 4:
			ret = exp1.compareTo(exp2);
			return (ret < 0);
		case 5:
			ret = exp1.compareTo(exp2);
			return (ret != 0);
		default:
			throw new Exception(strings[6]);
		}
	}

	static Class bigDecimalClass = BigDecimal.class;

	static Class booleanClass = Boolean.class;

	static Class dateClass = Date.class;

	static Class doubleClass = Double.class;

	static Class floatClass = Float.class;

	static Class intClass = Integer.class;

	static Class longClass = Long.class;

	static Class objectClass = Object.class;

	static Class sqlDateClass = java.sql.Date.class;

	static Class stringClass = String.class;

	static Class loadClass(String txt) {
		try {
			return Class.forName(txt);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

private static String[] strings;
static{
String[] strs = new String[27];
char[] chars0 = "".toCharArray();
int n0 = chars0.length;
for (int i = 0; n0 > i; i++)
	chars0[i] = (char)(chars0[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[0] = new String(chars0).intern();
char[] chars1 = "".toCharArray();
int n1 = chars1.length;
for (int i = 0; n1 > i; i++)
	chars1[i] = (char)(chars1[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[1] = new String(chars1).intern();
char[] chars2 = "".toCharArray();
int n2 = chars2.length;
for (int i = 0; n2 > i; i++)
	chars2[i] = (char)(chars2[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[2] = new String(chars2).intern();
char[] chars3 = "".toCharArray();
int n3 = chars3.length;
for (int i = 0; n3 > i; i++)
	chars3[i] = (char)(chars3[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[3] = new String(chars3).intern();
char[] chars4 = "".toCharArray();
int n4 = chars4.length;
for (int i = 0; n4 > i; i++)
	chars4[i] = (char)(chars4[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[4] = new String(chars4).intern();
char[] chars5 = "".toCharArray();
int n5 = chars5.length;
for (int i = 0; n5 > i; i++)
	chars5[i] = (char)(chars5[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[5] = new String(chars5).intern();
char[] chars6 = "".toCharArray();
int n6 = chars6.length;
for (int i = 0; n6 > i; i++)
	chars6[i] = (char)(chars6[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[6] = new String(chars6).intern();
char[] chars7 = "".toCharArray();
int n7 = chars7.length;
for (int i = 0; n7 > i; i++)
	chars7[i] = (char)(chars7[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[7] = new String(chars7).intern();
char[] chars8 = "".toCharArray();
int n8 = chars8.length;
for (int i = 0; n8 > i; i++)
	chars8[i] = (char)(chars8[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[8] = new String(chars8).intern();
char[] chars9 = "".toCharArray();
int n9 = chars9.length;
for (int i = 0; n9 > i; i++)
	chars9[i] = (char)(chars9[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[9] = new String(chars9).intern();
char[] chars10 = "".toCharArray();
int n10 = chars10.length;
for (int i = 0; n10 > i; i++)
	chars10[i] = (char)(chars10[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[10] = new String(chars10).intern();
char[] chars11 = "".toCharArray();
int n11 = chars11.length;
for (int i = 0; n11 > i; i++)
	chars11[i] = (char)(chars11[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[11] = new String(chars11).intern();
char[] chars12 = "".toCharArray();
int n12 = chars12.length;
for (int i = 0; n12 > i; i++)
	chars12[i] = (char)(chars12[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[12] = new String(chars12).intern();
char[] chars13 = "".toCharArray();
int n13 = chars13.length;
for (int i = 0; n13 > i; i++)
	chars13[i] = (char)(chars13[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[13] = new String(chars13).intern();
char[] chars14 = "".toCharArray();
int n14 = chars14.length;
for (int i = 0; n14 > i; i++)
	chars14[i] = (char)(chars14[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[14] = new String(chars14).intern();
char[] chars15 = "".toCharArray();
int n15 = chars15.length;
for (int i = 0; n15 > i; i++)
	chars15[i] = (char)(chars15[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[15] = new String(chars15).intern();
char[] chars16 = "".toCharArray();
int n16 = chars16.length;
for (int i = 0; n16 > i; i++)
	chars16[i] = (char)(chars16[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[16] = new String(chars16).intern();
char[] chars17 = "".toCharArray();
int n17 = chars17.length;
for (int i = 0; n17 > i; i++)
	chars17[i] = (char)(chars17[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[17] = new String(chars17).intern();
char[] chars18 = "".toCharArray();
int n18 = chars18.length;
for (int i = 0; n18 > i; i++)
	chars18[i] = (char)(chars18[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[18] = new String(chars18).intern();
char[] chars19 = "".toCharArray();
int n19 = chars19.length;
for (int i = 0; n19 > i; i++)
	chars19[i] = (char)(chars19[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[19] = new String(chars19).intern();
char[] chars20 = "".toCharArray();
int n20 = chars20.length;
for (int i = 0; n20 > i; i++)
	chars20[i] = (char)(chars20[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[20] = new String(chars20).intern();
char[] chars21 = "".toCharArray();
int n21 = chars21.length;
for (int i = 0; n21 > i; i++)
	chars21[i] = (char)(chars21[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[21] = new String(chars21).intern();
char[] chars22 = "".toCharArray();
int n22 = chars22.length;
for (int i = 0; n22 > i; i++)
	chars22[i] = (char)(chars22[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[22] = new String(chars22).intern();
char[] chars23 = "".toCharArray();
int n23 = chars23.length;
for (int i = 0; n23 > i; i++)
	chars23[i] = (char)(chars23[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[23] = new String(chars23).intern();
char[] chars24 = "".toCharArray();
int n24 = chars24.length;
for (int i = 0; n24 > i; i++)
	chars24[i] = (char)(chars24[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[24] = new String(chars24).intern();
char[] chars25 = "".toCharArray();
int n25 = chars25.length;
for (int i = 0; n25 > i; i++)
	chars25[i] = (char)(chars25[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[25] = new String(chars25).intern();
char[] chars26 = "".toCharArray();
int n26 = chars26.length;
for (int i = 0; n26 > i; i++)
	chars26[i] = (char)(chars26[i] ^ (i % 5 == 0 ? 8 : i % 5 == 1 ? 1 : i % 5 == 2 ? 127 : i % 5 == 3 ? 64 : 43));
strs[26] = new String(chars26).intern();
strings = strs;
}


}
