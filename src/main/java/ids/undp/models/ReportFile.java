package ids.undp.models;

/**
 * A file of a report: the report's fields, read from the same keys, plus two kept as text. image
 * is the PDF and stays null when its "File" object failed to parse. It is never parcelled; the
 * inherited CREATOR would give back a plain Report.
 */
public class ReportFile extends Report {

	private String NoOfPages;
	private String FileSize;

	public String getNoOfPages() {
		return NoOfPages;
	}

	public void setNoOfPages(String noOfPages) {
		NoOfPages = noOfPages;
	}

	public String getFileSize() {
		return FileSize;
	}

	public void setFileSize(String fileSize) {
		FileSize = fileSize;
	}
}
