package at.gv.cio.stdportal.tools;

import java.util.Date;

/**
 * The parts of a gvAbsent value: &lt;from&gt;/&lt;to&gt;/&lt;absent code&gt;
 * (see {@link GvAbsentParser}).
 */
public class GvAbsentInfo {

	private Date fromDate;
	private Date toDate;
	private String absentCode;

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public void setAbsentCode(String absentCode) {
		this.absentCode = absentCode;
	}
}
