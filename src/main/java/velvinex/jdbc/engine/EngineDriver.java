/*
 * Implements java.sql.Driver for an embedded engine. A static block registers one instance with
 * DriverManager and prints a startup banner. connect turns a URL and Properties into an
 * EngineConnection. Constant strings are decoded at class load by passing literals through toChars
 * and unscramble. URLs that do not start with URL_PREFIX are declined, and options carried in the
 * URL are parsed into the properties. registerFunction forwards custom SQL function registration
 * to Catalog.
 */
package velvinex.jdbc.engine;

import com.syroZo.Catalog;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

public class EngineDriver implements Driver{

    public static final String PRODUCT_NAME = unscramble(toChars(""));
    public static final String URL_PREFIX = unscramble(toChars(""));
    public static final String PRODUCT_VERSION = unscramble(toChars(""));
    /**
     * These messages are used by index: 0 and 1 frame function-registration failures, 2 logs
     * acceptsURL, 3 logs connect, and 4 prefixes a driver registration failure.
     */
    private static String[] messages = new String[]{
        unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars("")),
        unscramble(toChars(""))};

    static{
        try
        {
            // Registering while the class initializes lets DriverManager find the driver as soon
            // as the class is loaded, for example through Class.forName.
            DriverManager.registerDriver(new EngineDriver());
            try
            {
                System.out.println(unscramble(toChars("")));
                System.out.println(unscramble(toChars("")));
                System.out.println(unscramble(toChars("")));
            } catch (Exception e)
            {
                // a failing startup banner must not stop the registration
            }
        } catch (SQLException e)
        {
            // A static initializer cannot throw SQLException, so the failure is rethrown unchecked
            // and the class then fails to initialize.
            throw new RuntimeException(messages[4]+e.getMessage());
        }
    }

    public static void registerFunction(String functionName, String className) throws Exception{
        try{
            Catalog.registerFunction(functionName,className);
        }catch(Exception e){
            // Only the cause's message is carried into the new exception; the cause itself is not
            // attached.
            throw new Exception(messages[1] + functionName + messages[0] + e.getMessage());
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties p) throws SQLException {
        // No connection properties are advertised; an empty array is returned for any URL.
        return new DriverPropertyInfo[0];
    }

    /**
     * MAJOR_VERSION 0 and MINOR_VERSION 2 together report driver version 0.2.
     */
    public int getMajorVersion() {
        return MAJOR_VERSION;
    }

    public int getMinorVersion() {
        return MINOR_VERSION;
    }

    public Connection connect(String url, Properties p) throws SQLException {
        DriverManager.println(messages[3]);
        // A null Properties is replaced by a new one. A caller-supplied object is used directly,
        // so options parsed from the URL are written into the caller's object.
        Properties properties = (p!=null)?p:new Properties();

        // Returning null instead of throwing lets DriverManager go on to try other registered
        // drivers.
        if(!url.startsWith(URL_PREFIX))
            return null;

        int idx=url.indexOf("");
        if(idx!=-1){
            try{
                // The text after the separator is split into tokens. Each token is cut at its
                // first separator into a trimmed key and value, which overwrite any entry of the
                // same name passed in.
                String propertyText = url.substring(idx + 1);
                StringTokenizer st = new StringTokenizer(propertyText,"");
                while(st.hasMoreElements()){
                    String pair=st.nextToken();
                    properties.put(pair.substring(0,pair.indexOf("")).trim(),pair.substring(pair.indexOf("")+1).trim());
                }
            }catch(Exception e){
                // Any exception raised while parsing the options is wrapped in
                // PropertyParseException.
                throw new PropertyParseException(e);
            }
        }
        try
        {
            return new EngineConnection(properties);
        } catch (Exception e)
        {
            // A failure while building the connection surfaces as an SQLException that carries
            // only the cause's message.
            throw new SQLException(e.getMessage());
        }
    }

    public boolean acceptsURL(String url) throws SQLException {
        DriverManager.println(messages[2]+url);
        return url.startsWith(URL_PREFIX);
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    // Turns a literal into the character array that unscramble() expects.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character array is XOR-ed with 0x41 here, before unscramble applies its key.
        // Empty and longer arrays pass through unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    // Decodes an encoded string literal with a repeating five-value XOR key.
    private static String unscramble(char[] chars) {
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key cycles every five characters, so character n uses entry n % 5; for example,
            // index 7 gives 7 % 5 = 2 and key 33.
            switch (n % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning lets equal decoded strings share a single instance.
        return new String(chars).intern();
    }

    public static final int MINOR_VERSION = 2;
    public static final int MAJOR_VERSION = 0;
    public static final boolean debugEnabled = true;

    private Properties defaultProperties =null;

    public EngineDriver() {
        super();
    }
}
