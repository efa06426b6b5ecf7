package at.gv.cio.stdportal.http.proxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Set-Cookie Wert der http-Response parsen und aendern (nur fuer ein Set-Cookie-Header)
 * 
 * @see HttpProxyCookieHandler
 */
public final class SetCookieHeaderValue {

    /**
     * Offsets are -1 while the part is absent; end offsets are inclusive.
     */
    private String headerValue = null;
    private int idxEndDomain = -1;
    private int idxEndPath = -1;
    private int idxFirstSemicolon = -1;
    private int idxStartDomain= -1;
    private int idxStartDomainValue = -1;
    private int idxStartPath = -1;
    private int idxStartPathValue = -1;
    
    private int idxStartExpiry = -1;
    private int idxStartExpiryValue = -1;
    private int idxEndExpiry = -1;

    private int idxStartValue = -1;
    private int idxEndValue = -1;

    /**
     * The leading ';' ties each match to an attribute boundary; blanks around the attribute name
     * and any letter case are allowed.
     */
    private static final Pattern DOMAIN_PATTERN = Pattern.compile(";\\s*domain\\s*=", Pattern.CASE_INSENSITIVE);
    private static final Pattern PATH_PATTERN = Pattern.compile(";\\s*path\\s*=", Pattern.CASE_INSENSITIVE);
    private static final Pattern EXPIRY_PATTERN = Pattern.compile(";\\s*expires\\s*=", Pattern.CASE_INSENSITIVE);
    
    /**
     * Konstruktor
     * 
     * @param headerValue
     */
    public SetCookieHeaderValue(String headerValue) {
        initialize(headerValue);
    }
    
    /**
     * Cookie Name
     */
    public String getName() {
        return headerValue.substring(0, idxStartValue);
    }
    
    /**
     * Cookie Value
     * 
     * @return null wenn kein Wert gefunden
     */
    public String getValue() {
        if (-1 == idxStartValue) {
            return null;            
        }
        return headerValue.substring(idxStartValue + 1, idxEndValue + 1);
    }
    
    public String getExpiry() {
        if (-1 == idxStartExpiry) {
            return null;            
        }
        return headerValue.substring(idxStartExpiryValue, idxEndExpiry + 1);
    }

    /**
     * Domain des Cookies, null wenn kein Valu drin gefunden wurde
     * 
     * @return
     */
    public String getDomain() {
        if (-1 == idxStartDomain) {
            return null;            
        }
        return headerValue.substring(idxStartDomainValue, idxEndDomain + 1);
    }

    /**
     * Roher Header Wert
     * 
     * @return
     */
    public String getHeaderValue() {
        return headerValue;
    }
    
    /**
     * Path des Cookies, null wenn kein Valu drin gefunden wurde
     * 
     * @return
     */
    public String getPath() {
        if (-1 == idxStartPath) {
            return null;            
        }
        return headerValue.substring(idxStartPathValue, idxEndPath + 1);
    }
    
    private void initDomainPart() {
        Matcher m = DOMAIN_PATTERN.matcher(headerValue);
        // Attributes are searched only from the first ';' on, so the name=value part cannot match;
        // no ';', or one at index 0, means no attributes.
        if (0 < idxFirstSemicolon && m.find(idxFirstSemicolon - 1)) {
            idxStartDomain = m.start();
            // End offsets are inclusive: the character before the next ';', or the last character
            // if the attribute comes last.
            idxEndDomain = headerValue.indexOf(';', idxStartDomain + 1) -1;
            if (0 > idxEndDomain) {
                idxEndDomain = headerValue.length() - 1;
            }
            // The first '=' after the match is the attribute's own '=', because the pattern
            // already ends with it; the value keeps any blanks around it.
            idxStartDomainValue = headerValue.indexOf('=', idxStartDomain + 1) + 1;
        }
        else {
            idxStartDomain= -1;
            idxStartDomainValue = -1;
            idxEndDomain = -1;            
        }
    }
    
    private void initPathPart() {
        Matcher m = PATH_PATTERN.matcher(headerValue);
        if (0 < idxFirstSemicolon && m.find(idxFirstSemicolon - 1)) {
            idxStartPath= m.start();
            idxEndPath = headerValue.indexOf(';', idxStartPath + 1) -1;
            if (0 > idxEndPath) {
                idxEndPath = headerValue.length() - 1;
            }
            idxStartPathValue = headerValue.indexOf('=', idxStartPath + 1) + 1;
        }
        else {
            idxStartPath= -1;
            idxStartPathValue = -1;
            idxEndPath = -1;            
        }
    }
    
    /**
     * Every offset is recomputed from scratch, so setters that change a value's length call this
     * again instead of shifting fields. idxFirstSemicolon must be set before the part inits that
     * read it.
     */
    private void initialize(String headerValue) {
        this.headerValue = headerValue;
        idxFirstSemicolon = headerValue.indexOf(';');
        initValueAndNamePart();
        initExpiryPart();
        initPathPart();
        initDomainPart();        
    }
    
    private void initValueAndNamePart() {
        idxStartValue = headerValue.indexOf('=');
        // For "SHIPPING=FEDEX; path=/foo", idxStartValue is 8 (the '=') and idxEndValue is 13, so
        // getValue returns substring(9, 14) = "FEDEX".
        idxEndValue = headerValue.indexOf(';', idxStartValue + 1) -1;
        if (0 > idxEndValue) {
            idxEndValue = headerValue.length() - 1;
        }
    }
    
    private void initExpiryPart() {
        Matcher m = EXPIRY_PATTERN.matcher(headerValue);
        if (0 < idxFirstSemicolon && m.find(idxFirstSemicolon - 1)) {
            idxStartExpiry = m.start();
            idxEndExpiry = headerValue.indexOf(';', idxStartExpiry + 1) -1;
            if (0 > idxEndExpiry) {
                idxEndExpiry = headerValue.length() - 1;
            }
            idxStartExpiryValue = headerValue.indexOf('=', idxStartExpiry + 1) + 1;
        }
        else {
            idxStartExpiry = -1;
            idxStartExpiryValue = -1;
            idxEndExpiry = -1;            
        }      
    }
    
    /**
     * Setzt den Domainwert neu.
     * 
     * @param newDomain ohne Fuehrendes Leerzeichen oder aehnliches, welches das Ergebnis negativ beeinflusst
     * @throws UnsupportedOperationException - wenn der Header bisher keine Domain enthalten hatte.
     */
    public void setDomain(String newDomain) {
        // A missing attribute is rejected instead of appended.
        if (0 > idxStartDomain) {
            // here you could just add a domain value to the header. Not now. Nicht gewuenscht.
            throw new UnsupportedOperationException("Domain can not be set, if the original header does not contain a domain");
        }
        // Only the text between '=' and the next ';' (or the end) is replaced. Example:
        // "SHIPPING=FEDEX; path=/foo" has value offsets 21..24, so setPath("/ju/hu/") gives
        // "SHIPPING=FEDEX; path=/ju/hu/".
        initialize(headerValue.substring(0, idxStartDomainValue) + newDomain + headerValue.substring(idxEndDomain + 1));
    }
    
    /**
     * Setzt den Pfadwert neu.
     * 
     * @param newPath ohne Fuehrendes Leerzeichen oder aehnliches, welches das Ergebnis negativ beeinflusst
     * @throws UnsupportedOperationException - wenn der Header bisher keinen Pfad enthalten hatte.
     */
    public void setPath(String newPath) {
        if (0 > idxStartPath) {
            // here you could just add a path value to the header. Not now. Nicht gewuenscht.
            throw new UnsupportedOperationException("Path can not be set, if the original header does not contain a path");
        }
        initialize(headerValue.substring(0, idxStartPathValue) + newPath + headerValue.substring(idxEndPath + 1));
    }
    
    /**
     * Secure Option wird hinzugefuegt, wenn noch nicht extisitiert
     */
    public void setSecureOptionIfNeeded() {
        if (hasSecureOption()) {
            return;
        }
        // "; Secure" hinten dranhaengen
        String separationString = "";
        // Existing offsets stay valid without calling initialize, because text is only appended
        // after them.
        if (!headerValue.endsWith("; ")) {
            if (headerValue.endsWith(";")) {
                // only a space is missing
                separationString = " ";
            }
            else {
                // semicolon and space are missing
                separationString = "; ";
            }
        }
        headerValue = headerValue + separationString + "Secure";
    }
    
    /**
     * liefert true, wenn Secure-Option bereits im Cookie vorhanden ist
     * 
     * @return
     */
    private boolean hasSecureOption() {
        if (idxFirstSemicolon <= 0) {
            return false;
        }
        String cookieOptions = headerValue.substring(idxFirstSemicolon).toLowerCase();
        // The options are lowercased, so any case of Secure counts. It must be a whole attribute,
        // followed by ';' or the end, so "secure=1" does not match. Only text from the first ';'
        // on is checked, so a cookie value containing "secure" is ignored.
        return Pattern.compile(";\\s*secure\\s*(;|$)").matcher(cookieOptions).find();
    }
}
