package com.syroZo;

/*!
 * \file SQLEngineException.java
 * \brief Throws by the package classes in the case of misuse
 */
/*!
 * \class SQLEngineException
 * \brief Throws by the package classes in the case of misuse
 */
public class SQLEngineException extends Exception {
    ///< Exception text
    private String message;
    ///< Stored texts: the message prefix and the default message
    private static String[] messageParts;

    static {
        messageParts = new String[]{decode(""), decode("")};
    }

    /*!
     * \brief Decodes a stored text
     * \param encoded The encoded text
     * \return The decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*!
     * \brief Constructor - creates a new exception
     */
    public SQLEngineException() {
        message = messageParts[1];
    }

    /*!
     * \brief Constructor - creates a new exception
     * \param message Description of the exception
     */
    public SQLEngineException(String message) {
        this.message = message;
    }

    /*!
     * \brief Returns exception as String
     * \return Exception text
     */
    public String toString() {
        return messageParts[0] + message;
    }

    /*!\brief Returns exception as String
     * \return Exception text
     * \see getMessage()
     */
    public String getMessage() {
        return messageParts[0] + message;
    }
}
