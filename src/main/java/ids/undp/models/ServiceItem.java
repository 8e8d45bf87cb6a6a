package ids.undp.models;

/**
 * One entry of MyApplication's request table. The two ints are always equal: the request id and
 * the code written to the error log.
 */
public class ServiceItem {

	private int id;
	private int errorCode;
	private String section;
	/**
	 * The method name, ending in "?", that callers append to a base URL.
	 */
	private String url;

	public ServiceItem(int id, int errorCode, String section, String url) {
		this.id = id;
		this.errorCode = errorCode;
		this.section = section;
		this.url = url;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getUrl() {
		return url;
	}
}
