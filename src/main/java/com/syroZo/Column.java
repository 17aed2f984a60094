package com.syroZo;

import java.sql.Types;

/**
 * A named, typed column, optionally qualified by its table name.
 * Names are kept in upper case, since SQL names are case-insensitive.
 */
public class Column implements Cloneable {
    private String name;
    private String tableName = null;
    private int kind = 11;
    private Class columnClass = Value.classForType(11);
    private int length = 0;
    private int decimalCount = 0;
    boolean computed = false; ///< true for a column that holds a select item computed on the rows

    Column(String name) {
        this.name = name.toUpperCase();
    }

    Column(String name, String tableName) {
        this(name);
        this.tableName = tableName;
    }

    /**
     * Makes a typed column.
     * \param columnClass the class of the values (Integer, Long, Float, Double, BigDecimal, String, Date, Boolean ...)
     * \param length the length of a string or the precision of a number, 0 if none
     * \param decimalCount the scale of a number
     */
    public Column(String name, Class columnClass, int length, int decimalCount) {
        this(name);
        this.kind = Value.typeOfClass(columnClass);
        this.columnClass = columnClass;
        this.length = length;
        this.decimalCount = decimalCount;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name.toUpperCase();
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getFullName() {
        return tableName == null ? name : tableName + "." + name;
    }

    public int getKind() {
        return kind;
    }

    public Class getColumnClass() {
        return columnClass;
    }

    public int getLength() {
        return length;
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public int getSQLType() {
        switch (kind) {
            case 0:
                return Types.VARCHAR;
            case 1:
                return Types.FLOAT;
            case 2:
                return Types.INTEGER;
            case 3:
                return Types.TIMESTAMP;
            case 4:
                return Types.BIGINT;
            case 5:
                return Types.DOUBLE;
            case 7:
                return Types.NUMERIC;
            default:
                return columnClass == Boolean.class ? Types.BOOLEAN : Types.JAVA_OBJECT;
        }
    }

    public String getSQLTypeName() {
        switch (getSQLType()) {
            case Types.VARCHAR:
                return "VARCHAR";
            case Types.FLOAT:
                return "FLOAT";
            case Types.INTEGER:
                return "INTEGER";
            case Types.TIMESTAMP:
                return "TIMESTAMP";
            case Types.BIGINT:
                return "BIGINT";
            case Types.DOUBLE:
                return "DOUBLE";
            case Types.NUMERIC:
                return "NUMERIC";
            case Types.BOOLEAN:
                return "BOOLEAN";
            default:
                return "JAVA_OBJECT";
        }
    }

    public boolean isStringType() {
        return kind == 0;
    }

    public boolean isDateTimeType() {
        return kind == 3;
    }

    public boolean isObjectType() {
        return kind == 11;
    }

    /**
     * True for every column when the template is null, else for the columns of the table it names;
     * never for a computed column.
     */
    boolean correspondsTemplate(String template, String schema) {
        return !computed && (template == null || template.equalsIgnoreCase(tableName));
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    /**
     * Names are equal ignoring case; table names are compared only where both are set.
     */
    public boolean equals(Object object) {
        if (!(object instanceof Column)) {
            return false;
        }
        Column other = (Column) object;
        if (!name.equalsIgnoreCase(other.name)) {
            return false;
        }
        return tableName == null || other.tableName == null || tableName.equalsIgnoreCase(other.tableName);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return getFullName();
    }
}
