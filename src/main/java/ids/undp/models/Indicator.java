/*
 * Keeps one indicator's id, paired names and descriptions, and a selection flag, all behind plain
 * accessors.
 */
package ids.undp.models;

public class Indicator {

	private int Id;
	private String NameEn;
	private String NameAr;
	private String DescriptionEn;
	private String DescriptionAr;

	/**
	 * Starts false for each instance and is not part of the id or name data. It changes only
	 * through setIsclicked.
	 */
	private boolean isclicked = false;

	public boolean isclicked() {
		return isclicked;
	}

	public void setIsclicked(boolean isclicked) {
		this.isclicked = isclicked;
	}

	public String getDescriptionAr() {
		return DescriptionAr;
	}

	public void setDescriptionAr(String descriptionAr) {
		DescriptionAr = descriptionAr;
	}

	public int getId() {
		return Id;
	}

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

	public String getDescriptionEn() {
		return DescriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		DescriptionEn = descriptionEn;
	}

	/**
	 * Builds a debug string of all six fields in declaration order with the texts quoted, e.g.
	 * Indicator{Id=3, NameEn='X', NameAr='Y', ...}. Null fields print as null.
	 */
	@Override
	public String toString() {
		return "Indicator{" +
				"Id=" + Id +
				", NameEn='" + NameEn + '\'' +
				", NameAr='" + NameAr + '\'' +
				", DescriptionEn='" + DescriptionEn + '\'' +
				", DescriptionAr='" + DescriptionAr + '\'' +
				", isclicked=" + isclicked +
				'}';
	}
}
