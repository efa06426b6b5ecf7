/*
 * Runs SetCookieHeaderValue on four sample Set-Cookie strings, printing each raw header, its
 * parsed path and domain, then the header after setPath and, where a domain exists, setDomain.
 * Results go to standard out only and are checked by eye, since nothing is asserted.
 */
package at.gv.cio.stdportal.http.proxy;

/**
 * Tests fuer {@link SetCookieHeaderValue}
 */
public final class SetCookieHeaderValueTest {

    /**
     * main
     * 
     * @param args
     */
    public static void main(String[] args){
        // The instance is discarded; the static test() does all the work.
        new SetCookieHeaderValueTest();
        test();
    }

    /**
     * Gibt den Text als eigene Zeile aus
     * 
     * @param text
     */
    public static void println(String text) {
      System.out.println(text);
    }
    
    public static void test() {
        // Has no domain attribute, so getDomain prints null; setPath swaps only the "/" before the
        // next semicolon and keeps expires.
        SetCookieHeaderValue sch = new SetCookieHeaderValue("CUSTOMER=WILE_E_COYOTE; path=/; expires=Wednesday, 09-Nov-99 23:12:40 GMT");

        println("Original header value" + sch.getHeaderValue());
        println("Original path: " + sch.getPath());
        println("Original domain: " + sch.getDomain());

        sch.setPath("/hans/franz");
        println("Mod header Value (set path to /hans/franz): " + sch.getHeaderValue());


        // Path is the last attribute, so its value runs to the end of the string.
        sch = new SetCookieHeaderValue("SHIPPING=FEDEX; path=/foo");
        println("Original header value" + sch.getHeaderValue());
        println("Original path: " + sch.getPath());
        println("Original domain: " + sch.getDomain());


        sch.setPath("/ju/hu/");
        println("Mod header Value (set path to /ju/hu/): " + sch.getHeaderValue());


        sch = new SetCookieHeaderValue("CUSTOMER=WILE_E_COYOTE; path=/; domain=portal-a.example; expires=Wednesday, 09-Nov-99 23:12:40 GMT");
        println("Original header value" + sch.getHeaderValue());
        println("Original path: " + sch.getPath());
        println("Original domain: " + sch.getDomain());


        sch.setPath("/hans/franz");
        // setDomain is called only on headers that already carry a domain, since it throws
        // UnsupportedOperationException otherwise.
        sch.setDomain("portal-b.example");
        println("Mod header Value (set path to /hans/franz and domain to portal-b.example): " + sch.getHeaderValue());

        // Values start right after '=', so getPath returns "   /foo  " with its spaces, and
        // setPath replaces those spaces too.
        sch = new SetCookieHeaderValue("SHIPPING=FEDEX; domain   =   portal-a.example; path=   /foo  ;");
        println("Original header value" + sch.getHeaderValue());
        println("Original path: " + sch.getPath());
        println("Original domain: " + sch.getDomain());

        sch.setPath("/ju/hu/");
        sch.setDomain("portal-b.example");
        println("Mod header Value (set path to /ju/hu/ and domain to portal-b.example): " + sch.getHeaderValue());

    }
}
