/*
 * Carries a category's id and names in both languages. This class has setters but no getters, so
 * its values are set and then carried through the parcel.
 */
package ids.undp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Category of a news item or event. It travels inside the NewsItem parcel.
 */
public class Category implements Parcelable {

	private int Id;
	private String NameEn;
	private String NameAr;

	public Category() {
	}

	public void setId(int id) {
		Id = id;
	}

	public void setNameEn(String nameEn) {
		NameEn = nameEn;
	}

	public void setNameAr(String nameAr) {
		NameAr = nameAr;
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(Id);
		parcel.writeString(NameEn);
		parcel.writeString(NameAr);
	}

	public Category(Parcel in) {
		// Must mirror writeToParcel's order (Id, NameEn, NameAr). A mismatch silently swaps or
		// shifts the names after a round trip.
		Id = in.readInt();
		NameEn = in.readString();
		NameAr = in.readString();
	}
}
