/*
 * Converts between plain text and HTML-encoded text by giving the inherited SGMLTextTool machinery
 * the HTML named character references. initRegisteredEntities supplies the entity table through
 * registerEntity. The static helpers toPlainText, toEncodedText and escapeAndReplaceNewLine all go
 * through the one shared INSTANCE, so they use whatever table that object holds.
 * primEscapeAndReplaceNewLine encodes a buffer one character at a time with the inherited
 * getEncodedCharacter and drops newlines. removeQuotes is a standalone string helper that uses no
 * entity table.
 */
package at.gv.cio.stdportal.tools;

public class HTMLTextTool extends SGMLTextTool {

  /**
   * Shared instance behind every static method in this class; the field is public and not final,
   * so assigning another object changes what all the static helpers use.
   */
  public static HTMLTextTool INSTANCE = new HTMLTextTool();

  /**
   * Fills the superclass's entity table with 252 pairs of character code and entity name, one
   * registerEntity call each, matching the named character references of HTML 4. Each code is cast
   * from a char, so every entry lies in the Basic Multilingual Plane. Each name is given without
   * the surrounding ampersand and semicolon.
   */
  protected void initRegisteredEntities() {
    // The four characters with markup meaning in HTML come first.
    registerEntity((int)'"', "quot");
    registerEntity((int)'&', "amp");
    registerEntity((int)'<', "lt");
    registerEntity((int)'>', "gt");
    // The next 96 entries cover every code from 0xA0 to 0xFF in order, the upper half of ISO
    // Latin-1, from the non-breaking space to y with diaeresis.
    registerEntity((int)'\u00a0', "nbsp");
    registerEntity((int)'\u00a1', "iexcl");
    registerEntity((int)'\u00a2', "cent");
    registerEntity((int)'\u00a3', "pound");
    registerEntity((int)'\u00a4', "curren");
    registerEntity((int)'\u00a5', "yen");
    registerEntity((int)'\u00a6', "brvbar");
    registerEntity((int)'\u00a7', "sect");
    registerEntity((int)'\u00a8', "uml");
    registerEntity((int)'\u00a9', "copy");
    registerEntity((int)'\u00aa', "ordf");
    registerEntity((int)'\u00ab', "laquo");
    registerEntity((int)'\u00ac', "not");
    registerEntity((int)'\u00ad', "shy");
    registerEntity((int)'\u00ae', "reg");
    registerEntity((int)'\u00af', "macr");
    registerEntity((int)'\u00b0', "deg");
    registerEntity((int)'\u00b1', "plusmn");
    registerEntity((int)'\u00b2', "sup2");
    registerEntity((int)'\u00b3', "sup3");
    registerEntity((int)'\u00b4', "acute");
    registerEntity((int)'\u00b5', "micro");
    registerEntity((int)'\u00b6', "para");
    registerEntity((int)'\u00b7', "middot");
    registerEntity((int)'\u00b8', "cedil");
    registerEntity((int)'\u00b9', "sup1");
    registerEntity((int)'\u00ba', "ordm");
    registerEntity((int)'\u00bb', "raquo");
    registerEntity((int)'\u00bc', "frac14");
    registerEntity((int)'\u00bd', "frac12");
    registerEntity((int)'\u00be', "frac34");
    registerEntity((int)'\u00bf', "iquest");
    registerEntity((int)'\u00c0', "Agrave");
    registerEntity((int)'\u00c1', "Aacute");
    registerEntity((int)'\u00c2', "Acirc");
    registerEntity((int)'\u00c3', "Atilde");
    registerEntity((int)'\u00c4', "Auml");
    registerEntity((int)'\u00c5', "Aring");
    registerEntity((int)'\u00c6', "AElig");
    registerEntity((int)'\u00c7', "Ccedil");
    registerEntity((int)'\u00c8', "Egrave");
    registerEntity((int)'\u00c9', "Eacute");
    registerEntity((int)'\u00ca', "Ecirc");
    registerEntity((int)'\u00cb', "Euml");
    registerEntity((int)'\u00cc', "Igrave");
    registerEntity((int)'\u00cd', "Iacute");
    registerEntity((int)'\u00ce', "Icirc");
    registerEntity((int)'\u00cf', "Iuml");
    registerEntity((int)'\u00d0', "ETH");
    registerEntity((int)'\u00d1', "Ntilde");
    registerEntity((int)'\u00d2', "Ograve");
    registerEntity((int)'\u00d3', "Oacute");
    registerEntity((int)'\u00d4', "Ocirc");
    registerEntity((int)'\u00d5', "Otilde");
    registerEntity((int)'\u00d6', "Ouml");
    registerEntity((int)'\u00d7', "times");
    registerEntity((int)'\u00d8', "Oslash");
    registerEntity((int)'\u00d9', "Ugrave");
    registerEntity((int)'\u00da', "Uacute");
    registerEntity((int)'\u00db', "Ucirc");
    registerEntity((int)'\u00dc', "Uuml");
    registerEntity((int)'\u00dd', "Yacute");
    registerEntity((int)'\u00de', "THORN");
    registerEntity((int)'\u00df', "szlig");
    registerEntity((int)'\u00e0', "agrave");
    registerEntity((int)'\u00e1', "aacute");
    registerEntity((int)'\u00e2', "acirc");
    registerEntity((int)'\u00e3', "atilde");
    registerEntity((int)'\u00e4', "auml");
    registerEntity((int)'\u00e5', "aring");
    registerEntity((int)'\u00e6', "aelig");
    registerEntity((int)'\u00e7', "ccedil");
    registerEntity((int)'\u00e8', "egrave");
    registerEntity((int)'\u00e9', "eacute");
    registerEntity((int)'\u00ea', "ecirc");
    registerEntity((int)'\u00eb', "euml");
    registerEntity((int)'\u00ec', "igrave");
    registerEntity((int)'\u00ed', "iacute");
    registerEntity((int)'\u00ee', "icirc");
    registerEntity((int)'\u00ef', "iuml");
    registerEntity((int)'\u00f0', "eth");
    registerEntity((int)'\u00f1', "ntilde");
    registerEntity((int)'\u00f2', "ograve");
    registerEntity((int)'\u00f3', "oacute");
    registerEntity((int)'\u00f4', "ocirc");
    registerEntity((int)'\u00f5', "otilde");
    registerEntity((int)'\u00f6', "ouml");
    registerEntity((int)'\u00f7', "divide");
    registerEntity((int)'\u00f8', "oslash");
    registerEntity((int)'\u00f9', "ugrave");
    registerEntity((int)'\u00fa', "uacute");
    registerEntity((int)'\u00fb', "ucirc");
    registerEntity((int)'\u00fc', "uuml");
    registerEntity((int)'\u00fd', "yacute");
    registerEntity((int)'\u00fe', "thorn");
    registerEntity((int)'\u00ff', "yuml");
    // Above Latin-1 the table lists only scattered code points, so most other Latin letters with
    // diacritics have no named entry in this table.
    registerEntity((int)'\u0152', "OElig");
    registerEntity((int)'\u0153', "oelig");
    registerEntity((int)'\u0160', "Scaron");
    registerEntity((int)'\u0161', "scaron");
    registerEntity((int)'\u0178', "Yuml");
    registerEntity((int)'\u0192', "fnof");
    registerEntity((int)'\u02c6', "circ");
    registerEntity((int)'\u02dc', "tilde");
    // The Greek capitals skip 0x03A2, a code point Unicode leaves unassigned, so there are 24
    // capitals against 25 lowercase entries; the extra lowercase one is the final sigma.
    registerEntity((int)'\u0391', "Alpha");
    registerEntity((int)'\u0392', "Beta");
    registerEntity((int)'\u0393', "Gamma");
    registerEntity((int)'\u0394', "Delta");
    registerEntity((int)'\u0395', "Epsilon");
    registerEntity((int)'\u0396', "Zeta");
    registerEntity((int)'\u0397', "Eta");
    registerEntity((int)'\u0398', "Theta");
    registerEntity((int)'\u0399', "Iota");
    registerEntity((int)'\u039a', "Kappa");
    registerEntity((int)'\u039b', "Lambda");
    registerEntity((int)'\u039c', "Mu");
    registerEntity((int)'\u039d', "Nu");
    registerEntity((int)'\u039e', "Xi");
    registerEntity((int)'\u039f', "Omicron");
    registerEntity((int)'\u03a0', "Pi");
    registerEntity((int)'\u03a1', "Rho");
    registerEntity((int)'\u03a3', "Sigma");
    registerEntity((int)'\u03a4', "Tau");
    registerEntity((int)'\u03a5', "Upsilon");
    registerEntity((int)'\u03a6', "Phi");
    registerEntity((int)'\u03a7', "Chi");
    registerEntity((int)'\u03a8', "Psi");
    registerEntity((int)'\u03a9', "Omega");
    registerEntity((int)'\u03b1', "alpha");
    registerEntity((int)'\u03b2', "beta");
    registerEntity((int)'\u03b3', "gamma");
    registerEntity((int)'\u03b4', "delta");
    registerEntity((int)'\u03b5', "epsilon");
    registerEntity((int)'\u03b6', "zeta");
    registerEntity((int)'\u03b7', "eta");
    registerEntity((int)'\u03b8', "theta");
    registerEntity((int)'\u03b9', "iota");
    registerEntity((int)'\u03ba', "kappa");
    registerEntity((int)'\u03bb', "lambda");
    registerEntity((int)'\u03bc', "mu");
    registerEntity((int)'\u03bd', "nu");
    registerEntity((int)'\u03be', "xi");
    registerEntity((int)'\u03bf', "omicron");
    registerEntity((int)'\u03c0', "pi");
    registerEntity((int)'\u03c1', "rho");
    registerEntity((int)'\u03c2', "sigmaf");
    registerEntity((int)'\u03c3', "sigma");
    registerEntity((int)'\u03c4', "tau");
    registerEntity((int)'\u03c5', "upsilon");
    registerEntity((int)'\u03c6', "phi");
    registerEntity((int)'\u03c7', "chi");
    registerEntity((int)'\u03c8', "psi");
    registerEntity((int)'\u03c9', "omega");
    // Three Greek symbol variants follow the letters.
    registerEntity((int)'\u03d1', "thetasym");
    registerEntity((int)'\u03d2', "upsih");
    registerEntity((int)'\u03d6', "piv");
    // Spacing, zero-width joiner and direction-mark characters from the general punctuation range.
    registerEntity((int)'\u2002', "ensp");
    registerEntity((int)'\u2003', "emsp");
    registerEntity((int)'\u2009', "thinsp");
    registerEntity((int)'\u200c', "zwnj");
    registerEntity((int)'\u200d', "zwj");
    registerEntity((int)'\u200e', "lrm");
    registerEntity((int)'\u200f', "rlm");
    // Dashes, typographic quotes, daggers, bullet, ellipsis, per-mille, primes and single angle
    // quotes.
    registerEntity((int)'\u2013', "ndash");
    registerEntity((int)'\u2014', "mdash");
    registerEntity((int)'\u2018', "lsquo");
    registerEntity((int)'\u2019', "rsquo");
    registerEntity((int)'\u201a', "sbquo");
    registerEntity((int)'\u201c', "ldquo");
    registerEntity((int)'\u201d', "rdquo");
    registerEntity((int)'\u201e', "bdquo");
    registerEntity((int)'\u2020', "dagger");
    registerEntity((int)'\u2021', "Dagger");
    registerEntity((int)'\u2022', "bull");
    registerEntity((int)'\u2026', "hellip");
    registerEntity((int)'\u2030', "permil");
    registerEntity((int)'\u2032', "prime");
    registerEntity((int)'\u2033', "Prime");
    registerEntity((int)'\u2039', "lsaquo");
    registerEntity((int)'\u203a', "rsaquo");
    registerEntity((int)'\u203e', "oline");
    registerEntity((int)'\u2044', "frasl");
    // The euro sign is the only currency symbol registered above Latin-1; cent, pound, curren and
    // yen sit in the Latin-1 block above.
    registerEntity((int)'\u20ac', "euro");
    registerEntity((int)'\u2111', "image");
    registerEntity((int)'\u2118', "weierp");
    registerEntity((int)'\u211c', "real");
    registerEntity((int)'\u2122', "trade");
    registerEntity((int)'\u2135', "alefsym");
    // Single and double arrows.
    registerEntity((int)'\u2190', "larr");
    registerEntity((int)'\u2191', "uarr");
    registerEntity((int)'\u2192', "rarr");
    registerEntity((int)'\u2193', "darr");
    registerEntity((int)'\u2194', "harr");
    registerEntity((int)'\u21b5', "crarr");
    registerEntity((int)'\u21d0', "lArr");
    registerEntity((int)'\u21d1', "uArr");
    registerEntity((int)'\u21d2', "rArr");
    registerEntity((int)'\u21d3', "dArr");
    registerEntity((int)'\u21d4', "hArr");
    // Mathematical operators from 0x2200 on; many code points in this range have no entry.
    registerEntity((int)'\u2200', "forall");
    registerEntity((int)'\u2202', "part");
    registerEntity((int)'\u2203', "exist");
    registerEntity((int)'\u2205', "empty");
    registerEntity((int)'\u2207', "nabla");
    registerEntity((int)'\u2208', "isin");
    registerEntity((int)'\u2209', "notin");
    registerEntity((int)'\u220b', "ni");
    registerEntity((int)'\u220f', "prod");
    registerEntity((int)'\u2211', "sum");
    registerEntity((int)'\u2212', "minus");
    registerEntity((int)'\u2217', "lowast");
    registerEntity((int)'\u221a', "radic");
    registerEntity((int)'\u221d', "prop");
    registerEntity((int)'\u221e', "infin");
    registerEntity((int)'\u2220', "ang");
    registerEntity((int)'\u2227', "and");
    registerEntity((int)'\u2228', "or");
    registerEntity((int)'\u2229', "cap");
    registerEntity((int)'\u222a', "cup");
    registerEntity((int)'\u222b', "int");
    registerEntity((int)'\u2234', "there4");
    registerEntity((int)'\u223c', "sim");
    registerEntity((int)'\u2245', "cong");
    registerEntity((int)'\u2248', "asymp");
    registerEntity((int)'\u2260', "ne");
    registerEntity((int)'\u2261', "equiv");
    registerEntity((int)'\u2264', "le");
    registerEntity((int)'\u2265', "ge");
    registerEntity((int)'\u2282', "sub");
    registerEntity((int)'\u2283', "sup");
    registerEntity((int)'\u2284', "nsub");
    registerEntity((int)'\u2286', "sube");
    registerEntity((int)'\u2287', "supe");
    registerEntity((int)'\u2295', "oplus");
    registerEntity((int)'\u2297', "otimes");
    registerEntity((int)'\u22a5', "perp");
    registerEntity((int)'\u22c5', "sdot");
    // Ceilings, floors and the lang and rang brackets; then the lozenge and the four card suits
    // close the table.
    registerEntity((int)'\u2308', "lceil");
    registerEntity((int)'\u2309', "rceil");
    registerEntity((int)'\u230a', "lfloor");
    registerEntity((int)'\u230b', "rfloor");
    registerEntity((int)'\u2329', "lang");
    registerEntity((int)'\u232a', "rang");
    registerEntity((int)'\u25ca', "loz");
    registerEntity((int)'\u2660', "spades");
    registerEntity((int)'\u2663', "clubs");
    registerEntity((int)'\u2665', "hearts");
    registerEntity((int)'\u2666', "diams");
  }

  /**
   * Delegates to decodeText of the shared INSTANCE, so the result depends on the entity table
   * registered above.
   */
  public static String toPlainText(String htmlText) {
    return INSTANCE.decodeText(htmlText);
  }

  /**
   * Delegates to encodeText of the shared INSTANCE, with the same dependence on the registered
   * table.
   */
  public static String toEncodedText(String plainText) {
    return INSTANCE.encodeText(plainText);
  }

  /**
   * Returns a new buffer and leaves the argument untouched.
   */
  public StringBuffer primEscapeAndReplaceNewLine(StringBuffer valueBuffer) {

    // A null buffer yields null rather than an empty buffer.
    if (valueBuffer == null) return null;

    StringBuffer escapedValue = new StringBuffer();

    int n = valueBuffer.length();
    for (int i = 0; i < n; i++) {
      char c = valueBuffer.charAt(i);
      // A newline appends an empty string, so it vanishes from the output. Only '\n' is tested: a
      // carriage return goes to getEncodedCharacter like any other character. Example: for a,
      // newline, b only the encodings of a and b are appended.
      if (c == '\n') escapedValue.append(""); else
        escapedValue.append(getEncodedCharacter(c));
    }
    return escapedValue;
  }

  /**
   * Static entry point on the shared INSTANCE, with the same null and newline behaviour as the
   * instance method.
   */
  public static StringBuffer escapeAndReplaceNewLine(StringBuffer valueBuffer) {
    return INSTANCE.primEscapeAndReplaceNewLine(valueBuffer);
  }

  /**
   * Removes every double quote wherever it appears; null returns null. Example: say "hi" becomes
   * say hi.
   */
  public static String removeQuotes(String baseText) {
    if (baseText == null) return null;

    // replaceAll takes a regular expression, but a lone double quote has no special meaning there,
    // so it matches literally.
    return baseText.replaceAll("\"", "");
  }
}
