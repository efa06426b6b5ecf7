package at.gv.cio.stdportal.logging.debugTicket;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.logging.log4j.Log4jPvpLogger;
import at.gv.cio.stdportal.transaction.TransactionContext;
import at.gv.cio.stdportal.utils.ObjectId;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * DebugTicketLogger extends Log4jPvpLogger and provides logging to a user specific log on demand. 
 * <br>If a request carries a valid debug ticket cookie, its debug ticket id is stored in the
 * TransactionContext and all log entries of the transaction are additionally written into a
 * log specific to that debug ticket id.
 */
public class DebugTicketLogger extends Log4jPvpLogger {

	/**
	 * Prefix of the loggers used for the debug ticket logs.
	 */
	private String debugTicketLoggerNamePrefix;
	
	private DebugTicketCookieHandler debugTicketCookieHandler;
	
	private DebugTicketLoggerConfig config;
	

	/** {@inheritDoc} */	
	@Override
	public void init(URL hostSpecificConfigUrl, URL customConfigUrl, URL defaultConfigUrl, CommonContext commonContext)
			throws IOException
	{
		
		super.init(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, commonContext);
		
		config = new DebugTicketLoggerConfig(hostSpecificConfigUrl, customConfigUrl, defaultConfigUrl, "debugTicketLogger.properties", this); 

		debugTicketLoggerNamePrefix = new StringBuilder()
			.append (getLoggerNamePrefix())
			.append("pfpportal.debugTicket")
			.append (".")
			.toString();
		
		String debTicketCookieName = config.getDebugTicketCookieName();
		// init debugTicketCookieHandler
		debugTicketCookieHandler =
			new DebugTicketCookieHandler (
				config.getEncrypter(),
				config.getSecretText(),
				config.getTimeout_min(), 
				debTicketCookieName);
		
		//Register the debug ticket cookie as not to be sent to the server, together with the application white list
		String [] whiteList = config.getDebugTicketApplicationWhiteList();
		commonContext.addCookieToBeNotSentToServer(debTicketCookieName, whiteList);
		
		debugTicketCookieHandler =
			new DebugTicketCookieHandler (
				config.getEncrypter(),
				config.getSecretText(),
				config.getTimeout_min(), 
				debTicketCookieName);

		
	}
	
	/** {@inheritDoc} */	
	@Override
	public void initForTransaction(HttpServletRequest request, TransactionContext transactionContext)
	{
		super.initForTransaction(request, transactionContext);
		
		//init debug ticket cookie handler and set debug-ticket id (if one exists)
		// try to fetch debug ticket cookie
		DebugTicketCookie dtCookie = null;
		try
		{
			dtCookie = getDebugTicketCookieHandler().fetchAndCheckDebugTicketCookie(request);
		}
		catch(DebugCookieTimeoutException e)
		{
			error ("pfpportal.common", e.getMessage());
		}
		catch(Exception e)
		{
			error ("pfpportal.common", "Exception occured while fetching DebugTicketCookie! See stack trace for details! DebugTicket will be ignored!", e);
		}		
		
		// If available, the DebugTicket Id is stored in TransactionContext
		// Else transactionContext is unchanged 
		if (dtCookie != null)
			transactionContext.setDebugTicketId (dtCookie.getTicketId());
	}
	
	/** 
	 * Checks whether the application of the current request is on the debug ticket ignore list
	 * (unless the transaction ignores that list).
	 * <p>The first time this is detected for a transaction, a note is written into the real log and
	 * into the debug ticket log, and the transaction context is marked via
	 * at.gv.cio.stdportal.transaction.TransactionContext.setRequestApplicationIsOnDebugTicketIgnoreList(boolean),
	 * so that further log entries are only written into the real logs.</p>
	 * 
	 * @param tc : TransactionContext
	 * @param loggerName : Logger Name <i>without</i> prefix
	 * 
	 * @return true if log entries must not be written into the debug ticket log
	 */
	public boolean isRequestApplicationOIDOnIgnoreList (TransactionContext tc, String loggerName) {
		// check if current application is on the debug ticket ignore list
		ObjectId  applOID = tc.getStatisticHandler().getApplicationOID();
		if (applOID != null && getConfig().isOnIgnoreList(applOID) && !tc.ignoreTheIgnoreList()) {
			if (!tc.isRequestApplicationOnDebugTicketIgnoreList()) {
				// current application has not been marked as on-ignore-list yet - note this in the real log *and* in the debug ticket log.
				String text = "current request is on debug ticket ignore list - will not be logged any further in the debug ticket - only in the real log"; 
				primInfo( (loggerNamePrefix + loggerName), text);
				primInfo( (debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." + loggerName), text);
				tc.setRequestApplicationIsOnDebugTicketIgnoreList(true);
			}
			return true;
		}
		return false;
	}
	
	public DebugTicketCookieHandler getDebugTicketCookieHandler() {
		return debugTicketCookieHandler;
	}

	//----------------------------------------------------------------------
	// overwrite logging methods
	//----------------------------------------------------------------------

	@Override
	public boolean isDebugEnabled(String loggerName) {
		TransactionContext tc = getTransactionContext();
		if ((tc  != null) && (tc.getDebugTicketId() != null)) {
			return true;
		}
		return primIsDebugEnabled(loggerNamePrefix + loggerName);		
	}

	@Override
	public boolean isInfoEnabled(String loggerName) {
		TransactionContext tc = getTransactionContext();
		if ((tc  != null) && (tc.getDebugTicketId() != null)) {
			return true;
		}
		return primIsInfoEnabled(loggerNamePrefix + loggerName);
	}

	@Override
	public void debug(String loggerName, Object text) 
	{
		TransactionContext tc = getTransactionContext();

		String completeText = getMessagePrefix(tc) + encode(text);
		
		//log commonLog
		primDebug(loggerNamePrefix + loggerName, completeText);
		
		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			primDebug(debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName, completeText);	
		}	
	}
	
	@Override
	public void debug(String loggerName, Object text, Throwable throwable) {
		TransactionContext tc = getTransactionContext();
		String prefix = getMessagePrefix();
		String completeText = prefix + encode(text);
		
		String completeLoggerName = loggerNamePrefix + loggerName;
		primDebug(completeLoggerName, completeText);
		for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
			primDebug (completeLoggerName, prefix + encode(stackTraceIterator.next()));
		}

		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			String debugLoggerName = debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName;
			primDebug(debugLoggerName, completeText);
			for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
				primDebug (debugLoggerName, prefix + encode(stackTraceIterator.next()));
			}
		}	
	}

	@Override
	public void warn(String loggerName, Object text) 
	{
		TransactionContext tc = getTransactionContext();

		String completeText = getMessagePrefix(tc) + encode(text);
		
		//log commonLog
		primWarn(loggerNamePrefix + loggerName, completeText);
		
		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			primWarn(debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName, completeText);	
		}	
	}
		
		
	@Override
	public void warn(String loggerName, Object text, Throwable throwable) {
		TransactionContext tc = getTransactionContext(); 
		String prefix = getMessagePrefix();
		String completeText = prefix + encode(text);
		
		String completeLoggerName = loggerNamePrefix + loggerName;
		primWarn(completeLoggerName, completeText);
		for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
			primWarn (completeLoggerName, prefix + encode(stackTraceIterator.next()));
		}

		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			String debugLoggerName = debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName;
			primWarn(debugLoggerName, completeText);
			for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
				primWarn (debugLoggerName, prefix + encode(stackTraceIterator.next()));
			}
		}	
	}		
		

	@Override
	public void error(String loggerName, Object text) 
	{
		TransactionContext tc = getTransactionContext();

		String completeText = getMessagePrefix(tc) + encode(text);
		
		//log commonLog
		primError(loggerNamePrefix + loggerName, completeText);
		
		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			primError(debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName, completeText);	
		}	
	}
		
		
	@Override
	public void error(String loggerName, Object text, Throwable throwable) {
		TransactionContext tc = getTransactionContext(); 
		String prefix = getMessagePrefix();
		String completeText = prefix + encode(text);
		
		String completeLoggerName = loggerNamePrefix + loggerName;
		primError(completeLoggerName, completeText);
		for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
			primError (completeLoggerName, prefix + encode(stackTraceIterator.next()));
		}

		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			String debugLoggerName = debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName;
			primError(debugLoggerName, completeText);
			for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
				primError (debugLoggerName, prefix + encode(stackTraceIterator.next()));
			}
		}	
	}		
		

	@Override
	public void fatal(String loggerName, Object text) 
	{
		TransactionContext tc = getTransactionContext();

		String completeText = getMessagePrefix(tc) + encode(text);
		
		//log commonLog
		primFatal(loggerNamePrefix + loggerName, completeText);
		
		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			primFatal(debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName, completeText);	
		}	
	}
		
		
	@Override
	public void fatal(String loggerName, Object text, Throwable throwable) {
		TransactionContext tc = getTransactionContext(); 
		String prefix = getMessagePrefix();
		String completeText = prefix + encode(text);
		
		String completeLoggerName = loggerNamePrefix + loggerName;
		primFatal(completeLoggerName, completeText);
		for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
			primFatal (completeLoggerName, prefix + encode(stackTraceIterator.next()));
		}

		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			String debugLoggerName = debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName;
			primFatal(debugLoggerName, completeText);
			for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
				primFatal (debugLoggerName, prefix + encode(stackTraceIterator.next()));
			}
		}	
	}		
		
	@Override
	public void info(String loggerName, Object text) 
	{
		TransactionContext tc = getTransactionContext();

		String completeText = getMessagePrefix(tc) + encode(text);
		
		//log commonLog
		primInfo(loggerNamePrefix + loggerName, completeText);
		
		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			primInfo(debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName, completeText);	
		}	
	}
		
		
	@Override
	public void info(String loggerName, Object text, Throwable throwable) {
		TransactionContext tc = getTransactionContext(); 
		String prefix = getMessagePrefix();
		String completeText = prefix + encode(text);
		
		String completeLoggerName = loggerNamePrefix + loggerName;
		primInfo(completeLoggerName, completeText);
		for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
			primInfo (completeLoggerName, prefix + encode(stackTraceIterator.next()));
		}

		//additionally log into the debug ticket log if a debug ticket is set and the application is not ignored
		if (tc  != null &&  
				tc.getDebugTicketId() != null &&
				!isRequestApplicationOIDOnIgnoreList (tc, loggerName))
		{	
			String debugLoggerName = debugTicketLoggerNamePrefix + tc.getDebugTicketId() + "." +  loggerName;
			primInfo(debugLoggerName, completeText);
			for (Iterator<String> stackTraceIterator = getStackTrace(throwable).iterator(); stackTraceIterator.hasNext();) {
				primInfo (debugLoggerName, prefix + encode(stackTraceIterator.next()));
			}
		}	
	}	
	
	public DebugTicketLoggerConfig getConfig() {
		return config;
	}
	
	public String getDebugTicketCookieName() {
		return getConfig().getDebugTicketCookieName();
	}

	
}
