package velvinex.utils.swap;

/**
 * Sizes used by swap files.
 */
public class SwapManager {

    /** Stream buffer size in bytes. */
    public static int bufferSize = 8192;

    /** Size on disk of a string without a declared length. */
    public static int maxStringSize = 255;
}
