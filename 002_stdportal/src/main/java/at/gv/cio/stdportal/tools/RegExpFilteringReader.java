package at.gv.cio.stdportal.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.regex.Pattern;

public class RegExpFilteringReader extends BufferedReader {
	
	private Pattern pattern = null;
	
	public RegExpFilteringReader(Reader in, String regExp) {
		super(in);
		pattern = Pattern.compile(regExp);
	}

	public RegExpFilteringReader(Reader in, int sz) {
		super(in,sz);
	}
	
    public String readLine() throws IOException {
   		String nextLine = super.readLine();
   		while (nextLine!=null && !pattern.matcher(nextLine).matches()) {
   			nextLine = super.readLine();
   		}
   		return nextLine;
    }	
}
