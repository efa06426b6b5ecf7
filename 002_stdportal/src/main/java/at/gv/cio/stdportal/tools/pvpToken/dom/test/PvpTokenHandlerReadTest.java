/*
 * Reads a sample PVP token XML file into a namespace-aware DOM and wraps its root element in the
 * DOM token handler. The handler's view and the serialized document are printed one after the
 * other.
 */
package at.gv.cio.stdportal.tools.pvpToken.dom.test;

import at.gv.cio.stdportal.tools.XMLTools;
import at.gv.cio.stdportal.tools.pvpToken.dom.DomPvpTokenHandler;
import at.gv.cio.stdportal.xml.SecureEntityResolver;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public final class PvpTokenHandlerReadTest
{

  private PvpTokenHandlerReadTest()
  {
    super();
  }
  
  public static void main(String aArgs[]) throws Exception
  {
    PvpTokenHandlerReadTest test=new PvpTokenHandlerReadTest();
    test.test();
  }

  public void test() throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness gives each parsed element its namespace URI; without it, elements are
    // known only by their qualified names.
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // Set before parse, so any external entity the sample file refers to is resolved through
    // SecureEntityResolver.
    builder.setEntityResolver(new SecureEntityResolver());

    // The path is relative, so the file is looked up from the process's working directory.
    Document document = builder.parse("test/samplePvpComplex.xml");
    PvpTokenHandlerDump.dumpPvpTokenHandler(new DomPvpTokenHandler(document.getDocumentElement()));
    System.out.println(XMLTools.serializeElement4Debug(document.getDocumentElement()));
  }

}
