/*
 * Splits a token holding a value and an optional "<default>" marker into the value and a default
 * flag, and parses comma-separated lists of such tokens. toString puts the marker back after the
 * value.
 */
package at.gv.cio.stdportal.tools.pvpToken;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ValueIsDefaultElement
{
   private final static String DEFAULT_STRING = "<default>";
   private String value;
   private boolean isDefault;
   
   public ValueIsDefaultElement(String s)
   {
      s = s.trim();
      int idxDefault = s.indexOf(DEFAULT_STRING);
      if (idxDefault < 0)
      {
         this.value = s;
         this.isDefault = false;
      } else
      {
         // The first marker is cut out wherever it appears. "<default>A1" gives "A1" with the flag
         // set, and "A1<default>" gives the same.
         this.value = s.substring(0, idxDefault) + s.substring(idxDefault + DEFAULT_STRING.length());
         this.isDefault = true;
      }
   }
   public static List parseCommaSeperatedList(String list)
   {
      List rV = new ArrayList();
      if (list != null)
      {
         // StringTokenizer skips empty tokens, so "A,,B" yields two elements. A null list gives an
         // empty list.
         StringTokenizer st = new StringTokenizer(list, ",", false);
         while(st.hasMoreElements())
         {
            rV.add(new ValueIsDefaultElement(st.nextToken()));
         }
      }
      return rV;
   }
   public boolean isDefault()
   {
      return isDefault;
   }
   public String getValue()
   {
      return value;
   }
   public String toString()
   {
      return getValue() + (isDefault()?DEFAULT_STRING:""); 
   }
   
   
}
