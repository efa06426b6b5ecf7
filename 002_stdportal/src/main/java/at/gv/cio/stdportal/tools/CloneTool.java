/*
 * Copying helpers that return null for null input and otherwise a new array or date instance.
 */
package at.gv.cio.stdportal.tools;

import java.sql.Date;

/**
 * Null-safe clone helpers for string arrays, byte arrays and dates. 
 */
public class CloneTool
{
    public static String[] clone (String[] strArr)
    {
        if (strArr == null)
            return null;

        return strArr.clone ();
    }

    public static byte[] clone (byte[] arr)
    {
        if (arr == null)
            return null;

        return arr.clone ();
    }

    /**
     * java.sql.Date inherits clone from java.util.Date, which keeps the runtime class, so the cast
     * holds.
     */
    public static Date clone (Date dateToClone) 
    {
        if (dateToClone == null)
            return null;

        return (Date)dateToClone.clone ();
    }
}
