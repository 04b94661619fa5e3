package com.zenlabex.jp.bmc.p2jrc.helper;

/**
 * This class is similar to StringTokenizer class, but it is a little faster.
 */
public class StringParser {
    // Default state of the parser cursor when it is undetermined.
    public static final int INVALID_POS = -1;

    // The maximum size of the free StringParser pool.
    public static final int POOL_SIZE = 20;

    // Pool containing old objects waiting to be used again.
    protected static StringParser[] s_pool = new StringParser[POOL_SIZE];

    // Number of StringParser objects in the pool.
    protected static int s_poolCount = 0;

    // End-index of the last parsed token.
    protected int m_pos;

    // The string to parse.
    protected String m_str;

    // The delimiter to use when parsing a string.
    protected String m_delim;

    /**
     * Default constructor to set default properties of the object.
     */
    protected StringParser() {
        // Set some initial values to member fields.
        setCriteria("", "");
    }

    /**
     * Factory method that returns a new instance of this class.
     *
     * @return an instance of this class.
     */
    public static StringParser getInstance() {
        return getInstance("", "");
    }

    /**
     * Factory method that returns a new instance of this class.
     *
     * @param str   the string to parse.
     * @param delim the delimiter to use when parsing a string.
     *
     * @return an instance of this class.
     */
    public static StringParser getInstance(String str, String delim) {
        synchronized(StringParser.class) {
            StringParser parser = null;

            // Find an available parser in the pool or create one.
            if (s_poolCount == 0) {
                parser = new StringParser();
            }
            else {
                // Remove the new object from the pool.
                s_poolCount--;
                parser = s_pool[s_poolCount];
                s_pool[s_poolCount] = null;
            }

            // Resets the cursor as well, so a reused parser never continues from its earlier
            // position.
            parser.setCriteria(str, delim);
            return parser;
        }
    }

    /**
     * Add this object to the pool.
     */
    public void recycle() {
        // Clearing the string means a recycled parser must not be used again until getInstance
        // assigns new criteria; hasMoreTokens would otherwise fail on the null string.
        synchronized(StringParser.class) {
            // Clear the values of string and delimiter fields.
            m_str = null;
            m_delim = null;

            // Add the specified object to the pool if it's not full.
            if (s_poolCount < POOL_SIZE) {
                s_pool[s_poolCount] = this;
                s_poolCount++;
            }
        }
    }

    /**
     * Reset the parser cursor to the beginning of a new string to parse.
     *
     * @param str the string to set to the parser.
     * @param delim the new delimiter to set to parser.
     */
    public void setCriteria(String str, String delim) {
        m_str = str;
        m_delim = delim;
        m_pos = 0;
    }

    /**
     * Check whether there are more tokens available from this string
     * parser's string.
     *
     * @return <code>true</code> if there are more tokens available from
     *      this string parser's string; <code>false</code> otherwise.
     */
    public boolean hasMoreTokens() {
        // An empty string has no tokens even at the start. "a," yields "a" and then one empty
        // trailing token before the cursor becomes INVALID_POS.
        return ((m_pos != INVALID_POS) && (m_str.length() > 0));
    }

    /**
     * Get the number of tokens available from this string parser's
     * string without changing the internal state of this parser.
     *
     * @return the number of tokens available before this string
     *      parser's string is terminated.
     */
    public int countTokens() {
        // Counts delimiters from the cursor plus one, with empty tokens included. For "a,b,c" with
        // "," at cursor 0, commas at 1 and 3 give 3. This never changes m_pos.
        if (!hasMoreTokens()) {
            return 0;
        }
        int nCount = 1;     // The number of tokens.
        int pos = m_pos;    // Delimiter-index of this string.

        while (pos > -1) {
            pos = m_str.indexOf(m_delim, pos);
            if (pos > -1) {
                // Increment the number of count and the previous index.
                nCount++;
                pos++;
            }
        }

        return nCount;
    }

    /**
     * Returns the next token from this string parser string.
     *
     * @return the next token from this string parser string.
     */
    public String nextToken() {
        // A cursor of INVALID_POS is treated as 0 by indexOf, so this search cannot throw, and its
        // result is ignored below.
        int pos = m_str.indexOf(m_delim, m_pos);    // Delimiter-index of this string.
        String token = "";  // The token to return.

        if (m_pos > -1) {
            if (pos > -1) {
                // Get the token if delimiter-index is available.
                token = m_str.substring(m_pos, pos);
                // Skips one character past the delimiter, so the next token starts right after a
                // single-character delimiter.
                pos ++;
            }
            else {
                // Get the last token if delimiter-index is invalid.
                token = m_str.substring(m_pos);
            }

            // After the last token this stores -1 (INVALID_POS), and later calls return an empty
            // string.
            m_pos = pos;    // Set the beginning index of the new token.
        }

        return token;
    }
}
