package ids.undp.models;

import java.util.ArrayList;

/**
 * A category of report files. It is a HashMap key by identity, so it has no equals or hashCode.
 */
public class CategoryReportFile {

	private int Id;
	private String NameEn;
	private String NameAr;
	private ArrayList<ReportFile> reportFiles;

	public void setId(int id) {
		Id = id;
	}

	public String getNameEn() {
		return NameEn;
	}

	public void setNameEn(String nameEn) {
		NameEn = nameEn;
	}

	public String getNameAr() {
		return NameAr;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}

	public ArrayList<ReportFile> getReportFiles() {
		return reportFiles;
	}

	public void setReportFiles(ArrayList<ReportFile> reportFiles) {
		this.reportFiles = reportFiles;
	}
}
