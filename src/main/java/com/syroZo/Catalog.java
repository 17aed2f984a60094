package com.syroZo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Catalog {
	// Storage modes:
	private static final int MEMORY_MODE = 0;
	private static final int SWAP_MODE = 1;
	private static int storageMode;
	static boolean initialized;
	/**
	 * This member hold all the tables defined in the catalog
	 */
	private Hashtable tables = new Hashtable();
	/**
	 * This member hold all the hashIndexes defined in the catalog
	 */
	private Hashtable hashIndexes = new Hashtable();
	/**
	 * Extra attributes that can be used by expressions or by the Application programmer.
	 */
	private Hashtable attributes = new Hashtable();
	/**
	 * This member hold all the functions defined in the catalog.
	 * This member should be static.
	 */
	private static Hashtable functions;
	private SimpleFuncs simpleFuncs = null;
	private AverageFunction parserHelper = null;
	private BooleanValue booleanValue = null;
	private CountFunction stateHolder = null;
	private RecordSetHelper recordSetHelper = null;
	private IndexHelper indexHelper = null;
	private ExpressionWithFlag writerHelper = null;
	private AggregateExpr bufferHelper = null;

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Section that defines the singleton catalog
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	static Catalog instance;

	private static String[] messages = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars(""))

	};

	static {
		storageMode = MEMORY_MODE;
		initialized = false;
		functions = new Hashtable();
		Catalog.instance = new Catalog();

		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));
		Catalog.functions.put(decrypt(toXorChars("")), decrypt(toXorChars("")));

		try {
			Catalog.instance = new Catalog();
			Catalog.instance.executeUpdate(decrypt(toXorChars("")));
			final SQLTable state = Catalog.instance.getTable(messages[22]);
			final Columns columns = new Columns();
			columns.add(new Column(messages[25]));
			columns.add(new Column(messages[23]));
			columns.add(new Column(messages[24]));
			final Object[] initialState = new Object[3];
			initialState[0] = "";
			initialState[1] = decrypt(toXorChars(""));
			initialState[2] = decrypt(toXorChars(""));
			state.insert(columns, initialState);
		} catch (Exception e) {
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// End section that defines the singleton catalog
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * This method associated an attribute with a name.
	 *
	 * @param name
	 *            java.lang.String the name to associate with the given attribute
	 * @param attr
	 *            java.lang.Object the attribute to be stored
	 */
	void setAttribute(final String name, final Object attr) {
		attributes.put(name, attr);
	}

	/**
	 * This method returns the attribute associated with a name.
	 *
	 * @param name
	 *            java.lang.String the name associated with the attribute
	 * @return java.lang.Object the attribute or null it there is no such attribute
	 */
	Object getAttribute(final String name) {
		return attributes.get(name);
	}

	public Record getState() throws Exception {
		final SQLTable state = instance.getTable(messages[22]);
		return state.getRecord(0);
	}

	public void clear() {
		// Clear the tables
		Enumeration en = tables.elements();
		while (en.hasMoreElements()) {
			((SQLTable) en.nextElement()).clear();
		}
		tables.clear();
		// Clear the indexes
		en = hashIndexes.elements();
		while (en.hasMoreElements()) {
			((HashIndex) en.nextElement()).clear();
		}
		hashIndexes.clear();
		attributes.clear();
	}

	/**
	 * This method associate name RowProcessedCount with the specified number of records.
	 */
	public void setRowProcessedCount(final int nr) {
		setAttribute(messages[16], new Integer(nr));
	}

	/**
	 * This method obtain the number of records from the name RowProcessedCount
	 */
	public int getRowProcessedCount() {
		final Object obj = getAttribute(messages[16]);
		if (obj == null) {
			return -1;
		}
		return ((Integer) obj).intValue();
	}

	/**
	 * This method get the associated table.
	 *
	 * @param tabName
	 *            java.lang.String The name associeated with the table.
	 * @return SQLTable The associated table.
	 */
	public SQLTable getTable(final String tabName) {
		final Object obj = tables.get(tabName.toUpperCase());
		if (obj != null) {
			return (SQLTable) obj;
		} else {
			return null;
		}
	}

	public Vector getTables() {
		final Vector tabNames = new Vector();
		final Enumeration en = tables.keys();
		while (en.hasMoreElements()) {
			tabNames.add(en.nextElement());
		}
		return tabNames;
	}

	/**
	 * This method puts the table in the catalog.
	 *
	 * @param tab
	 *            SQLTable The associated table.
	 * @param tabName
	 *            java.lang.String The name associeated with the table.
	 */
	public void registerTable(final SQLTable tab, final String tabName) {
		tables.put(tabName.toUpperCase(), tab);

		tab.setTableName(tabName);
		tab.setTableSpace(this);
	} // End of public void registerTable(SQLTable tab,String tabName)

	/**
	 * This method puts the hashIndex in the catalog.
	 *
	 * @param hashIndex
	 *            HashIndex The associated index.
	 * @param idxName
	 *            java.lang.String The name associeated with the index.
	 */
	public void registerHashIndex(final HashIndex hashIndex, final String idxName) throws Exception {
		// First check if there is already an Index with the given name
		final Object idx = getHashIndex(idxName);
		if (idx != null) {
			throw new Exception(messages[9] + idxName + messages[8]);
		}

		hashIndexes.put(idxName.toUpperCase(), hashIndex);
	} // End of public void registerHashIndex(...)

	/**
	 * This method gests the hashIndex with the given name.
	 *
	 * @param idxName
	 *            java.lang.String The name of the index.
	 * @return HashIndex
	 */
	public HashIndex getHashIndex(final String idxName) {
		final Object hashIndex = hashIndexes.get(idxName.toUpperCase());
		if (hashIndex != null) {
			return (HashIndex) hashIndex;
		} else {
			return null;
		}
	} // End of public HashIndex getHashIndex(String idxName)

	/**
	 * This method registers the function.
	 *
	 * @param funcName
	 *            java.lang.String The name of the function.
	 * @param function
	 *            java.lang.String The qualified name of the function implementation.
	 * @exception Exception
	 */
	public static void registerFunction(final String funcName, final String function) throws Exception {
		// First check if there is already a function with the given name
		if (functions.containsKey(funcName.toUpperCase())) {
			throw new Exception(messages[12] + funcName + messages[14]);
		}
		final int idx = function.lastIndexOf("");
		if (idx < 0) {
			throw new Exception(messages[10] + function + "");
		}
		final String className = function.substring(0, idx);
		try {
			Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw new Exception(messages[11] + function + messages[15] + className + messages[13]);
		}

		functions.put(funcName.toUpperCase(), function);
	} // End of public static void registerFunction(..)

	/**
	 * This method adds a table listener to a table with the given name.
	 *
	 * @param tabName
	 *            String the table name.
	 * @param listener
	 *            SQLTableListener
	 * @exception Exception
	 */
	public void addSQLTableListener(final String tabName, final SQLTableListener listener) throws Exception {
		final SQLTable table = getTable(tabName);
		if (table == null) {
			throw new Exception(messages[4] + tabName + messages[3]);
		}
		table.addSQLTableListener(listener);
	}

	/**
	 * This method removes a table listnener from the table with the given name.
	 *
	 * @param tabName
	 *            String the table name.
	 * @param listener
	 *            SQLTableListener
	 * @exception Exception
	 */
	public void removeSQLTableListener(final String tabName, final SQLTableListener listener) throws Exception {
		final SQLTable table = getTable(tabName);
		if (table == null) {
			throw new Exception(messages[4] + tabName + messages[3]);
		}
		table.removeSQLTableListener(listener);
	}

	/**
	 * This method drops a table and it listeners.
	 *
	 * @param tabName
	 *            String the table name.
	 * @exception Exception
	 */
	public void dropTable(final String tabName) throws Exception {
		try {
			final SQLTable table = (SQLTable) tables.get(tabName.toUpperCase());
			if (table != null) {
				table.clear();
			}
			tables.remove(tabName.toUpperCase());
		} catch (final Exception e) {
			throw new SQLEngineException(messages[0] + tabName + "");
		}

	}

	/**
	 * This method drops a hashIndex.
	 *
	 * @param idxName
	 *            String the index name.
	 * @exception Exception
	 */
	public void dropHashIndex(final String idxName) throws Exception {
		try {
			hashIndexes.remove(idxName.toUpperCase());
		} catch (final Exception e) {
			throw new SQLEngineException(messages[1] + idxName + "");
		}

	}

	/**
	 * This method drops all hash indexes defined on a table.
	 *
	 * @param tabName
	 *            String the table name.
	 * @exception Exception
	 */
	public void dropHashIndexesByTableName(final String tabName) throws Exception {
		try {
			final Vector indexesToRemove = new Vector();
			final Enumeration keys = hashIndexes.keys();
			while (keys.hasMoreElements()) {
				final String tmpIndex = (String) keys.nextElement();
				if (((HashIndex) hashIndexes.get(tmpIndex)).getTableName().equalsIgnoreCase(tabName)) {
					indexesToRemove.add(tmpIndex);
				}
			}
			for (int i = 0; i < indexesToRemove.size(); i++) {
				hashIndexes.remove(indexesToRemove.get(i));
			}

		} catch (final Exception e) {
			throw new SQLEngineException(messages[7] + tabName + "");
		}
	}

	/**
	 * This method executes the query and returns the result as a SQLTable.
	 *
	 * @param query
	 *            SQL the query
	 * @return SQLTable the table that contains the result.
	 * @exception Exception
	 */
	public SQLTable executeQuery(final SQL query) throws Exception {
		return query.execute(this);
	}

	/**
	 * This method executes the query and returns the result as a SQLTable.
	 *
	 * @param queryStr
	 *            java.lang.String the query as String
	 * @return SQLTable the table that contains the result.
	 * @exception Exception
	 */
	public SQLTable executeQuery(final String queryStr) throws Exception {
		return executeQuery(queryStr, null);
	}

	/**
	 * This method executes the query and returns the result as a SQLTable.
	 *
	 * @param queryStr
	 *            java.lang.String the query as String
	 * @return SQLTable the table that contains the result.
	 * @exception Exception
	 */
	public SQLTable executeQuery(final String queryStr, final Hashtable params) throws Exception {
		return prepareQuery(queryStr, params).execute(this);
	}

	/**
	 * This method executes the dml and returns the number of processed records.
	 *
	 * @param dml
	 *            DML the dml
	 * @return int the number of processed records.
	 * @exception Exception
	 */
	public int executeUpdate(final DML dml) throws Exception {
		dml.execute(this);
		return getRowProcessedCount();
	}

	/**
	 * This method executes the dml and returns the number of processed records.
	 *
	 * @param dmlStr
	 *            java.lang.String the dml as String
	 * @return int the number of processed records.
	 * @exception Exception
	 */
	public int executeUpdate(final String dmlStr) throws Exception {
		return executeUpdate(dmlStr, null);
	}

	/**
	 * This method executes the dml and returns the number of processed records.
	 *
	 * @param dmlStr
	 *            java.lang.String the dml as String
	 * @return int the number of processed records.
	 * @exception Exception
	 */
	public int executeUpdate(final String dmlStr, final Hashtable params) throws Exception {
		prepareUpdate(dmlStr, params).execute(this);
		return getRowProcessedCount();
	}

	/**
	 * This method gives the posibility to run several statements.
	 *
	 * @param stms
	 *            the statements to run
	 * @exception Exception
	 */
	public SQLTable execute(final String stms) throws Exception {
		final StringTokenizer st = new StringTokenizer(stms, "");
		SQLTable result = null;
		final int nrToken = st.countTokens();
		if (nrToken == 0) {
			throw new SQLEngineException(messages[18]);
		}
		while (st.hasMoreTokens()) {
			final String dmlString = st.nextToken();
			if (dmlString.trim().length() == 0 || (messages[19].length() > 0 && dmlString.trim().startsWith(messages[19]))) {
				// Skip blank lines and comment lines
				continue;
			}
			final DMLParser dml = new DMLParser(dmlString);
			dml.parse();
			final int type = dml.getType();
			if (type == 0) {
				result = executeQuery(dml.getSQL());
			} else if (type == 1) {
				executeUpdate(dml.getDML());
			} else {
				throw new SQLEngineException(messages[20]);
			}
		} // End of while( st.hasMoreTokens())
		return result;
	}

	/**
	 * This method prepare a SQL which can be runned later or serialized.
	 *
	 * @param sqlStr
	 *            java.lang.String
	 * @return SQL
	 * @exception Exception
	 */
	public static SQL prepareQuery(final String sqlStr) throws Exception {
		return prepareQuery(sqlStr, null);
	}

	/**
	 * This method prepare a SQL which can be runned later or serialized. The given params are the parameters for this query.
	 *
	 * @param sqlStr
	 *            java.lang.String
	 * @return SQL
	 * @exception Exception
	 */
	public static SQL prepareQuery(final String sqlStr, final Hashtable params) throws Exception {
		final DMLParser parser = new DMLParser(sqlStr, params);
		parser.parse();
		final int type = parser.getType();
		if (type != 0) {
			throw new SQLEngineException(messages[2]);
		}
		return parser.getSQL();
	}

	/**
	 * This method prepare a DML which can be runned later or serialized.
	 *
	 * @param dmlStr
	 *            java.lang.String
	 * @return DML
	 * @exception Exception
	 */
	public static DML prepareUpdate(final String dmlStr) throws Exception {
		return prepareUpdate(dmlStr, null);
	}

	/**
	 * This method prepare a DML which can be runned later or serialized. The given params are the parameters for this query.
	 *
	 * @param dmlStr
	 *            java.lang.String
	 * @return DML
	 * @exception Exception
	 */
	public static DML prepareUpdate(final String dmlStr, final Hashtable params) throws Exception {
		final DMLParser parser = new DMLParser(dmlStr, params);
		parser.parse();
		final int type = parser.getType();
		if (type != 1) {
			throw new SQLEngineException(messages[17]);
		}
		return parser.getDML();
	}

	/**
	 * This method obtains the class which represents the function. The class can be used to instantiate the function.
	 *
	 * @param funcName
	 *            java.lang.String The name of the function.
	 * @return java.lang.Class The class of the function.
	 * @exception Exception
	 */
	static Class getFunctionClass(final String funcName) throws Exception {
		final Object obj = functions.get(funcName.toUpperCase());
		if (obj == null) {
			throw new Exception(messages[6] + funcName + messages[5]);
		}

		return Class.forName((String) obj);
	}

	/**
	 * This method obtains the class which represents the function, or the registered name when the class cannot be loaded.
	 *
	 * @param funcName
	 *            java.lang.String The name of the function.
	 * @return java.lang.Object The class of the function or its registered name.
	 * @exception Exception
	 */
	static Object getFunctionTarget(final String funcName) throws Exception {
		final Object obj = functions.get(funcName.toUpperCase());
		if (obj == null) {
			throw new Exception(messages[6] + funcName + messages[21]);
		}
		Object objFunc = null;
		try {
			objFunc = Class.forName((String) obj);
		} catch (final Exception e) {
			objFunc = (String) obj;
		}
		return objFunc;
	}

	/**
	 * This method gives a string array with the functions that the Catalog know.
	 *
	 * @return java.lang.String[] The function names.
	 */
	static String[] getFunctionNames() {
		final String[] toRet = new String[functions.size()];
		final Enumeration keys = functions.keys();
		int idx = 0;
		while (keys.hasMoreElements()) {
			toRet[idx] = (String) keys.nextElement();
			idx++;
		}
		return toRet;
	}

	// -------------------- Insert methods ----------------
	public void insertRecord(final String tabName, final Object[] values) throws Exception {
		final SQLTable table = getTable(tabName);
		if (table == null) {
			throw new Exception(messages[4] + tabName + messages[3]);
		}
		insertRecord(table, values);
	}

	public void insertRecord(final SQLTable table, final Object[] values) throws Exception {
		table.insert(values);
	}

	public void insertRecordWithoutChecks(final String tabName, final Object[] values) throws Exception {
		final SQLTable table = getTable(tabName);
		if (table == null) {
			throw new Exception(messages[4] + tabName + messages[3]);
		}
		insertRecordWithoutChecks(table, values);
	}

	public void insertRecordWithoutChecks(final SQLTable table, final Object[] values) throws Exception {
		table.insertWithoutChecks(values);
		table.getStorage().flush();
	}

	public void checkSyntax(final String sql) throws Exception {
		final DMLParser parser = new DMLParser(sql);
		parser.parse();
	}

	// ///////////////////// Methods regarding the "StorageModes" ////////////////////////////////////////////////////////
	public static boolean isMemoryMode() {
		return storageMode == MEMORY_MODE;
	}

	public static boolean isSwapMode() {
		return storageMode == SWAP_MODE;
	}

	public static void setMemoryMode() {
		Catalog.storageMode = MEMORY_MODE;
	}

	public static void setSwapMode() {
		Catalog.storageMode = SWAP_MODE;
	}

	private static char[] toXorChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 'c');
		}
		return chars;
	}

	private static String decrypt(final char[] chars) {
		for (int i = 0, maxlen = chars.length; i < maxlen; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 1 : i % 5 == 1 ? 'q' : i % 5 == 2 ? 11 : i % 5 == 3 ? 8 : 99));
		}
		return new String(chars).intern();
	}
}
