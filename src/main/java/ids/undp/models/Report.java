/*
 * Holds a report's names, descriptions and abbreviations in both languages, two server dates as
 * text, and an optional image. writeToParcel flattens the id, the six strings and the image, and
 * the Parcel constructor reads them back in the same order. ReportFile inherits all of this,
 * including the parcel code.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Report. Published and CreationDate are kept as the server's text. image stays null for reports
 * from the list, which carries no image.
 */
public class Report implements Parcelable {

	private int Id;
	private String NameEn;
	private String NameAr;
	private String DescriptionEn;
	private String DescriptionAr;
	private String AbbrEn;
	private String AbbrAr;
	/**
	 * Set from the server text and stored as is, with no parsing into a date here.
	 */
	private String Published;
	private String CreationDate;
	/**
	 * Written with writeParcelable, so a null image comes back null. A MediaItem image comes back
	 * with only its five strings; its Id, PageSize and TypeId return as 0.
	 */
	private MediaItem image;

	public Report() {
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

	public String getDescriptionAr() {
		return DescriptionAr;
	}

	public void setDescriptionAr(String descriptionAr) {
		DescriptionAr = descriptionAr;
	}

	public String getAbbrEn() {
		return AbbrEn;
	}

	public void setAbbrEn(String abbrEn) {
		AbbrEn = abbrEn;
	}

	public String getAbbrAr() {
		return AbbrAr;
	}

	public void setAbbrAr(String abbrAr) {
		AbbrAr = abbrAr;
	}

	public void setPublished(String published) {
		Published = published;
	}

	public void setCreationDate(String creationDate) {
		CreationDate = creationDate;
	}

	public MediaItem getImage() {
		return image;
	}

	public void setImage(MediaItem image) {
		this.image = image;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Report createFromParcel(Parcel in) {
			return new Report(in);
		}

		@Override
		public Report[] newArray(int size) {
			return new Report[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Published and CreationDate are not written, so they come back null after a parcel round
	 * trip. The image may be null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(Id);
		parcel.writeString(NameEn);
		parcel.writeString(NameAr);
		parcel.writeString(DescriptionEn);
		parcel.writeString(DescriptionAr);
		parcel.writeString(AbbrEn);
		parcel.writeString(AbbrAr);
		// Passes the same flags through to the nested MediaItem write.
		parcel.writeParcelable(image, i);
	}

	public Report(Parcel in) {
		Id = in.readInt();
		NameEn = in.readString();
		NameAr = in.readString();
		DescriptionEn = in.readString();
		DescriptionAr = in.readString();
		AbbrEn = in.readString();
		AbbrAr = in.readString();
		// Uses this class's loader to find the nested MediaItem's CREATOR. This read must stay
		// last, matching the write order.
		image = in.readParcelable(getClass().getClassLoader());
	}
}
