package at.gv.cio.stdportal.utils;

/**
 * Class to support a getter for registerIDs based on the $ as record separator
 */
public class LDAPRecordSeparator
{


  private String value1 = null;

  private String value2 = null;

  /**
   * Delimiter between the two fields.
   */
  public static final char LDAP_RECORD_SEPARATOR = 0x24;


  /**
   * Constructor - After this method call you are able to use the
   * getter-methods.
   * 
   * @param rawLDAPValue1
   */
  public LDAPRecordSeparator(String rawLDAPValue1)
  {
    if (null == rawLDAPValue1)
    {
      this.value1 = null;
      this.value2 = null;
    }
    else
    {
      int idxDollar = rawLDAPValue1.indexOf(LDAP_RECORD_SEPARATOR);
      if (-1 == idxDollar)
      {
        this.value1 = rawLDAPValue1;
        this.value2 = null;
      }
      else
      {
        this.value1 = rawLDAPValue1.substring(0, idxDollar);
        this.value2 = rawLDAPValue1.substring(idxDollar + 1);
      }
    }

  }


  /**
   * Constructor - After this method call you are able to use the
   * getter-methods.
   * 
   * @param rawValue value to split
   * @param seperator separator between the two values
   */
  public LDAPRecordSeparator(String rawValue, String seperator)
  {
    if (null == rawValue)
    {
      this.value1 = null;
      this.value2 = null;
    }
    else
    {
      int idxDollar = rawValue.indexOf(seperator);
      if (-1 == idxDollar)
      {
        this.value1 = rawValue;
        this.value2 = "";
      }
      else
      {
        this.value1 = rawValue.substring(0, idxDollar);
        int valueStart = idxDollar + Math.max(1, seperator.length());
        if (valueStart < rawValue.length())
        {
          this.value2 = rawValue.substring(valueStart);
        }
        else
        {
          this.value2 = "";
        }

      }
    }

  }


  public String getValue1()
  {
    return this.value1;
  }


  public String getValue2()
  {
    return this.value2;
  }
}
