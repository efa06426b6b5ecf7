/*
 * Parses a group entry written as an id, optionally followed by '$' and a from;to period of
 * yyyy-MM-dd dates, and checks whether the current time lies within that period.
 * getUpToDatedBrvGroups builds one instance per entry and keeps only the current ones.
 */
package at.gv.cio.stdportal.tools;

import at.gv.cio.stdportal.utils.ObjectId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeRestrictedBrvGroup {
	private ObjectId groupId;
	private Date validForm;
	private Date validTo;
	private String name;
	
	/**
	 * Only the first '$' splits the text. An empty side of ';' leaves that bound null, and a
	 * period without ';' sets only validForm.
	 */
	public TimeRestrictedBrvGroup (String timeRestrictedBrvGroup) throws ParseException {
		String groupId = timeRestrictedBrvGroup;
		if (timeRestrictedBrvGroup.indexOf('$')!=-1) {
			groupId = timeRestrictedBrvGroup.substring(0,timeRestrictedBrvGroup.indexOf('$'));
			String period = timeRestrictedBrvGroup.substring(timeRestrictedBrvGroup.indexOf('$')+1);
			validForm = period.startsWith(";") ? null : dateFromUserString(period);
			validTo = dateFromUserString(period.indexOf(';')==-1 ? null : period.substring(period.indexOf(';')+1));
		}
		this.groupId = new ObjectId(groupId, true);
	}
	
	/**
	 * Empty text, null and the literal text "null" all mean an open bound. Non-lenient parsing
	 * rejects values such as month 13.
	 */
	protected Date dateFromUserString(String string) throws ParseException {
		if (string == null || "".equals(string) || "null".equals(string)) {
			return null;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		simpleDateFormat.setLenient(false);
		return simpleDateFormat.parse(string);
	}

	public ObjectId getGroupId() {
		return this.groupId;
	}

	public Date getValidForm() {
		return this.validForm;
	}

	public Date getValidTo() {
		return this.validTo;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Each bound parses to midnight at the start of its day, so a group stops counting as current
	 * once its validTo day has begun.
	 */
	public boolean isUpToDate() {
		Date today = new Date();
		if (validForm == null && validTo == null) {
			return true;
		} else if (validForm!=null && validForm.after(today)) {
			return false;
		} else if (validTo!=null && validTo.before(today)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Entries that fail to parse are dropped without notice, and the kept entries stay in input
	 * order.
	 */
	public static List<TimeRestrictedBrvGroup> getUpToDatedBrvGroups(String[] brvGroups) {
		List<TimeRestrictedBrvGroup> upToDatedBrvGroups = new ArrayList<TimeRestrictedBrvGroup>();
		for (String brvGroup : brvGroups) {
			try {
				TimeRestrictedBrvGroup trbg = new TimeRestrictedBrvGroup(brvGroup);
				if (trbg.isUpToDate()) {
					upToDatedBrvGroups.add(trbg);
				}
			} catch (ParseException e) {}
		}
		return upToDatedBrvGroups;
	}
}
