/*
 * Holds two values of independent generic types, set once in the constructor and only read
 * afterwards.
 */
package at.gv.cio.stdportal.tools.pvpToken;

public class Tupel<S1,S2> 
{
   private S1 v1;
   private S2 v2;
   public Tupel(S1 value1, S2 value2)
   {
      v1 = value1;
      v2 = value2;
   }
   public S1 getValue1()
   {
      return v1;
   }
   public S2 getValue2()
   {
      return v2;
   }
   
}
