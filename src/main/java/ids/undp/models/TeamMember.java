/*
 * Holds a team member's name and description in English and Arabic plus an image, all filled
 * through setters. It has no parcel support, and Id has a setter but no getter.
 */
package ids.undp.models;

public class TeamMember {

	private int Id;
	private String NameEn;
	private String NameAr;
	private String DescriptionEn;
	private String DescriptionAr;
	/**
	 * Stays null until setImage runs, so callers of getImage must allow for null.
	 */
	private MediaItem image;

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

	public String getDescriptionAr() {
		return DescriptionAr;
	}

	public void setDescriptionAr(String descriptionAr) {
		DescriptionAr = descriptionAr;
	}

	public MediaItem getImage() {
		return image;
	}

	public void setImage(MediaItem image) {
		this.image = image;
	}
}
