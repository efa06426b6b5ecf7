package at.gv.cio.stdportal.transaction;

import at.gv.cio.stdportal.common.Constants;
import at.gv.cio.stdportal.http.proxy.HttpHeader;
import at.gv.cio.stdportal.tools.CopyStreamTool;
import at.gv.cio.stdportal.tools.StringTools;
import at.gv.cio.stdportal.tools.net.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Class containing the parsed Transaction state.
 * 
 */
public class TransactionState implements Serializable
{
	/**
	 * The key of {@link TransactionState} object to be injected to HI request.
	 */
	public static final String NAME_HI_TRANSACTION_STATE = "__request.transactionstate.attribute.requestData";

	/**
	 * The key of HTTP method of HI request.
	 */
	public static final String NAME_HI_TRANSACTION_STATE_METHOD = "__request.transactionstate.attribute.requestMethod";


	private String requestUrl = null;

	private String originalRequestUrl = null;
	
	private String method = null;

	/** raw HTTP post data */
	private byte[] postData = new byte[0];

	/** list of {@link HttpHeader} objects */
	private List<HttpHeader> httpHeaders = null;

	private boolean postdataMaxSizeExceeded = false;

	/**
	 * Ctor
	 * 
	 * @param requestUrl the requested URL
	 * @param httpHeaders http headers
	 * @param method the HTTP method
	 * @param postData the (optional) post data
	 */
	public TransactionState(String requestUrl, List<HttpHeader> httpHeaders, String method, byte[] postData)
	{
		this.requestUrl = requestUrl;
		this.httpHeaders = httpHeaders;
		this.postData = postData;
		this.method = method;
	}

	/**
	 * converts the {@link TransactionState} object into base64 string
	 * @return base64-string of the serialized object
	 */
	public String toBase64String()
	{
		try
		{
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos_lcl = new ObjectOutputStream(bos);
			oos_lcl.writeObject(this);
			oos_lcl.close();
			bos.close();
			return StringTools.encodeBase64(bos.toByteArray());
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * This function converts a given serialized string into a {@link TransactionState} object..
	 * @param base64String serialized base64 string
	 * @return deserialized {@link TransactionState}
	 */
	protected static TransactionState fromBase64String(String base64String)
	{
		try
		{
			if(base64String == null || base64String.trim().length() == 0)
			{
				return null;
			}
			final byte[] serializedState = StringTools.decodeBase64ToBytes(base64String);
			final ByteArrayInputStream bis = new ByteArrayInputStream(serializedState);
			ObjectInputStream ois = new ObjectInputStream(bis)
			{
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!isTransactionStateClass(desc.getName()))
					{
						throw new InvalidClassException(desc.getName(), "Unexpected class in transaction state");
					}
					return super.resolveClass(desc);
				}
			};
			
			try
			{
				return (TransactionState) ois.readObject();
			}
			finally
			{
				ois.close();
				bis.close();
			}
		}
		catch (Exception e)
		{
			throw new RuntimeException("Internal Error! Unexpected exception occured while deserialising "
					+ "transaction state (" + base64String + ")", e);
		}
	}

	private static boolean isTransactionStateClass(String className)
	{
		return className.startsWith("at.gv.cio.stdportal.")
				|| className.equals(String.class.getName())
				|| className.equals(ArrayList.class.getName())
				|| className.equals(LinkedList.class.getName())
				|| className.equals(byte[].class.getName());
	}
	
    /**
     * This function collects all data of a HTTP-request (post data, httpHeaders, requestedUrl, method)
     * and creates a transactionstate-object out of them.
     * 
     * @param request  {@link HttpServletRequest}
     * @param postdataMaxSizeKb the size limit up to which the post data (if present)
     * 		  is read into the transaction state object.
     * @return {@link TransactionState}
     */
	public static TransactionState createFromRequest(HttpServletRequest request, int postdataMaxSizeKb)
	{
		TransactionState transactionState = null;
		try
		{
			final byte[] postdata = CopyStreamTool.toByteArray(request.getInputStream(), postdataMaxSizeKb);
			transactionState = createBaseTransactionState(request);
			transactionState.setPostdataMaxSizeExceeded(postdata == null);
			transactionState.setPostData(postdata != null ? postdata : new byte[0]);

			return transactionState;

		}
		catch (IOException e)
		{
			throw new RuntimeException(e); // tunnel, this error is fatal...
		}
	}
	
	/**
	 * static function for getting a basic TransactionState-Object containing only the headers and the
	 * requestedUrl out of a HttpServletRequest
	 * 
	 * @param request the {@link HttpServletRequest}
	 * @return {@link TransactionState} without raw data
	 */
	public static TransactionState createBaseTransactionState(HttpServletRequest request)
	{
		TransactionState retValue = null;

		List<HttpHeader> headerList = createHeaderList(request);

		String url = HttpUtils.getCompleteRequestURL(request);

		retValue = new TransactionState(url, headerList, request.getMethod(), new byte[0]);

		return retValue;
	}

	/**
	 * static function for extracing all HTTP-headers out of an HTTP-request
	 * 
	 * @param request {@link HttpServletRequest}
	 * @return {@link List} of {@link HttpHeader}
	 */
	protected static List<HttpHeader> createHeaderList(HttpServletRequest request)
	{
		final List<HttpHeader> headers = new ArrayList<HttpHeader>();
		@SuppressWarnings("unchecked")
		Enumeration<String> headerNames = request.getHeaderNames();
		while (headerNames.hasMoreElements())
		{
			final String headerName = headerNames.nextElement();
			@SuppressWarnings("unchecked")
			Enumeration<String> headerValues = request.getHeaders(headerName);
			while (headerValues.hasMoreElements())
			{
				final String headerValue = headerValues.nextElement();
				headers.add(new HttpHeader(headerName, headerValue));
			}
		}
		return headers;

	}

	/**
	 * returns the HTTP message-body (as byte-array)
	 * 
	 * @return bytearray containing the messagebody of the request
	 */
	public byte[] getMessageBody()
	{
		return getPostData();
	}
	
	/**
	 * returns the requests POST data (raw values)
	 * 
	 * @return	request POST data
	 */
	public byte[] getPostData()
	{
		return postData;
	}
	
	/**
	 * set POST-data
	 * 
	 * @param 	postData the HTTP post data
	 */
	public void setPostData(byte[] postData)
	{
		this.postData = postData;
	}

	/**
	 * getter for current request URL
	 * 
	 * @return current request URL
	 */
	public String getUrl()
	{
		return this.requestUrl;
	}

	/**
	 * getter for original request URL
	 * 
	 * @return original request URL
	 */
	public String getOriginalRequestUrl()
	{
		return this.originalRequestUrl;
	}

	/**
	 * setter for original request URL
	 * 
	 * @param originalRequestUrl the original request URL
	 */
	public void setOriginalRequestUrl(String originalRequestUrl)
	{
		this.originalRequestUrl = originalRequestUrl;
	}

	/**
	 * String containing the request method
	 * 
	 * @return	method
	 */
	public String getMethod()
	{
		return method;
	}

	
	/**
	 * returns a list of {@link HttpHeader} objects including the header values (names
	 * + values)
	 * 
	 * @return {@link List} of {@link HttpHeader}
	 */
	public List<HttpHeader> getHttpHeaders()
	{
		return httpHeaders;
	}

	public List<String> getHttpHeaderValues(String headerName)
	{
		List<String> retList = new ArrayList<String>();
		if (headerName == null)
			return retList;
		for (HttpHeader curHeader : this.getHttpHeaders())
		{
			if (headerName.equalsIgnoreCase(curHeader.getName()))
			{
				retList.add(curHeader.getValue());
			}
		}
		return retList;
	}

	@Override
	public String toString()
	{
		final StringBuffer sb = new StringBuffer();
		sb.append(this.getMethod() + " " + this.getUrl() + Constants.LINE_SEPERATOR);
		if (this.getHttpHeaders() != null && this.getHttpHeaders().size() > 0)
		{
			for (HttpHeader header : this.getHttpHeaders())
			{
				sb.append(header.getName() + ": " + header.getValue() + Constants.LINE_SEPERATOR);
			}
		}
		else
		{
			sb.append("No HTTP HEADERS!" + Constants.LINE_SEPERATOR);
		}
		if (this.getPostData() != null && this.getPostData().length > 0)
		{
			try
			{
				sb.append("Post-Data decoded in UTF-8; " + new String(this.getPostData(), "UTF-8")
						+ Constants.LINE_SEPERATOR);
			}
			catch (Exception e)
			{
				sb.append("CAN NOT CONVERT POST DATA INTO AN UTF-8 STRING! (" + e.getMessage() + ")");
			}
		}

		return sb.toString();
	}

	public boolean isPostdataMaxSizeExceeded()
	{
		return postdataMaxSizeExceeded;
	}

	private void setPostdataMaxSizeExceeded(boolean postdataMaxSizeExceeded)
	{
		this.postdataMaxSizeExceeded = postdataMaxSizeExceeded;
	}
}
