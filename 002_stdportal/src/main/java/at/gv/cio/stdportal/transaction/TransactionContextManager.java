package at.gv.cio.stdportal.transaction;

import at.gv.cio.stdportal.common.CommonContext;
import at.gv.cio.stdportal.common.PortalSubThread;
import at.gv.cio.stdportal.common.PortalSubThreadForeignClassloaderAccessor;
import at.gv.cio.stdportal.http.servletwrapping.PvpSecureWrappedHttpServletRequest;
import at.gv.cio.stdportal.statistic.StatisticHandler;
import at.gv.cio.stdportal.tools.ReflectionTools;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TransactionContextManager
  {
  private static final String HEADER_USER_AGENT = "User-Agent";
  private static final String HEADER_REFERER = "Referer";
  private static final String HEADER_X_FORWARDED_FOR = "X-Forwarded-For";
  private static SimpleDateFormat formatter = new SimpleDateFormat ("HHmmss");
  private static volatile AtomicInteger localCounter = new AtomicInteger(Integer.MIN_VALUE);

  private Map<Thread, TransactionContext> threadToTransactionContext = new HashMap<Thread, TransactionContext>();
  
  private static TransactionContextManager instance = new TransactionContextManager();
  
  
  public static TransactionContextManager getInstance()
    {
    return instance;
    }

  
  public TransactionContext initTransaction(PvpSecureWrappedHttpServletRequest request, HttpServletResponse response, CommonContext commonContext)
    {
    TransactionContext transactionContext = getInstance().initTransactionContext();
    initStatisticHandler(request, response, transactionContext, commonContext);
    return transactionContext;
    }


  protected void initStatisticHandler(PvpSecureWrappedHttpServletRequest request, HttpServletResponse response, TransactionContext transactionContext, CommonContext commonContext)
    {
    StatisticHandler statisticHandler = transactionContext.getStatisticHandler();
    statisticHandler.setTimestampTransactionStart(System.currentTimeMillis());
    statisticHandler.setTransactionId(transactionContext.getTransactionId());
    statisticHandler.setHttpServletRequest(request);
    statisticHandler.setHttpServletResponse(response);
    try
      {
      statisticHandler.setCompleteRequestURL(request.getCompleteRequestUrl());
      }
    catch (MalformedURLException ex)
      {
      throw new RuntimeException("Problem with creation of CompleteRequestURL", ex);
      }
    catch (URISyntaxException e)
      {
      throw new RuntimeException("Problem with creation of CompleteRequestURL - URI Syntax", e);
      }
    String queryString = request.getQueryString();
    statisticHandler.setQueryString(queryString);
    statisticHandler.setRequestLine(computeRequestLine(request));
    statisticHandler.setClientIP(request.getRemoteAddr());
    statisticHandler.setClientHost(request.getRemoteHost());
    statisticHandler.setRequestSize(request.getContentLength());
    statisticHandler.setHeaderReferer(request.getHeader(HEADER_REFERER));
    statisticHandler.setHeaderXForwardedFor(request.getHeader(HEADER_X_FORWARDED_FOR));
    statisticHandler.setHeaderUserAgent(request.getHeader(HEADER_USER_AGENT));
    statisticHandler.setPortalBuildNumber(commonContext.getConfig().getVersion());
    }


  private String computeRequestLine(HttpServletRequest request)
    {
    StringBuffer requestLine = new StringBuffer();
    requestLine.append(request.getMethod()); // GET POST HEAD etc.
    requestLine.append(" ");
    requestLine.append(request.getRequestURI()); // path
    requestLine.append(" ");
    requestLine.append(request.getProtocol()); // e.g. HTTP/1.1
    return requestLine.toString();
    }


  /**
   * @return The transaction context instance for the current thread or null if
   *         there is no.
   */
  public synchronized TransactionContext getTransactionContext()
    {
    Thread currentThread = Thread.currentThread();
    if (ReflectionTools.doesImplementTypeByClassName(currentThread.getClass(), PortalSubThread.class.getName()))
      {
      currentThread = new PortalSubThreadForeignClassloaderAccessor(currentThread).getPortalMainThread();
      }
    return threadToTransactionContext.get(currentThread);
    }


  /**
   * @return TransactionContext Instance of this module for this request
   */
  protected synchronized TransactionContext initTransactionContext(String transactionId)
    {
    TransactionContext transactionContext = new TransactionContext(transactionId);
    threadToTransactionContext.put(Thread.currentThread(), transactionContext);
    return transactionContext;
    }


  /**
   * Creates a transaction ID of the form time$uniqueness@instanceId.
   * 
   * The uniqueness-String is the atomically incremented local counter, shifted
   * into the non-negative range and written in base 36 (lowercase letters and numbers).
   * It is mainly used to tell requests apart inside logfiles.
   * 
   * @return the new transaction ID
   */
  public String createTXID ()
    {
    int locValue=localCounter.incrementAndGet();
    //Use absolut Value and transform to a short String form
    String curUniquenessString=Long.toString((locValue+Math.abs((long) Integer.MIN_VALUE)), 36);
    
    getTransactionInstanceId();
    
    /* Transaction-ID-Format */
    String pvp_txid = createTime() + "$" + curUniquenessString + "@" + getTransactionInstanceId();
    
    return pvp_txid;
    }


  private static String createTime ()
    {
    // SimpleDateFormat is not thread safe
    synchronized (formatter)
      {
      String formattedString = formatter.format(new Date(System.currentTimeMillis()));
      return formattedString;
      }
    }


  /**
   * @return A new Transaction Context instance ready with a generated Transaction ID
   */
  public TransactionContext initTransactionContext()
    {
    return initTransactionContext (createTXID());
    }


  /**
   * This method simply cleans up the transaction context
   */
  public synchronized void finishTransaction ()
    {
    threadToTransactionContext.remove(Thread.currentThread());
    }

  
  /**
   * Transferred from one thread to another. E.g. between Portal Thread and Shibboleth handler thread
   * @param tc
   */
  public synchronized void setTransactionContext (TransactionContext tc)
    {
    threadToTransactionContext.put(Thread.currentThread(), tc);
    }

  private static String transactionInstanceId;


  public static void setTransactionInstanceId (String instanceId)
    {
    if (transactionInstanceId == null)
      {
      transactionInstanceId = instanceId;
      }
    }


  public static String getTransactionInstanceId ()
    {
    if (transactionInstanceId == null)
      {
      return "IN-INIT";
      }
    return transactionInstanceId;
    }


  public static boolean isTransactionInstanceIdSet()
    {
    return transactionInstanceId!=null;
    }
  }
