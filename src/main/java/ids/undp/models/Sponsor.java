/*
 * Holds a sponsor's names, details and summaries in English and Arabic, its priority, a permalink
 * and its logo. It is filled through setters and has no parcel support, unlike Report or Topic.
 */
package ids.undp.models;

/**
 * Sponsor. Published is kept as text, and the logo is the picture.
 */
public class Sponsor {

	/**
	 * Id and Priority stay 0 until their setters run, and neither has a getter here.
	 */
	private int Id;
	private int Priority;
	private String NameEn;
	private String NameAr;
	private String DetailsEn;
	private String DetailsAr;
	private String SummaryEn;
	private String SummaryAr;
	private String Published;
	private String PermaLink;
	/**
	 * Null until setPicture runs. When set, it is a MediaItem whose text fields follow MediaItem's
	 * rule of "" for missing keys.
	 */
	private MediaItem picture;

	public void setId(int id) {
		Id = id;
	}

	public void setPriority(int priority) {
		Priority = priority;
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

	public String getDetailsEn() {
		return DetailsEn;
	}

	public void setDetailsEn(String detailsEn) {
		DetailsEn = detailsEn;
	}

	public String getDetailsAr() {
		return DetailsAr;
	}

	public void setDetailsAr(String detailsAr) {
		DetailsAr = detailsAr;
	}

	public void setSummaryEn(String summaryEn) {
		SummaryEn = summaryEn;
	}

	public void setSummaryAr(String summaryAr) {
		SummaryAr = summaryAr;
	}

	public void setPublished(String published) {
		Published = published;
	}

	public void setPermaLink(String permaLink) {
		PermaLink = permaLink;
	}

	public MediaItem getPicture() {
		return picture;
	}

	public void setPicture(MediaItem picture) {
		this.picture = picture;
	}
}
