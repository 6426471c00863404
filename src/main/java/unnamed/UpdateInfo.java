/*
 * Serializable result of an update check. code starts at 0, updateReady starts false, the strings
 * start null, and addInfoList starts as an empty raw ArrayList.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code = 0;
	public String updateTitle;
	public String updateMessage;
	public String updateVersion;
	public boolean updateReady = false;
	public String url;
	public String registration;
	public ArrayList addInfoList = new ArrayList();
}
