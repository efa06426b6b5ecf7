/*
 * Supplies the default CommonContext and the host-specific CommonContext list.
 */
package at.gv.cio.stdportal.common;

import java.util.List;

public interface CommonPortalConfiguration {
	
	CommonContext getDefaultCommonContext();
	List<CommonContext> getHostSpecificCommonContextList();

}
