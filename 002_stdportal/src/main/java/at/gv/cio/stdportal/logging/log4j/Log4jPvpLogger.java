/*
 * Routes portal logging to Log4j 2. init decides where Log4j takes its configuration from. A
 * log4j2.xml found in the portal config locations is applied to the current LoggerContext, but
 * only when the log4j.configurationFile system property is unset; if the property is set, Log4j
 * keeps what it loaded from it. The prim* hooks called by AbstractPvpLogger forward level checks
 * and messages to the Log4j logger with the given name. getStackTrace turns a throwable into a
 * list of text lines for the base class.
 */
package at.gv.cio.stdportal.logging.log4j;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.PortalFileFinder;
import at.gv.cio.stdportal.logging.AbstractPvpLogger;
import at.gv.cio.stdportal.tools.FileUtils;
import at.gv.cio.stdportal.transaction.TransactionContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;

public class Log4jPvpLogger extends AbstractPvpLogger {
    private static final String LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME = "log4j.configurationFile";
    public static final String LOG4J_PROPERTY_FILE_NAME = "log4j2.xml";

    @Override
    public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext commonContext) throws IOException {
        super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, commonContext);
        // Every failure inside this block is caught below and printed, so a configuration problem
        // never stops initialisation here.
        try {
            String systemLog4jconfigFileName = System.getProperty(LOG4J_CONFIGURATION_SYSTEM_PROPERTY_NAME);
            File cfgFile = null;
            try {
                // A FileNotFoundException leaves cfgFile null; a file that is found is used in its
                // canonical form.
                cfgFile = PortalFileFinder.findSingularFileInPaths(FileUtils.getFile(hostSpecificConfigUrl), FileUtils.getFile(customConfigUrl), FileUtils.getFile(customConfigUrl),
                        LOG4J_PROPERTY_FILE_NAME).getCanonicalFile();
            } catch (FileNotFoundException e) {
                // Fails only when neither the system property nor a portal file is available.
                if (systemLog4jconfigFileName == null) {
                    throw new Exception("Neighter log4j system property (-Dlog4j.configurationFile=..) nor a portal specific log4j configuration found (a file named " + LOG4J_PROPERTY_FILE_NAME
                            + " within your custom or hostspecific config directory)! Maybe log4j is configured outside?");
                }
            }
            // The system property takes precedence even when a portal file was also found.
            if (systemLog4jconfigFileName != null) {
                // log4j property set and read from command line --> nothing to do here
            } else {
                if (cfgFile == null) {
                    throw new Exception("Neighter log4j system property (-Dlog4j.configurationFile=..) nor a portal specific log4j configuration found (a file named " + LOG4J_PROPERTY_FILE_NAME
                            + " within your custom or hostspecific config directory)! Maybe log4j is configured outside?");
                }

                // reload the configuration from the portal specific file
                LoggerContext context = (org.apache.logging.log4j.core.LoggerContext) LogManager.getContext(false);
                // getContext(false) returns the context for this class's class loader, and setting
                // the location makes Log4j reconfigure from the portal file.
                context.setConfigLocation(cfgFile.toURI());
            }
        } catch(Exception e ) {
            // Written to standard output because Log4j may not be configured at this point.
            System.out.println("Exception occured while initialising log4j!");
            e.printStackTrace(System.out);
        }
    }

    /**
     * Nothing to do per transaction for log4j.
     */
    @Override
    public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext) {
    }

    @Override
    protected boolean primIsDebugEnabled(String loggerName) {
        // The Log4j logger is looked up by name on each call, so reconfiguration is picked up
        // without caching.
        return LogManager.getLogger(loggerName).isDebugEnabled();
    }

    @Override
    protected boolean primIsInfoEnabled(String loggerName) {
        return LogManager.getLogger(loggerName).isInfoEnabled();
    }

    /**
     * Prints the trace into memory and splits it into lines. For example, an exception with two
     * frames gives three entries: the "java.lang.X: msg" line and one "\tat ..." line per frame.
     */
    @Override
    protected List<String> getStackTrace(Throwable throwable) {
        try {
            List<String> rV = new ArrayList<String>();
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            // Closing flushes the PrintWriter into the StringWriter before toString reads it.
            pw.close();
            sw.close();
            StringReader sr = new StringReader(sw.toString());
            BufferedReader br = new BufferedReader(sr);
            String nextLine = br.readLine();
            while (nextLine != null) {
                rV.add(nextLine);
                nextLine = br.readLine();
            }
            return rV;
        } catch (IOException e) {
            fatal("pfpportal.common", "Internal Error. IOException occured while generating stack trace. (" + e.getMessage() + ")");
            return new ArrayList<String>();
        }
    }

    @Override
    protected void primDebug(String loggerName, Object text) {
        // Log4j applies its own level filter again, so text is dropped if debug is off for this
        // name.
        LogManager.getLogger(loggerName).debug(text);
    }

    @Override
    protected void primError(String loggerName, Object text) {
        LogManager.getLogger(loggerName).error(text);
    }

    @Override
    protected void primFatal(String loggerName, Object text) {
        LogManager.getLogger(loggerName).fatal(text);
    }

    @Override
    protected void primInfo(String loggerName, Object text) {
        LogManager.getLogger(loggerName).info(text);
    }

    @Override
    protected void primWarn(String loggerName, Object text) {
        LogManager.getLogger(loggerName).warn(text);
    }
}
